/*
 * Shows package entries as RecyclerView cards with an image, a label, a title, content, a current
 * price and a struck-through original price, and reports taps to a ValueMealsListener.
 * setHkPackageValueList copies the entries and a label background colour, then triggers a full
 * rebind. onCreateViewHolder applies that colour to each new row's label background, and
 * onBindViewHolder fills the row from the entry at its position. The colour must be set before the
 * first rows are created, because onCreateViewHolder parses it.
 */
package com.fenrotix.uncleserver.view.Fragment.homepage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.CornerTransform;
import com.fenrotix.uncleserver.Utils.SplitTextView;
import com.fenrotix.uncleserver.result.GetTaoCanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 防控等之类
 * */

public class ValueMealsAdapter extends RecyclerView.Adapter<ValueMealsAdapter.ViewHolder> {
    private ValueMealsListener valueMealsListener;
    private Context context;

    /**
     * Adapter-owned copy of the entries. It is cleared and refilled on each update and never
     * replaced.
     */
    private List<GetTaoCanResult.HkPackageValueBean> hkPackageValueList;
    /**
     * Colour string for the label background. It is read only when a row view is created.
     */
    private String label_tv_bg_color;

    public ValueMealsAdapter(Context context) {
        this.context = context;
        hkPackageValueList = new ArrayList<>();
    }
    public void setValueMealsListener(ValueMealsListener valueMealsListener) {
        this.valueMealsListener = valueMealsListener;
    }

    public void setHkPackageValueList(List<GetTaoCanResult.HkPackageValueBean> hkPackageValueList, String label_tv_bg_color) {
        // Clearing first makes this replace the contents instead of appending to them. The list
        // passed in must not be null, because addAll reads it.
        this.hkPackageValueList.clear();
        this.hkPackageValueList.addAll(hkPackageValueList);
        this.label_tv_bg_color = label_tv_bg_color;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_valuemeals,
                parent, false);
        //动态切换 label_tv_bg_color
        GradientDrawable labelDrawable = (GradientDrawable) v.findViewById(R.id.label_tv).getBackground();
        // Color.parseColor throws on null or on a string it cannot parse, so a colour such as
        // "#FF8800" must be set before rows are inflated. Rows that already exist keep their old
        // colour, because notifyDataSetChanged rebinds them without calling this method again.
        labelDrawable.setColor(Color.parseColor(label_tv_bg_color));
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        //大标题 frontTitle //小标题 behindTitle
        CornerTransform transformation = new CornerTransform(context, 16.0F);
        // 只是绘制左上角和右上角圆角
        transformation.setExceptCorner(false, false, true, true);

        // An entry with an image URL has it loaded as a bitmap through the corner transform,
        // skipping the memory cache and showing the default avatar while loading or on error. An
        // entry without one shows a fixed logo.
        if (!CommonUtils.isEmpty(hkPackageValueList.get(position).getHomeidUrl())) {
            Glide.with(context)
                    .load(hkPackageValueList.get(position).getHomeidUrl())
                    .asBitmap()
                    .skipMemoryCache(true)
                    .transform(transformation)
                    .error(R.mipmap.avataurl_default)
                    .placeholder(R.mipmap.avataurl_default)
                    .into(holder.imageView);

        }else {
            holder.imageView.setImageResource(R.mipmap.biaoshu_logo);
        }

        if (!CommonUtils.isEmpty(hkPackageValueList.get(position).getPrice())) {
            //设置部分字改变颜色
            holder.price_tv.setText("¥",hkPackageValueList.get(position).getPrice());
            holder.price_tv.setTextColor(Color.parseColor("#F72702"));
            holder.price_tv.setTextSize(11, 18);
        }else {
            holder.price_tv.setText("");
        }


        if (!CommonUtils.isEmpty(hkPackageValueList.get(position).getOrig())) {
            // The original price gets the currency sign in front, so "99" becomes "¥99", and its
            // paint is given the strike-through flag.
            holder.original_price_tv.setText("¥"+hkPackageValueList.get(position).getOrig());
            //给TextView的文本添加中划线：
            holder.original_price_tv.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            holder.original_price_tv.setText("");
        }

        // Each text field is emptied when its value is missing, so a recycled row does not show
        // text from an earlier entry.
        if (!CommonUtils.isEmpty(hkPackageValueList.get(position).getBehindTitle())) {
            holder.title_tv.setText(hkPackageValueList.get(position).getBehindTitle());
        }else {
            holder.title_tv.setText("");
        }
        if (!CommonUtils.isEmpty(hkPackageValueList.get(position).getFrontTitle())) {
            holder.label_tv.setText(hkPackageValueList.get(position).getFrontTitle());
        }else {
            holder.label_tv.setText("");
        }
        if (!CommonUtils.isEmpty(hkPackageValueList.get(position).getPackageContent())) {
            holder.content_tv.setText(hkPackageValueList.get(position).getPackageContent());
        }else {
            holder.content_tv.setText("");
        }



        // A new click handler is set on every bind. It gives the listener the whole list together
        // with the entry at the bound position, and does nothing if no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (valueMealsListener != null) {
                    valueMealsListener.doValueMealsListener(hkPackageValueList,hkPackageValueList.get(position));
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return hkPackageValueList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        TextView label_tv,title_tv,content_tv,original_price_tv;
        SplitTextView price_tv;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.valuemeals_im);
            label_tv = (TextView) itemView.findViewById(R.id.label_tv);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            content_tv = (TextView) itemView.findViewById(R.id.content_tv);
            price_tv = (SplitTextView) itemView.findViewById(R.id.price_tv);
            original_price_tv = (TextView) itemView.findViewById(R.id.original_price_tv);
        }
    }
    /**
     * Callback for row taps. It receives the adapter's list and the tapped entry.
     */
    interface ValueMealsListener{
        void doValueMealsListener(List<GetTaoCanResult.HkPackageValueBean> hkPackageValueList, GetTaoCanResult.HkPackageValueBean response);
    }
}
