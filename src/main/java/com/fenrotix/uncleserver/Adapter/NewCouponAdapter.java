/*
 * Backs a list of new-user coupons: each row shows a coupon's title, single price and a category
 * label, and its button opens a service screen chosen by the coupon's category id. The data list
 * starts empty and is replaced as a whole by setData, after which the caller must notify the
 * adapter for rows to redraw. getView binds each row through a cached ViewHolder, and the button's
 * click handler calls onLoadIntroduce, which maps the category id to an activity and starts it
 * only after the hosting activity's login check passes. The context given to the constructor both
 * inflates rows and launches activities, so it must be a BaseActivity.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.result.NewUserCouponListResult;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.Service.NewServeCareActivity;
import com.fenrotix.uncleserver.view.Service.ServeCookActivity;
import com.fenrotix.uncleserver.view.Service.ServeHelpActivity;
import com.fenrotix.uncleserver.view.Service.ServeOneActivity;
import com.fenrotix.uncleserver.view.Service.ServeRemovehchoActivity;
import com.fenrotix.uncleserver.view.Service.ServeRepairActivity;
import com.fenrotix.uncleserver.view.Service.ServeTwoActivity;
import com.fenrotix.uncleserver.view.Service.ServeWastelandActivity;
import com.fenrotix.uncleserver.view.Service.ServerCleanPackageActivity;
import com.fenrotix.uncleserver.view.Service.ServertelecomActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class NewCouponAdapter extends BaseAdapter {

    private Context context;

    /**
     * Rows shown, one per coupon; setData replaces the reference rather than appending to it.
     */
    private List<NewUserCouponListResult.CouponDataBean> data;

    private String button_text;
    private String background;


    /**
     * Swaps in the new list and the two strings without calling notifyDataSetChanged, so a visible
     * list keeps its old rows until the caller notifies; passing a null list makes the next
     * getCount throw.
     */
    public void setData(List<NewUserCouponListResult.CouponDataBean> data, String button_text, String background) {
        this.data = data;
        this.button_text = button_text;
        this.background = background;
    }

    public NewCouponAdapter(Context context) {
        this.context = context;
        // Starting with an empty list lets getCount return 0 before the first setData instead of
        // failing.
        this.data = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public NewUserCouponListResult.CouponDataBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag; only a fresh inflate builds
        // one, and the parent is passed only for layout params, not to attach the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fresh_user_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NewUserCouponListResult.CouponDataBean item = this.getItem(position);

        holder.title.setText(item.getTitle());
        // getSingle_price is shown as given, with no formatting added here.
        holder.discount.setText(item.getSingle_price());

        // A coupon counts as tied to a category only when the id is nonzero and the name is
        // non-empty: id 4 with name X shows X followed by 专用, while id 0 with an empty name, or a
        // mismatch such as id 4 with an empty name, falls back to getProf. The first and last
        // branches set the same text.
        if (item.getCategoryid() == 0 && TextUtils.isEmpty(item.getCategorystr())) {
            holder.category_tv.setText(item.getProf());
        } else if (item.getCategoryid() != 0 && !TextUtils.isEmpty(item.getCategorystr())) {
            holder.category_tv.setText(item.getCategorystr() + "专用");
        } else {
            holder.category_tv.setText(item.getProf());
        }
        // Each bind replaces the button's previous listener, so a recycled row's button always
        // acts on the item now shown; item is final so the listener can capture it.
        holder.tv_btn_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadIntroduce(item.getCategoryid());
            }
        });

        return convertView;
    }

    /**
     * Opens the booking screen for a category given as a decimal string. The string is parsed to
     * look up the title before the login check, so a non-numeric value throws
     * NumberFormatException; the switch then matches the exact text, so a value like "04" parses
     * but opens nothing. Each booking screen receives the same home, serverid, title, book_type
     * "1" and empty needpic extras.
     */
    private void onLoadOrderPage(String categoryStr) {
        String title = CommonUtils.getServiceTitleByCategoryId(Integer.parseInt(categoryStr));
        // A failed login check opens nothing here either.
        if (((BaseActivity) context).checkGoLogin()) {
            switch (categoryStr) {
                case "20":
                case "21":
                    if ("1".equals("1")) {
                        context.startActivity(new Intent(context, ServeRemovehchoActivity.class)
                                .putExtra("home", "home")
                                .putExtra("serverid", categoryStr)
                                .putExtra("title", title)
                                .putExtra("book_type", "1")
                                .putExtra("needpic", ""));
                    }
                    break;
                case "24":
                    if ("1".equals("1")) {
                        context.startActivity(new Intent(context, ServertelecomActivity.class)
                                .putExtra("home", "home")
                                .putExtra("serverid", categoryStr)
                                .putExtra("title", title)
                                .putExtra("book_type", "1")
                                .putExtra("needpic", ""));
                    }
                    break;
                case "25":
                case "100":
                    if ("1".equals("1")) {
                        context.startActivity(new Intent(context, ServerCleanPackageActivity.class)
                                .putExtra("home", "home")
                                .putExtra("serverid", categoryStr)
                                .putExtra("title", title)
                                .putExtra("book_type", "1")
                                .putExtra("needpic", ""));
                    }
                    break;
                case "14":
                case "15":
                case "16":
                case "17":
                case "18":
                    if ("1".equals("1")) {
                        context.startActivity(new Intent(context, NewServeCareActivity.class)
                                .putExtra("home", "home")
                                .putExtra("serverid", categoryStr)
                                .putExtra("title", title)
                                .putExtra("book_type", "1")
                                .putExtra("needpic", ""));
                    }
                    break;
                case "13":
                    if ("1".equals("1")) {
                        context.startActivity(new Intent(context, ServeRepairActivity.class)
                                .putExtra("home", "home")
                                .putExtra("serverid", categoryStr)
                                .putExtra("title", title)
                                .putExtra("book_type", "1")
                                .putExtra("needpic", ""));
                    }
                    break;
                case "19":
                    if ("1".equals("1")) {
                        context.startActivity(new Intent(context, ServeWastelandActivity.class)
                                .putExtra("home", "home")
                                .putExtra("serverid", categoryStr)
                                .putExtra("title", title)
                                .putExtra("book_type", "1")
                                .putExtra("needpic", "")
                                .putExtra("needpic", ""));
                    }
                    break;
                case "4":
                    if ("1".equals("1")) {
                        context.startActivity(new Intent(context, ServeCookActivity.class)
                                .putExtra("home", "home")
                                .putExtra("serverid", categoryStr)
                                .putExtra("title", title)
                                .putExtra("book_type", "1")
                                .putExtra("needpic", ""));
                    }
                    break;
                case "1":
                case "2":
                    if ("1".equals("1")) {
                        context.startActivity(new Intent(context, ServeOneActivity.class)
                                .putExtra("home", "home")
                                .putExtra("serverid", categoryStr)
                                .putExtra("title", title)
                                .putExtra("book_type", "1")
                                .putExtra("needpic", ""));
                    }
                    break;
                case "3":
                case "10":
                case "11":
                case "12":
                    if ("1".equals("1")) {
                        context.startActivity(new Intent(context, ServeHelpActivity.class)
                                .putExtra("home", "home")
                                .putExtra("serverid", categoryStr)
                                .putExtra("title", title)
                                .putExtra("book_type", "1")
                                .putExtra("needpic", ""));
                    }
                    break;
                // Category "0" returns the user to MainActivity with the toHome flag instead of a
                // service screen.
                case "0":
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent.putExtra("toHome", "toHome"));
                    break;
            }
        }
    }


    /**
     * Maps a coupon's category id to the screen that introduces that service. Nothing starts
     * unless checkGoLogin on the hosting activity returns true, and the cast throws
     * ClassCastException if the context is not a BaseActivity. Ids 1–4, 10–21, 24, 25 and 100 open
     * MoreActivity with type "1"; 5 and 6 open ServeTwoActivity, 7 and 9 ServeHelpActivity, 8
     * ServeOneActivity, 0 returns to MainActivity, and any other id does nothing.
     */
    private void onLoadIntroduce(int category_id) {
        // The title is looked up by id before the login check and passed as an extra to whichever
        // screen opens.
        String title = CommonUtils.getServiceTitleByCategoryId(category_id);
        if (((BaseActivity) context).checkGoLogin()) {
            switch (category_id) {
                case 1:
                case 2:
                case 4:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                    // serverid is sent as a string, e.g. id 13 becomes "13".
                    context.startActivity(new Intent(context, MoreActivity.class)
                            .putExtra("home", "home")
                            .putExtra("serverid", category_id + "")
                            .putExtra("title", title)
                            .putExtra("book_type", "1")
                            .putExtra("type", "1")
                            .putExtra("needpic", ""));
                    break;
                case 24:
                case 25:
                case 100:
                    context.startActivity(new Intent(context, MoreActivity.class)
                            .putExtra("home", "home")
                            .putExtra("serverid", category_id + "")
                            .putExtra("title", title)
                            .putExtra("book_type", "1")
                            .putExtra("type", "1")
                            .putExtra("needpic", ""));
                    break;
                case 7:
                case 9:
                    context.startActivity(new Intent(context, ServeHelpActivity.class)
                            .putExtra("home", "home")
                            .putExtra("serverid", category_id + "")
                            .putExtra("title", title)
                            .putExtra("book_type", "1")
                            .putExtra("needpic", ""));
                    break;
                case 8:
                    context.startActivity(new Intent(context, ServeOneActivity.class)
                            .putExtra("home", "home")
                            .putExtra("serverid", category_id + "")
                            .putExtra("title", title)
                            .putExtra("book_type", "1")
                            .putExtra("needpic", ""));
                    break;
                // Intent extras keep the last value per key, so the second title put replaces the
                // looked-up one and MoreActivity receives the fixed text 家电清洗 for id 3.
                case 3:
                    context.startActivity(new Intent(context, MoreActivity.class)
                            .putExtra("home", "home")
                            .putExtra("serverid", category_id + "")
                            .putExtra("title", title)
                            .putExtra("book_type", "1")
                            .putExtra("type", "1")
                            .putExtra("title", "家电清洗")
                            .putExtra("needpic", ""));
                    break;
                case 5:
                case 6:
                    context.startActivity(new Intent(context, ServeTwoActivity.class)
                            .putExtra("home", "home")
                            .putExtra("serverid", category_id + "")
                            .putExtra("title", title)
                            .putExtra("book_type", "1")
                            .putExtra("needpic", ""));
                    break;
                case 0:
                    context.startActivity(new Intent(context, MainActivity.class)
                            .putExtra("toHome", "toHome"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Caches a row's four TextViews so rebinding skips repeated findViewById; tv_btn_text is the
     * tappable button whose click handler getView replaces on every bind.
     */
    class ViewHolder {
        TextView title;

        TextView discount;

        TextView category_tv;

        TextView tv_btn_text;

        public ViewHolder(View item) {
            title = (TextView) item.findViewById(R.id.tv_name);
            discount = (TextView) item.findViewById(R.id.tv_single_price);
            category_tv = (TextView) item.findViewById(R.id.tv_coupon_kind);
            tv_btn_text = (TextView) item.findViewById(R.id.tv_button);
        }
    }
}
