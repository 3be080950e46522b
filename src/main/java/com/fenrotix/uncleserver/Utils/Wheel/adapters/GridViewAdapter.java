/*
 * Binds a list of top-aunt entries to grid cells. getView either reuses a cell through its
 * ViewHolder tag or inflates item_topaunt, fills the avatar, name, age and origin text from the
 * entry, and sets a click handler that opens AuntDetailActivity with the entry's id and states.
 * Each cell is then sized so that num cells fit across and down the parent, after subtracting a
 * fixed gap per cell.
 */
package com.fenrotix.uncleserver.Utils.Wheel.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.data.model.TopAuntsBean;
import com.fenrotix.uncleserver.view.aunt.AuntDetailActivity;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private List<TopAuntsBean.PageAuntsBean> dataList;
    private Context context;
    /**
     * Cells per row and per column, used as the divisor in the size calculation at the end of
     * getView.
     */
    private int num;
    private String city;

    public GridViewAdapter(List<TopAuntsBean.PageAuntsBean> dataList, int num,
                           String city, Context context) {
        this.dataList = dataList;
        this.num = num;
        this.city = city;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow positions rather than entries when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        //创建ViewHolder
        ViewHolder viewHolder;
        //判断是否有缓存
        if (convertView == null) {
            viewHolder = new ViewHolder();
            //创建视图
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topaunt, parent, false);

            viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.head_portrait_im);
            viewHolder.tv_text = (TextView) convertView.findViewById(R.id.tx_name);
            viewHolder.age_tv = (TextView) convertView.findViewById(R.id.age_tv);
            viewHolder.city_tv = (TextView) convertView.findViewById(R.id.city_tv);
            viewHolder.tobooking_tv = (TextView) convertView.findViewById(R.id.tobooking_tv);
            // The holder is stored as the view's tag, so a recycled convertView skips the
            // findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TopAuntsBean.PageAuntsBean bean = dataList.get(position);
        // A null entry skips all binding, but its cell is still sized below.
        if (bean!=null){
            // Fields that are null or empty leave the previous text or image of a recycled cell in
            // place.
            if (bean.getPicurl() != null && !CommonUtils.isEmpty(bean.getPicurl())) {
                Glide.with(convertView.getContext())
                        .load(bean.getPicurl())
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(convertView.getContext())})
                        .placeholder(R.mipmap.coupon_logo_ago)
                        .error(R.mipmap.coupon_logo_ago)
                        .into(viewHolder.iv_img);

            }

            bean.getAuntid();
            if (bean.getName() != null && !CommonUtils.isEmpty(bean.getName())) {
                viewHolder.tv_text.setText(bean.getName());
            }

            if (bean.getAge() != null && !CommonUtils.isEmpty(bean.getAge())) {
                // A suffix is added to the age, so "45" is shown as "45岁".
                viewHolder.age_tv.setText(bean.getAge() + "岁");
            }
            if (bean.getOrigin_place() != null && !CommonUtils.isEmpty(bean.getOrigin_place())) {
                try {
                    String origin_place = bean.getOrigin_place();
                    // The text is split on runs of whitespace. With three or more tokens, the
                    // second-to-last is shown: "A B C" gives length 3, 3-2=1>0, so "B" is shown.
                    // With one or two tokens, the first is shown: "A B" gives 0, so "A" is shown.
                    String[] ss = origin_place.split("\\s+");
                    if (ss.length - 2 > 0) {
                        viewHolder.city_tv.setText(ss[ss.length - 2]);
                        viewHolder.city_tv.setMaxEms(4);
                        viewHolder.city_tv.setEllipsize(TextUtils.TruncateAt.END);
                    } else {
                        viewHolder.city_tv.setText(ss[0]);
                        viewHolder.city_tv.setMaxEms(3);
                        viewHolder.city_tv.setEllipsize(TextUtils.TruncateAt.END);
                    }
                } catch (IndexOutOfBoundsException e) {
                    viewHolder.city_tv.setMaxEms(5);
                    viewHolder.city_tv.setText("诸暨市");
                }
            } else {
                viewHolder.city_tv.setMaxEms(5);

                viewHolder.city_tv.setText("诸暨市");
            }
            // The listener is replaced on every bind, so a recycled cell opens the entry now bound
            // to it and not an earlier one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.SaveVisitCount(context,"aunt_detail");
                    Intent intent = new Intent(context, AuntDetailActivity.class);
                    // The id and online state are passed as strings through concatenation, while
                    // king keeps the type returned by getKing_state.
                    intent.putExtra("auntId", "" + bean.getAuntid());
                    intent.putExtra("online_state", "" + bean.getOnline_state());
                    intent.putExtra("king", bean.getKing_state());
                    context.startActivity(intent);
                }
            });
        }
        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();//item的布局参数
        // Example: a parent 1080 px wide with num 3 gives (1080-90)/3 = 330 px per cell.
        layoutParams.width=(parent.getWidth()-30*num)/num;
        // This is the same LayoutParams object as above, changed in place with no setLayoutParams
        // call. Example: a parent 900 px high with num 3 gives (900-60)/3 = 280 px.
        ViewGroup.LayoutParams params = convertView.getLayoutParams();//item的布局参数
        params.height=(parent.getHeight()-20*num)/num;
        return convertView;
    }

    private Itemlisterner itemlisterner;

    public void setItemlisterner(Itemlisterner itemlisterner) {

        this.itemlisterner = itemlisterner;
    }

    public interface Itemlisterner {
        public void ItemClickListerner();
    }

    /**
     * Holds the five child views of one cell, and lives in that cell's tag.
     */
    public class ViewHolder {
        private ImageView iv_img;
        private TextView tv_text;
        private TextView tobooking_tv;
        private TextView city_tv;
        private TextView age_tv;
    }

}
