/*
 * Shows one service's recommended packages as a list. Each row has a name, content, price, an
 * optional struck-through original price and a picture. The constructor takes the data list along
 * with the service title and id, which every row forwards unchanged. Tapping a row opens
 * LatestServerCleanPackActivity with the tapped package, the whole list and those two strings, but
 * only if the login check passes.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.result.GetTaoCanResult;
import com.fenrotix.uncleserver.view.Service.LatestServerCleanPackActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页推荐的套餐适配器
 */
public class HomeBotTaoCanAdapter extends RecyclerView.Adapter<MyHomeViewHolder> {
    /**
     * Used to inflate rows and, in the click handler, as a BaseActivity, so it must be one or that
     * cast throws ClassCastException.
     */
    private Context mContext;
    private List<GetTaoCanResult.HkPackageValueBean> mDatas;
    private LayoutInflater inflater;
    private String title;
    private String serverid;

    /**
     * The list is stored as given, so later changes to it appear only after the owner notifies the
     * adapter.
     */
    public HomeBotTaoCanAdapter(Context context, List<GetTaoCanResult.HkPackageValueBean> datas, String title, String serverid) {
        mContext = context;
        mDatas = datas;
        inflater = LayoutInflater.from(context);
        this.title = title;
        this.serverid = serverid;
    }


    @Override
    public MyHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_bottom_taocan_list_item, parent, false);
        return new MyHomeViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyHomeViewHolder holder, int position) {
        final GetTaoCanResult.HkPackageValueBean hkPackageValueBean = mDatas.get(position);
        // Only the last row hides its divider. With three items, positions 0 and 1 show it and 2
        // hides it; a single item also hides it. Visibility is set on every bind because rows are
        // recycled. With an empty list this method is never called.
        if (mDatas.size() > 1) {
            if (position == mDatas.size() - 1) {
                holder.ll_line.setVisibility(View.GONE);
            } else {
                holder.ll_line.setVisibility(View.VISIBLE);
            }
        } else if (mDatas.size() == 1) {
            holder.ll_line.setVisibility(View.GONE);
        }
        holder.ll_line.setAlpha((float) 0.1);

        holder.tv_taocan_name.setText(hkPackageValueBean.getTitle());
        holder.tv_taocan_kind.setText(hkPackageValueBean.getPackageContent());
        holder.tv_price.setText("¥" + CommonUtils.getStringFloatToInt(hkPackageValueBean.getPrice()));

        // The struck-through original price appears only when it is not equal to the sale price by
        // equals; otherwise it is hidden so a recycled row does not keep an earlier one.
        if (hkPackageValueBean.getPrice().equals(hkPackageValueBean.getOrig())) {
            holder.tv_price_underline.setVisibility(View.GONE);
        } else {
            holder.tv_price_underline.setVisibility(View.VISIBLE);
            holder.tv_price_underline.setText("¥" + CommonUtils.getStringFloatToInt(hkPackageValueBean.getOrig()));
            holder.tv_price_underline.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        Glide.with(mContext)
                .load(hkPackageValueBean.getHomeidUrl())
                .error(R.mipmap.default_head_pic)
                .placeholder(R.mipmap.default_head_pic)
                .into(holder.iv_pic);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkGoLogin returns false, nothing is opened.
                if (!((BaseActivity) mContext).checkGoLogin()) {
                    return;
                }
                // The Serializable cast needs the constructor's list to be serializable at
                // runtime, such as an ArrayList. Note that "needpic" travels as an int while
                // "book_type" is the string "1".
                mContext.startActivity(new Intent(mContext, LatestServerCleanPackActivity.class)
                        .putExtra("home", "home")
                        .putExtra("serverid", serverid)
                        .putExtra("title", title)
                        .putExtra("book_type", "1")
                        .putExtra("needpic", 1)
                        .putExtra("taocan", hkPackageValueBean)
                        .putExtra("taocanDatas", (Serializable) mDatas));
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
