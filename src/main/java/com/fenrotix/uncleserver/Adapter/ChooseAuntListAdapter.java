/*
 * Binds a list of Aunt records into RecyclerView rows. Each row shows an avatar, a name, a comment
 * count, a positive-rate text, a star score, a self-introduction and a choose button. When
 * listType is 1, the first five rows also get rank icons, and an aunt whose auntid matches
 * chooseAunt is drawn in the selected style. Taps go to an ItemClickListerner, with separate
 * callbacks for the choose button and for the whole row, each given that row's Aunt. The list
 * passed in is stored as the same reference and no method here changes it or calls notify, so
 * refreshing after a change is up to the caller.
 */
package com.fenrotix.uncleserver.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.RatingBar;
import com.fenrotix.uncleserver.data.model.Aunt;

import java.util.List;

//选择阿姨
public class ChooseAuntListAdapter extends RecyclerView.Adapter<ChooseAuntListAdapter.ViewHolder> {
    private Context context;
    private List<Aunt> AuntLists;
    /**
     * Stays null until setItemClickListerner is called. The click handlers read it at tap time, so
     * it can be set after rows are already bound.
     */
    private ItemClickListerner itemClickListerner;
    private int listType ;  //1  代表选择阿姨
    private Aunt chooseAunt; //被选中的阿姨
    public ChooseAuntListAdapter(List<Aunt> data , Context context,int listType) {
        AuntLists = data;
        this.context = context;
        this.listType = listType ;
    }

    /**
     * Same as the three-argument form but also records the aunt to show as already chosen. The
     * three-argument form leaves chooseAunt null, so no row is marked.
     */
    public  ChooseAuntListAdapter(List<Aunt> data , Context context,int listType,Aunt aunt) {
        AuntLists = data;
        this.context = context;
        this.listType = listType ;
        this.chooseAunt = aunt ;
    }

    @NonNull
    @Override
    public ChooseAuntListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // Inflates against the parent with attachToRoot false, so the row gets the parent's layout
      // params while RecyclerView does the attaching itself.
      final View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_chooseaunt_list_item, parent, false);
      return new ViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull final ChooseAuntListAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof  ChooseAuntListAdapter.ViewHolder) {
              // A null entry skips all binding, so the recycled holder keeps whatever it showed
              // for its previous row.
              final Aunt aunt = AuntLists.get(position);
              if (aunt != null){
                // When listType is not 1, iv_crown is never set here and keeps the visibility it
                // had from the layout or an earlier bind.
                if(listType == 1) {  //代表的是选择阿姨
                    // Rank icons are shown only for positions 0 to 4; for example, position 2
                    // shows icon_third_aunt. The order of the list decides the rank.
                    if (position == 0) {
                        holder.iv_crown.setVisibility(View.VISIBLE);
                        holder.iv_crown.setImageResource(R.mipmap.icon_first_aunt);
                    } else if (position == 1) {
                        holder.iv_crown.setVisibility(View.VISIBLE);
                        holder.iv_crown.setImageResource(R.mipmap.icon_second_aunt);
                    } else if (position == 2) {
                        holder.iv_crown.setVisibility(View.VISIBLE);
                        holder.iv_crown.setImageResource(R.mipmap.icon_third_aunt);
                    } else if (position == 3) {
                        holder.iv_crown.setVisibility(View.VISIBLE);
                        holder.iv_crown.setImageResource(R.mipmap.icon_fourth_aunt);
                    } else if (position == 4) {
                        holder.iv_crown.setVisibility(View.VISIBLE);
                        holder.iv_crown.setImageResource(R.mipmap.icon_fiveth_aunt);
                    } else {
                        // Later positions hide the icon, because a recycled holder may still show
                        // one from a top-five row.
                        holder.iv_crown.setVisibility(View.GONE);
                    }
                 }

               //设置阿姨的头像
                if  ( aunt.getAvatarurl() == null || CommonUtils.isEmpty(aunt.getAvatarurl())) {
                    Glide.with(context).load(R.mipmap.coupon_logo_ago).transform(new GlideCircleTransform(context)).into(holder.avatarurl_cv);

                } else {
                    Glide.with(context).load(aunt.getAvatarurl()).transform(new GlideCircleTransform(context)).error(R.mipmap.coupon_logo_ago).into(holder.avatarurl_cv);
                }
                //设置阿姨的名称
                if (aunt.getName() == null||CommonUtils.isEmpty(aunt.getName())){
                    // A single space is set rather than leaving the old text from a recycled row;
                    // the blank branches below do the same.
                    holder.name_tv.setText(" ");
                }else {
                    holder.name_tv.setText(aunt.getName());
                }
                //设置阿姨的评价数和好评率
                if (   aunt.getCommentStr()== null || CommonUtils.isEmpty(aunt.getCommentStr())){
                    holder.comments_tv.setText(" ");
                    holder.favorable_rat_tx.setText(" ");

                }else {
                    try {
                        // commentStr holds two comma-separated parts; for example, "120,98%" puts
                        // "120" in comments_tv and "98%" in favorable_rat_tx. A string with no
                        // comma throws on index 1, and the catch then blanks both fields.
                        String[] commendArs = aunt.getCommentStr().split(",");
                        holder.comments_tv.setText(commendArs[0]);
                        holder.favorable_rat_tx.setText(commendArs[1]);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        holder.comments_tv.setText(" ");
                        holder.favorable_rat_tx.setText(" ");
                    }

                }
                   //设置按钮的样式内容
                  if(aunt.getIsBusy() ==0 ) { //代表空闲
                      // An isBusy of 0 shows the button. A value of 1 hides it but keeps its space
                      // (INVISIBLE), and any other value removes it from the layout (GONE).
                      holder.choose_tv.setVisibility(View.VISIBLE);
                      // The selected style is used when chooseAunt is set and its auntid equals
                      // this row's. Every other free aunt gets the plain blue-outline style, which
                      // also resets a recycled row that was drawn as selected.
                      if(chooseAunt != null && !TextUtils.isEmpty(String.valueOf(chooseAunt.getAuntid())) && aunt.getAuntid() == chooseAunt.getAuntid()){ //选中阿姨了
                          holder.choose_tv.setTextColor(context.getResources().getColor(R.color.white_color));
                          holder.choose_tv.setBackground(context.getResources().getDrawable(R.drawable.bg_bule_s_corner_tw));
                          holder.choose_tv.setText("已选择");
                      } else {
                          holder.choose_tv.setTextColor(context.getResources().getColor(R.color.home_blue_color));
                          holder.choose_tv.setBackground(context.getResources().getDrawable(R.drawable.bg_white_s_blue));
                          holder.choose_tv.setText("选择");

                      }

                  }else if (aunt.getIsBusy() ==1) {
                      holder.choose_tv.setVisibility(View.INVISIBLE);
                  }  else {
                      holder.choose_tv.setVisibility(View.GONE);
                 }

                //设置阿姨的介绍
                 if (aunt.getSelfComment() == null||CommonUtils.isEmpty(aunt.getSelfComment())) {
                     // A missing self-introduction shows the fixed placeholder text instead.
                     holder.introduce_tv.setText("暂无");
                 }else {
                     holder.introduce_tv.setText(aunt.getSelfComment());
                 }
                 // The star rating comes from the score, and the branch that passes 5 gives a full
                 // rating as the default.
                 if (!TextUtils.isEmpty(String.valueOf(aunt.getScore()))) {
                     holder.start_rb.setStar(Float.valueOf(aunt.getScore()));
                 }else {
                     holder.start_rb.setStar(Float.valueOf(5));
                 }
                // Listeners are set again on every bind, so a recycled holder reports the aunt now
                // at this position rather than the one it held before.
                holder.choose_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(itemClickListerner != null) {
                            itemClickListerner.setButtonClickListerner(aunt);

                        }

                   }
               });

               //进入阿姨的详情页面
                   holder.itemView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {

                       if (itemClickListerner != null) {
                           itemClickListerner.setItemClickListerner(aunt);
                       }

                   }
               });

             }


        }

    }

    //按钮 点击事件
    public  void  setItemClickListerner(ItemClickListerner itemClickListerner ) {
        // Replaces any earlier listener; passing null makes both click handlers do nothing.
        this.itemClickListerner = itemClickListerner;
    }


    @Override
    public int getItemCount() {
        // The count comes straight from the list given to the constructor, so that list must not
        // be null.
        return AuntLists.size();
    }
    /**
     * Looks up the row's child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView avatarurl_cv ;
        ImageView iv_crown ;
        TextView  name_tv ;
        RatingBar start_rb ;
        TextView comments_tv ; //信用度
        TextView favorable_rat_tx ; //好评率
        TextView introduce_tv ;  //自我介绍
        TextView choose_tv ; //按钮
        public ViewHolder( View itemView) {
            super(itemView);
            avatarurl_cv = itemView.findViewById(R.id.avatarurl_cv);
            iv_crown = itemView.findViewById(R.id.iv_crown);
            name_tv = itemView.findViewById(R.id.name_tv);
            start_rb = itemView.findViewById(R.id.start_rb);
            comments_tv = itemView.findViewById(R.id.comments_tv);
            favorable_rat_tx = itemView.findViewById(R.id.favorable_rat_tx);
            introduce_tv = itemView.findViewById(R.id.introduce_tv);
            choose_tv = itemView.findViewById(R.id.choose_tv) ;
        }
    }

    //接口
    public interface ItemClickListerner {
        /**
         * Called with the row's Aunt when the choose button is tapped.
         */
        void setButtonClickListerner(Aunt data);
        /**
         * Called with the row's Aunt when the row itself is tapped.
         */
        void setItemClickListerner(Aunt data);
    }

}
