/*
 * Fills a list with coupon rows and opens a service booking screen when a row is tapped. setData
 * swaps in the coupon list. getView binds one row through a cached ViewHolder and picks one of
 * three layouts: discount, free order, or amount off. The row's click listener passes the coupon's
 * category id to onLoadOrderPage, which asks the host activity for a login check and, if it
 * passes, starts the activity mapped to that id with a shared set of extras. The Context given to
 * the constructor is cast to BaseActivity on each tap, so it must be one.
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InviteCouponAdapter extends BaseAdapter{

    /**
     * Rows to show. It starts as an empty list, so getCount is 0 before setData is called, and
     * setData replaces the reference rather than copying into it.
     */
    private List<NewUserCouponListResult.CouponDataBean> data;
    private Context context;
    // button  text  背景色
    private String button_text;
    private String background;
    /**
     * Replaces the list reference and the two display strings. It does not call
     * notifyDataSetChanged, so a visible list only redraws once the caller does that.
     */
    public void setData(List<NewUserCouponListResult.CouponDataBean> datas,String button_text,String background){
        this.data=datas;
        this.button_text=button_text;
        this.background=background;
    }
    public InviteCouponAdapter(Context context){
        this.context=context;
        this.data=new ArrayList<>();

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
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // coupon itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
       // A row is inflated and its views cached in a ViewHolder tag only when no recycled view is
       // offered. A recycled row reuses its holder, so each field below has to be reset for every
       // position.
       if (convertView==null){
           convertView=LayoutInflater.from(context).inflate(R.layout.item_new_invite_coupon,parent,false);
           holder=new ViewHolder(convertView);
           convertView.setTag(holder);
       }else {
           holder = (ViewHolder) convertView.getTag();
       }

        final NewUserCouponListResult.CouponDataBean item = getItem(position);
        // 服务标题
        if (!CommonUtils.isEmpty(item.getCategorystr())){
            holder.category_tv.setText(item.getCategorystr());
        }else {
            holder.category_tv.setText(item.getProf());
        }

        // 使用时间

        if (!TextUtils.isEmpty(item.getTimeline())){
            holder.tv_use_time.setText(item.getTimeline());
        }else {
            // Clears the time text explicitly so a recycled row does not keep showing a previous
            // coupon's time.
            holder.tv_use_time.setText("");
        }


        // 优惠券种类
          if (item.getType()==1){
              // Type 1 shows the price field divided by ten under the label 折扣 and hides the unit
              // label.
              holder.tv_unit.setVisibility(View.GONE);
              holder.discount.setVisibility(View.VISIBLE);
              // Dividing by ten always terminates, so divide without a scale cannot throw.
              // setScale then rounds half up to one decimal place: 85 gives 8.5, and 87.5 gives
              // 8.75, which is shown as 8.8.
              BigDecimal bigDecimal = new BigDecimal(item.getSingle_price());
              BigDecimal bigDecimal1 = new BigDecimal(10);
              BigDecimal divide = bigDecimal.divide(bigDecimal1);// 保留1位小数，四舍五入
              String format = divide.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
              // 折扣
              holder.discount.setText(format);
              holder.tv_grantName.setText("折扣");
          }else {
              // For the other types, grant type 4 hides both the amount and the unit and shows
              // only the label 免单. Any other grant type shows the raw price with its unit and uses
              // the coupon's condition text as the label.
              if (item.getGranttype()==4){
                  // 免单
                  holder.tv_unit.setVisibility(View.GONE);
                  holder.discount.setVisibility(View.GONE);
                  holder.tv_grantName.setText("免单");
              }
              else {
                  // Both views are made visible again here because a recycled row may have had
                  // them hidden by one of the branches above.
                  holder.tv_unit.setVisibility(View.VISIBLE);
                  holder.discount.setVisibility(View.VISIBLE);
                  // 满减

                  holder.discount.setText(item.getSingle_price());
                  holder.tv_grantName.setText(item.getCondition());
              }
          }
       // A new listener is set on every bind, so a recycled row always opens the page for the
       // coupon bound now, which it captures through the final item.
       convertView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The int id is turned into text with String.valueOf, so the Integer.parseInt
               // inside onLoadOrderPage always succeeds on it.
               int categoryid = item.getCategoryid();
               onLoadOrderPage(String.valueOf(categoryid));
           }
       });


        return convertView;
    }
    /**
     * Holds the row's five TextViews, found once per inflated row. discount points at the
     * single-price view and category_tv at the coupon-kind view.
     */
    class ViewHolder{
        TextView tv_unit;
        TextView  tv_grantName;
        TextView discount;
        TextView category_tv;
        TextView tv_use_time;

        public ViewHolder(View itemView) {
            tv_unit = (TextView) itemView.findViewById(R.id.unit_tv);
            tv_grantName = (TextView) itemView.findViewById(R.id.tv_grantName);
            discount = (TextView) itemView.findViewById(R.id.tv_single_price);
            category_tv = (TextView) itemView.findViewById(R.id.tv_coupon_kind);
            tv_use_time = (TextView) itemView.findViewById(R.id.tv_use_time);
        }
    }

    /**
     * Starts a screen for a numeric service id, but only after checkGoLogin on the host activity
     * returns true. Id 0 returns to MainActivity with a toHome extra. Each other listed id opens
     * MoreActivity, ServeTwoActivity, ServeHelpActivity or ServeOneActivity with the same home,
     * serverid, title, book_type and needpic extras. Ids without a case, such as 22 or 23, start
     * nothing.
     */
    private void onLoadIntroduce(int serviceId) {
        String title = CommonUtils.getServiceTitleByCategoryId(serviceId);
        if (((BaseActivity) context).checkGoLogin()) {
            switch (serviceId) {
                case 0:
                    context.startActivity(new Intent(context, MainActivity.class).putExtra("toHome", "toHome"));
                    break;
                // MoreActivity intents also carry type set to 1, which the ServeTwo, ServeHelp and
                // ServeOne intents here do not receive.
                case 1:
                case 2:
                    context.startActivity(new Intent(context, MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", ""));
                    break;
                case 3:
                    // Intent extras are keyed by name, so the second title put here replaces the
                    // looked-up title with the fixed text 家电清洗.
                    context.startActivity(new Intent(context, MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("title", "家电清洗").putExtra("needpic", ""));
                    break;
                case 4:
                    context.startActivity(new Intent(context, MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", ""));
                    break;
                case 5:
                case 6:
                    context.startActivity(new Intent(context, ServeTwoActivity.class).putExtra("home", "home").putExtra("serverid", "" + serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                case 7:
                case 9:
                    context.startActivity(new Intent(context, ServeHelpActivity.class).putExtra("home", "home").putExtra("serverid", "" + serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                case 8:
                    context.startActivity(new Intent(context, ServeOneActivity.class).putExtra("home", "home").putExtra("serverid", "" + serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                case 10:
                case 11:
                case 12:
                case 13:
                    context.startActivity(new Intent(context, MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", ""));
                    break;
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                    context.startActivity(new Intent(context, MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", ""));
                    break;
                case 19:
                    context.startActivity(new Intent(context, MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", ""));
                    break;
                case 20:
                case 21:
                    context.startActivity(new Intent(context, MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", ""));
                    break;
                case 24:
                    context.startActivity(new Intent(context, MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", ""));
                    break;
                case 25:
                case 100:
                    context.startActivity(new Intent(context, MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", ""));
                    break;
            }
        }
    }

    /**
     * Opens the booking screen for the tapped coupon's category. The title is looked up from the
     * parsed int, then the switch matches the id as a string. Category ids with no case, such as 5
     * to 9, 22 or 23, make the tap do nothing.
     */
    private void onLoadOrderPage(String serviceId) {
        int serviceIds = Integer.parseInt(serviceId);
        String title = CommonUtils.getServiceTitleByCategoryId(serviceIds);
        // The context is cast to BaseActivity, so the adapter must be built with one. Nothing
        // starts when checkGoLogin returns false.
        if (((BaseActivity) context).checkGoLogin()) {
            switch (serviceId) {
                // Id 0 leads back to MainActivity with the toHome extra instead of a booking
                // screen.
                case "0":
                    context.startActivity(new Intent(context, MainActivity.class).putExtra("toHome", "toHome"));
                    break;
                case "1":
                case "2":
                    // Every booking intent below carries home, the id string as serverid, the
                    // looked-up title, book_type set to 1 and an empty needpic.
                    context.startActivity(new Intent(context, ServeOneActivity.class).putExtra("home", "home").putExtra("serverid", serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                case "4":
                    context.startActivity(new Intent(context, ServeCookActivity.class).putExtra("home", "home").putExtra("serverid", serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                case "20":
                case "21":
                    context.startActivity(new Intent(context, ServeRemovehchoActivity.class).putExtra("home", "home").putExtra("serverid", serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                case "3":
                case "10":
                case "11":
                case "12":
                    // Ids 3, 10, 11 and 12 all share the same help booking screen and differ only
                    // in the serverid and title they pass.
                    context.startActivity(new Intent(context, ServeHelpActivity.class).putExtra("home", "home").putExtra("serverid", serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                case "13":
                    context.startActivity(new Intent(context, ServeRepairActivity.class).putExtra("home", "home").putExtra("serverid", serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                case "19":
                    context.startActivity(new Intent(context, ServeWastelandActivity.class).putExtra("home", "home").putExtra("serverid", serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", "").putExtra("needpic", ""));
                    break;
                case "14":
                case "15":
                case "16":
                case "17":
                case "18":
                    // Ids 14 through 18 all open the care booking screen.
                    context.startActivity(new Intent(context, NewServeCareActivity.class).putExtra("home", "home").putExtra("serverid", serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                case "100":
                case "25":
                    // Ids 100 and 25 both open the cleaning package screen.
                    context.startActivity(new Intent(context, ServerCleanPackageActivity.class).putExtra("home", "home").putExtra("serverid", serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                case "24":
                    context.startActivity(new Intent(context, ServertelecomActivity.class).putExtra("home", "home").putExtra("serverid", serviceId).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
            }

        }

    }
}
