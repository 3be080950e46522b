/*
 * Lists service packages in a RecyclerView. Each row shows a title, content, price, an optional
 * struck-through original price and a picture loaded by Glide. Tapping a row marks that package as
 * the only chosen one in the shared list, then opens LatestServerCleanPackActivity. The server id
 * and title given at construction, the tapped package and the whole list go along as extras. The
 * choose flags are set on the same bean objects the list holds, so they travel with the list to
 * the next screen.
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
import com.fenrotix.uncleserver.result.GetTaoCanResult;
import com.fenrotix.uncleserver.view.Service.LatestServerCleanPackActivity;

import java.io.Serializable;
import java.util.List;

public class TaoCanAdapter extends RecyclerView.Adapter<MyViewHolder> {
    private Context mContext;
    private List<GetTaoCanResult.HkPackageValueBean> mDatas;
    private LayoutInflater inflater;
    /**
     * The title and server id are only forwarded as extras when a row is clicked.
     */
    private String title;
    private String serverid;


    public TaoCanAdapter(Context mContext, List<GetTaoCanResult.HkPackageValueBean> mDatas,String title,String serverid) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.inflater = LayoutInflater.from(mContext);
        this.title=title;
        this.serverid=serverid;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.my_package_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final GetTaoCanResult.HkPackageValueBean kindKeysDataBean = mDatas.get(position);

        holder.tv_taocan_name.setText(kindKeysDataBean.getTitle());
        holder.tv_taocan_kind.setText(kindKeysDataBean.getPackageContent());
        holder.tv_price.setText("¥" + kindKeysDataBean.getPrice());
        // Prices are compared with equals. When they match, the original-price view is removed
        // from the layout; otherwise it shows with a strike-through. Both branches set visibility
        // because holders are reused.
        if (kindKeysDataBean.getPrice().equals(kindKeysDataBean.getOrig())){
            holder.tv_price_underline.setVisibility(View.GONE);
        }else{
            holder.tv_price_underline.setVisibility(View.VISIBLE);
            holder.tv_price_underline.setText("¥" + kindKeysDataBean.getOrig());
            // setFlags replaces the paint's whole flag set with the strike-through flag alone. The
            // equal-price branch only hides this view, so the flag stays set when the holder is
            // reused.
            holder.tv_price_underline.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        }
        Glide.with(mContext)
                .load(kindKeysDataBean.getPicurl())
                .error(R.mipmap.default_head_pic)
                .placeholder(R.mipmap.default_head_pic)
                .into(holder.iv_pic);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every bean's flag is cleared first, so the tapped package ends up as the only
                // one marked. The position used is the one captured when this row was bound.
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).setChoose(false);
                }
                mDatas.get(position).setChoose(true);

                // The list is cast to Serializable so putExtra sends it whole. The cast throws
                // ClassCastException here if the concrete list class is not serializable.
                mContext.startActivity(new Intent(mContext, LatestServerCleanPackActivity.class).putExtra("home","home")
                        .putExtra("serverid",serverid).putExtra("title",title).putExtra("book_type","1").putExtra("needpic",1).putExtra("taocan",kindKeysDataBean).putExtra("taocanDatas",(Serializable)mDatas));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
