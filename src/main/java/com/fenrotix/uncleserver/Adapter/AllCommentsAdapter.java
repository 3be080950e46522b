/*
 * Shows a list of comment beans in a RecyclerView, followed by one extra footer row. getItemCount
 * reports the list size plus one, and getItemViewType marks the last position as type 1.
 * onCreateViewHolder uses that type to build either a comment row or the footer. onBindViewHolder
 * fills each comment row from its bean: it masks the user name, trims the date to its first token,
 * draws the stars, builds the tag chips and loads the avatar with Glide. The footer's tips text is
 * shown only when the hasMore flag that updata stores equals 1.
 */
package com.fenrotix.uncleserver.Adapter;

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
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.data.model.CommentListBean;

import java.util.Arrays;
import java.util.List;

public class AllCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CommentListBean> list;
    /**
     * The footer tips are visible only while this is 1; it starts at 0, so the footer stays hidden
     * until updata passes 1.
     */
    private int hasMore = 0;

    /**
     * The list is kept by reference, and addList and updata append into it, so the caller's list
     * must be mutable.
     */
    public AllCommentsAdapter(Context context, List<CommentListBean> list) {
        this.context = context;
        this.list = list;
    }

    // 刷新数据
    public void setList(List<CommentListBean> list) {
        // Only the reference is swapped; nothing is notified, so the RecyclerView shows the new
        // rows only after a later notify call.
        this.list = list;
    }

    // 添加数据
    public void addList(List<CommentListBean> list) {
        // Appends into the current list without notifying the RecyclerView.
        this.list.addAll(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View item;

        item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comments, viewGroup, false);
        View item_foot;
        item_foot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_footview, viewGroup, false);


        // Type 0 comes from getItemViewType for every position before the end; any other type gets
        // the footer layout.
        if (i == 0) {
            // 返回一个Item布局的ViewHolder
            return new NormalViewHolder(item);
        } else {
            // 返回一个尾部Item布局的ViewHolder
            return new FootViewHolder(item_foot);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        // The footer sits at position list.size(), so list.get is reached only for real comment
        // positions.
        if (viewHolder instanceof NormalViewHolder) {

            CommentListBean bean = list.get(position);
            if (bean != null) {
                // Empty or null content clears the view's text.
                if (bean.getContent()!=null&&!CommonUtils.isEmpty(bean.getContent())){
                    ((NormalViewHolder) viewHolder).comment_details_tx.setText(bean.getContent());
                }else{
                    ((NormalViewHolder) viewHolder).comment_details_tx.setText("");
                }
                if (bean.getCategoryName()!=null&&!CommonUtils.isEmpty(bean.getCategoryName())){
                    ((NormalViewHolder) viewHolder).service_tx.setText(bean.getCategoryName());
                }else{
                    ((NormalViewHolder) viewHolder).service_tx.setText("");
                }
                if (bean.getUserName()!=null&&!CommonUtils.isEmpty(bean.getUserName())){
                    // A one-letter name is shown as is; longer names keep only the first and last
                    // characters, so "abc" becomes "a**c" and "ab" becomes "a**b".
                    if (bean.getUserName().length()==1){
                        ((NormalViewHolder) viewHolder).user_name_tx.setText(bean.getUserName());
                    }else if(bean.getUserName().length()>=2){
                        String name=bean.getUserName();

                        StringBuffer userName=new StringBuffer().append(name.charAt(0)).append("**").append(name.charAt(name.length()-1));
                        ((NormalViewHolder) viewHolder).user_name_tx.setText(userName.toString());
                    }

                }else{
                    ((NormalViewHolder) viewHolder).user_name_tx.setText("");
                }
                if (bean.getDate()!=null&&!CommonUtils.isEmpty(bean.getDate())){
                    try{
                        // Only the first whitespace-separated token is shown, so "x y" shows "x".
                        // A value made only of whitespace splits into an empty array, so array[0]
                        // throws and the catch shows a single space.
                        String[] array=bean.getDate().split("\\s+");
                        ((NormalViewHolder) viewHolder).date_tx.setText(array[0]);
                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                        ((NormalViewHolder) viewHolder).date_tx.setText(" ");
                    }


                }else{
                    ((NormalViewHolder) viewHolder).date_tx.setText("");
                }


                if (!TextUtils.isEmpty(String.valueOf(bean.getScore()))){

                    // A recycled row may still show an earlier comment's stars, so all five are
                    // cleared first. Then one star is filled per 3 score points, so a score of 15
                    // fills 5 stars.
                    for (int i=0;i<5;i++){
                        ((ImageView) ((NormalViewHolder) viewHolder).star_container.getChildAt(i)).setImageResource(R.drawable.star_unselected);
                    }
                    for (int i=0;i<bean.getScore()/3;i++){
                        // Caps the filled stars at five, because the container holds indices 0 to
                        // 4; a score of 18 loops six times but fills only five stars.
                        if (i<=4) {

                            ((ImageView) ((NormalViewHolder) viewHolder).star_container.getChildAt(i)).setImageResource(R.drawable.star_selected);
                        }
                    }


                 }
                 // Labels arrive comma-separated and each becomes one chip. A new TagAdapter is
                 // built on every bind, which replaces the chips left by a recycled row.
                 if (bean.getLabel()!=null&&!CommonUtils.isEmpty(bean.getLabel())){
                     String[] array=bean.getLabel().split(",");
                     ((NormalViewHolder) viewHolder).tagAdapter=new TagAdapter<String>(Arrays.asList(array)) {


                         @Override
                         public View getView(FlowLayout parent, int position, String s) {


                             // The comments_tag layout is passed only as the parent for layout
                             // params and is not attached here (false), because TagFlowLayout adds
                             // the returned view itself.
                             TextView tv= (TextView) LayoutInflater.from(context).inflate(R.layout.item_tag_comments  ,((NormalViewHolder) viewHolder).comments_tag, false);
                             tv.setText(s);
                             return tv;
                         }
                     };
                     ((NormalViewHolder) viewHolder).comments_tag.setAdapter(((NormalViewHolder) viewHolder).tagAdapter);

                 }else{
                     ((NormalViewHolder) viewHolder).comments_tag.removeAllViews();
                 }
                 if (bean.getUserPic()!=null&&!CommonUtils.isEmpty(bean.getUserPic())){


                     Glide.with(context) //配置上下文
                             .load(bean.getUserPic())
                             .transform(new GlideCircleTransform(context)) //圆形裁剪
                             .placeholder(R.mipmap.coupon_logo_ago) //设置占位图
                             .error(R.mipmap.coupon_logo_ago) //设置错误图片
                             .into(((NormalViewHolder) viewHolder).head_portrait_im);

                }else{
                     // With no picture URL, the placeholder resource is loaded directly, so a
                     // recycled row's previous avatar is replaced.
                     Glide.with(context).load(R.mipmap.coupon_logo_ago).into(((NormalViewHolder) viewHolder).head_portrait_im);
                }
            }
        } else if (viewHolder instanceof FootViewHolder) {

            if (hasMore == 1) {
                ((FootViewHolder) viewHolder).tips.setVisibility(View.VISIBLE);
            } else {
                ((FootViewHolder) viewHolder).tips.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount adds one, so the slot equal to the list size is the footer. With 3
        // comments, positions 0 to 2 are comments and 3 is the footer; with an empty list, only
        // the footer sits at 0.
        if (position == list.size()) {
            // 最后一个item设置为FooterView
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return list.size() + 1; // 1 是foot 自定义
    }
    /**
     * Appends the new page rather than replacing it and stores the footer flag.
     * notifyDataSetChanged then rebinds every row, including the footer, so the new hasMore takes
     * effect.
     */
    public void updata(List<CommentListBean> updata,int hasMore){
        this.hasMore = hasMore;
        list.addAll(updata);

        notifyDataSetChanged();

    }

    /**
     * 自定义NormalViewHolder
     */
    static class NormalViewHolder extends RecyclerView.ViewHolder {

        private ImageView head_portrait_im;
        private TextView user_name_tx;
        private TextView date_tx;
        private TextView service_tx;
        private TextView comment_details_tx;
        /**
         * onBindViewHolder casts children 0 to 4 to ImageView, so the layout must give this
         * container at least five ImageView children.
         */
        private ViewGroup star_container;
        private TagFlowLayout comments_tag;
        /**
         * The adapter is kept per holder and replaced on each bind that has labels.
         */
        private TagAdapter tagAdapter;




        public NormalViewHolder(View itemView) {
            super(itemView);

            head_portrait_im=itemView.findViewById(R.id.head_portrait_im);
            user_name_tx=itemView.findViewById(R.id.user_name_tx);
            date_tx=itemView.findViewById(R.id.date_tx);
            service_tx=itemView.findViewById(R.id.service_tx);
            comment_details_tx=itemView.findViewById(R.id.comment_details_tx);
            star_container=itemView.findViewById(R.id.star_container);
            comments_tag=itemView.findViewById(R.id.comments_tag);



        }
    }

    /**
     * 自定义底部FootViewHolder
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Footer text whose visibility follows hasMore.
         */
        private TextView tips;

        public FootViewHolder(View itemView) {
            super(itemView);
            tips = itemView.findViewById(R.id.tips);

        }
    }


}
