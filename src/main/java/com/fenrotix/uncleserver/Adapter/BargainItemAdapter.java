/*
 * Feeds a RecyclerView with bargain orders under one header row, in one of two modes fixed at
 * construction: an in-progress mode with a percentage bar and a live countdown per row, and a
 * finished-list mode whose look is picked from the goods' state code. Adapter position 0 is always
 * the header and position p shows list element p-1, so getItemCount, getItemViewType and
 * onBindViewHolder must keep that offset in step. Each countdown started while binding is stored
 * in timerArray, so updataList or an outside caller can stop them all through cancelAllTimers. A
 * row tap goes to an optional OnItemClickListener unless the goods state blocks it with a toast.
 */
package com.fenrotix.uncleserver.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.CornerTransform;
import com.fenrotix.uncleserver.Utils.ElectronicTimer;
import com.fenrotix.uncleserver.Utils.ProgressSeek;
import com.fenrotix.uncleserver.data.model.BargainGoodsBean;
import com.fenrotix.uncleserver.data.model.BargainOrdersBean;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class BargainItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BargainOrdersBean> list;
    private Context context;
    private final int NORMAL_VIEW_TYPE = 0;
    private final int HEAD_VIEW_TYPE = 1;
    /**
     * Fixed for the adapter's life; true sends every row through setBargainingStateData and lets
     * the header show, false sends rows through setBargainStateData and keeps the header hidden.
     */
    private boolean isBargainingGoods;
    /**
     * Countdowns started by setBargainingStateData, keyed by each count object's hashCode; entries
     * are only ever added, so cancelAllTimers walks every count started so far, including ones
     * already cancelled when a holder was rebound.
     */
    private SparseArray<ElectronicTimer.BargainTimeCount> timerArray;

    public BargainItemAdapter(Context context, List<BargainOrdersBean> list, boolean isBargainingGoods) {
        this.context = context;
        this.list = list;
        this.isBargainingGoods = isBargainingGoods;
        this.timerArray = new SparseArray<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only position 0 gets HEAD_VIEW_TYPE from getItemViewType, so there is one header row and
        // every other position gets an item row.
        if (viewType == HEAD_VIEW_TYPE) {
            View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bargain_head, parent, false);
            return new HeadViewHolder(headView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bargain, parent, false);
            return new BargainItemViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BargainItemViewHolder) {
            // Shift by one because position 0 is the header: position 1 reads list element 0.
            final BargainOrdersBean positonBargainOrderBean = list.get(position - 1);
            BargainGoodsBean bargainGoodsBean = positonBargainOrderBean.getBargainGoods();
            //设置背景圆角
            if (list.size() == 1) {
                // With a single row the card stands alone: fully rounded when the header is
                // hidden, rounded only at the bottom in bargaining mode where the header sits
                // above it; the divider under it is hidden either way.
                if (!isBargainingGoods) {
                    ((BargainItemViewHolder) holder).item_bargain_cl.setBackground(context.getResources().getDrawable(R.drawable.bg_white_corner_small));
                    ((BargainItemViewHolder) holder).bottom_vw.setVisibility(View.INVISIBLE);
                } else {
                    ((BargainItemViewHolder) holder).item_bargain_cl.setBackground(context.getResources().getDrawable(R.drawable.bg_white_bottomcorner_small));
                    ((BargainItemViewHolder) holder).bottom_vw.setVisibility(View.INVISIBLE);
                }
            } else if (position == 1) {
                // First of several rows: rounded top only when no header is above it, otherwise
                // square so it joins the header; the divider stays visible.
                if (!isBargainingGoods) {
                    ((BargainItemViewHolder) holder).item_bargain_cl.setBackground(context.getResources().getDrawable(R.drawable.bg_white_topconner_small));
                    ((BargainItemViewHolder) holder).bottom_vw.setVisibility(View.VISIBLE);
                } else {
                    ((BargainItemViewHolder) holder).item_bargain_cl.setBackground(context.getResources().getDrawable(R.drawable.bg_white_nocorner));
                    ((BargainItemViewHolder) holder).bottom_vw.setVisibility(View.VISIBLE);
                }
            } else {
                // Adapter position equals list.size() only for the last row, e.g. 4 rows occupy
                // positions 1 to 4, so position 4 gets bottom corners and no divider while
                // positions 2 and 3 get square corners and a divider. Every branch sets both
                // background and divider because a recycled holder keeps the previous row's
                // values.
                if (position == list.size()) {
                    ((BargainItemViewHolder) holder).item_bargain_cl.setBackground(context.getResources().getDrawable(R.drawable.bg_white_bottomcorner_small));
                    ((BargainItemViewHolder) holder).bottom_vw.setVisibility(View.INVISIBLE);
                } else {
                    ((BargainItemViewHolder) holder).item_bargain_cl.setBackground(context.getResources().getDrawable(R.drawable.bg_white_nocorner));
                    ((BargainItemViewHolder) holder).bottom_vw.setVisibility(View.VISIBLE);
                }
            }
            // With no goods object nothing below is rebound and the click listener is not
            // replaced, so the recycled holder keeps the image, title and listener it last had.
            if (bargainGoodsBean != null) {
                // A missing picture URL becomes an empty string; the default mipmap is set as both
                // placeholder and error image for this load.
                String url = "";
                if (!CommonUtils.isEmpty(bargainGoodsBean.getShowPicUrl())) {
                    url = bargainGoodsBean.getShowPicUrl();
                }
                CornerTransform transform = new CornerTransform(context, 20.0F);
                transform.setExceptCorner(false, false, false, false);
                // skipMemoryCache makes each bind reload the bitmap instead of reusing Glide's
                // in-memory copy; the transform rounds with radius 20 and all four except flags
                // false.
                Glide.with(context).load(url).asBitmap().skipMemoryCache(true).transform(transform).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(((BargainItemViewHolder) holder).bargain_im);
                if (!CommonUtils.isEmpty(bargainGoodsBean.getTitle())) {
                    ((BargainItemViewHolder) holder).bargain_title_tx.setText(bargainGoodsBean.getTitle());
                } else {
                    ((BargainItemViewHolder) holder).bargain_title_tx.setText("未知活动");
                }
                boolean canClick;
                boolean canClick3;
                // Only states 5 and 7 block the tap; any other state, including codes that
                // setBargainStateData treats as default, forwards the order to the listener.
                canClick = positonBargainOrderBean.getBargainGoods().getState() == 5;
                canClick3 = positonBargainOrderBean.getBargainGoods().getState() == 7;
                final boolean finalCanClick = canClick;
                final boolean finalCanClick3 = canClick3;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // State 7 is checked first and shows the not-started toast; state 5 shows
                        // the ended toast.
                        if (finalCanClick3) {
                            Toast.makeText(context, "活动未开始", Toast.LENGTH_SHORT).show();
                        } else {
                            if (finalCanClick) {
                                Toast.makeText(context, "活动已结束", Toast.LENGTH_SHORT).show();
                            } else {
                                // The listener field is read at tap time, so a listener set after
                                // binding still receives taps; with none set the tap does nothing.
                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemClick(positonBargainOrderBean);
                                }
                            }
                        }
                    }
                });
                if (isBargainingGoods) {
                    setBargainingStateData(positonBargainOrderBean, ((BargainItemViewHolder) holder));
                } else {
                    setBargainStateData(positonBargainOrderBean, ((BargainItemViewHolder) holder));
                }

            }
        } else if (holder instanceof HeadViewHolder) {
            // The header shows only in bargaining mode with at least one order; otherwise it is
            // GONE, so an empty list renders as one hidden header row.
            if (isBargainingGoods && list != null && list.size() > 0) {
                ((HeadViewHolder) holder).head_rl.setVisibility(View.VISIBLE);
            } else {
                ((HeadViewHolder) holder).head_rl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 拼好砍列表数据
     *
     * @param positonBargainOrderBean
     * @param bargainItemViewHolder
     */
    @SuppressLint("SetTextI18n")
    private void setBargainStateData(final BargainOrdersBean positonBargainOrderBean, BargainItemViewHolder bargainItemViewHolder) {
        // Resources are fetched on every bind; the orange drawable and color mark active rows, the
        // gray ones mark failed or sold-out rows.
        Drawable bargainOkbackground = context.getResources().getDrawable(R.drawable.bg_bargain_bt);
        Drawable backgroundGary = context.getResources().getDrawable(R.drawable.bg_gary_corner_small);
        int color = context.getResources().getColor(R.color.bargain_gradient_start);
        int grayColor = context.getResources().getColor(R.color.text_gray_color);
        if (positonBargainOrderBean.getBargainGoods() != null) {
            // Reset to VISIBLE first because the default branch hides the button and this holder
            // may be reused for a row in a known state.
            bargainItemViewHolder.bargain_bt.setVisibility(View.VISIBLE);
            switch (positonBargainOrderBean.getBargainGoods().getState()) {
                // States 0, 5 and 7 look the same here, with the struck-through original price and
                // the claim button; 5 and 7 differ only in the toast shown on tap.
                case 0:
                case 5:
                case 7:
                    bargainItemViewHolder.original_price_tv.setVisibility(View.VISIBLE);
                    bargainItemViewHolder.present_price_tv.setVisibility(View.VISIBLE);
                    bargainItemViewHolder.bargain_Progress_pb.setVisibility(View.GONE);
                    bargainItemViewHolder.state_tx.setVisibility(View.GONE);
                    bargainItemViewHolder.electronic_timer_ll.setVisibility(View.INVISIBLE);
                    bargainItemViewHolder.bargain_bt.setBackground(bargainOkbackground);
                    bargainItemViewHolder.bargain_bt.setText("点击0元拿");
                    bargainItemViewHolder.present_price_tv.setTextColor(color);
                    bargainItemViewHolder.original_price_tv.setText("¥" + positonBargainOrderBean.getBargainGoods().getPrice());
                    bargainItemViewHolder.original_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    break;
                // States 1 and 2 show a full orange bar labelled as cut successfully, with a
                // use-now button.
                case 1:
                case 2:
                    bargainItemViewHolder.original_price_tv.setVisibility(View.GONE);
                    bargainItemViewHolder.present_price_tv.setVisibility(View.GONE);
                    bargainItemViewHolder.bargain_Progress_pb.setVisibility(View.VISIBLE);
                    bargainItemViewHolder.state_tx.setVisibility(View.VISIBLE);
                    bargainItemViewHolder.state_tx.setText("已砍成");
                    bargainItemViewHolder.state_tx.setTextColor(color);
                    bargainItemViewHolder.electronic_timer_ll.setVisibility(View.INVISIBLE);
                    bargainItemViewHolder.bargain_bt.setBackground(bargainOkbackground);
                    bargainItemViewHolder.bargain_bt.setText("立即使用");
                    bargainItemViewHolder.present_price_tv.setTextColor(color);
                    bargainItemViewHolder.bargain_Progress_pb.setProgerssGary(false);
                    bargainItemViewHolder.bargain_Progress_pb.setProgress(100.0F);
                    break;
                // State 3 shows a gray bar filled to the share already cut, a not-cut label and a
                // gray failed button.
                case 3:
                    bargainItemViewHolder.original_price_tv.setVisibility(View.GONE);
                    bargainItemViewHolder.present_price_tv.setVisibility(View.GONE);
                    bargainItemViewHolder.bargain_Progress_pb.setVisibility(View.VISIBLE);
                    bargainItemViewHolder.bargain_Progress_pb.setProgerssGary(true);
                    bargainItemViewHolder.state_tx.setVisibility(View.VISIBLE);
                    bargainItemViewHolder.state_tx.setTextColor(grayColor);
                    bargainItemViewHolder.state_tx.setText("未砍成");
                    bargainItemViewHolder.electronic_timer_ll.setVisibility(View.INVISIBLE);
                    bargainItemViewHolder.bargain_bt.setBackground(backgroundGary);
                    bargainItemViewHolder.bargain_bt.setText("砍价失败");
                    bargainItemViewHolder.present_price_tv.setTextColor(grayColor);
                    double bargainPrice = positonBargainOrderBean.getBargainPrice();
                    double totalPrice = positonBargainOrderBean.getTotalPrice();

                    // Double division then float cast: bargainPrice 30 and totalPrice 120 give
                    // 0.25, times 100 is 25.0; a totalPrice of 0 yields Infinity or NaN rather
                    // than an exception.
                    bargainItemViewHolder.bargain_Progress_pb.setProgress((float) (bargainPrice / totalPrice) * 100);
                    break;
                // State 4 keeps the price layout of state 0 but with gray colors and a sold-out
                // button.
                case 4:
                    bargainItemViewHolder.original_price_tv.setVisibility(View.VISIBLE);
                    bargainItemViewHolder.present_price_tv.setVisibility(View.VISIBLE);
                    bargainItemViewHolder.bargain_Progress_pb.setVisibility(View.GONE);
                    bargainItemViewHolder.state_tx.setVisibility(View.GONE);
                    bargainItemViewHolder.electronic_timer_ll.setVisibility(View.INVISIBLE);
                    bargainItemViewHolder.bargain_bt.setBackground(backgroundGary);
                    bargainItemViewHolder.bargain_bt.setText("已抢完");
                    bargainItemViewHolder.present_price_tv.setTextColor(grayColor);
                    bargainItemViewHolder.original_price_tv.setText("¥" + positonBargainOrderBean.getBargainGoods().getPrice());
                    bargainItemViewHolder.original_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    break;
                // Any other state hides both prices, the bar, the label and the button itself.
                default:
                    bargainItemViewHolder.original_price_tv.setVisibility(View.GONE);
                    bargainItemViewHolder.present_price_tv.setVisibility(View.GONE);
                    bargainItemViewHolder.bargain_Progress_pb.setVisibility(View.GONE);
                    bargainItemViewHolder.state_tx.setVisibility(View.GONE);
                    bargainItemViewHolder.electronic_timer_ll.setVisibility(View.INVISIBLE);
                    bargainItemViewHolder.bargain_bt.setVisibility(View.INVISIBLE);

                    break;
            }
        }
    }

    /**
     * Lays out an in-progress row with a percentage bar, orange label, countdown and continue
     * button; these views are set before the null check, so even a null order leaves a consistent
     * look.
     */
    private void setBargainingStateData(BargainOrdersBean positonBargainOrderBean, BargainItemViewHolder bargainItemViewHolder) {
        Drawable bargainOkbackground = context.getResources().getDrawable(R.drawable.bg_bargain_bt);
        int color = context.getResources().getColor(R.color.bargain_gradient_start);
        bargainItemViewHolder.original_price_tv.setVisibility(View.GONE);
        bargainItemViewHolder.present_price_tv.setVisibility(View.GONE);
        bargainItemViewHolder.bargain_Progress_pb.setVisibility(View.VISIBLE);
        bargainItemViewHolder.bargain_Progress_pb.setProgerssGary(false);
        bargainItemViewHolder.state_tx.setVisibility(View.VISIBLE);
        bargainItemViewHolder.electronic_timer_ll.setVisibility(View.VISIBLE);
        bargainItemViewHolder.bargain_bt.setBackground(bargainOkbackground);
        bargainItemViewHolder.state_tx.setTextColor(color);
        bargainItemViewHolder.bargain_bt.setText("继续砍价");
        bargainItemViewHolder.present_price_tv.setTextColor(color);

        if (positonBargainOrderBean != null) {
            BigDecimal start = new BigDecimal(positonBargainOrderBean.getBargainPrice());
            BigDecimal end = new BigDecimal(positonBargainOrderBean.getTotalPrice());
            BigDecimal hundred = new BigDecimal(100);
            // Ratio rounded half-up to two decimals before scaling, so the percent is always a
            // whole number: 30 of 120 gives 0.25 and then 25.00, 1 of 3 gives 0.33 and then 33.00.
            // A zero total price makes divide throw ArithmeticException.
            BigDecimal divide = start.divide(end, 2, BigDecimal.ROUND_HALF_UP);
            BigDecimal multiply = divide.multiply(hundred);
            float finalRate = multiply.floatValue();
            bargainItemViewHolder.bargain_Progress_pb.setProgress(finalRate);
            // floatValue keeps a trailing .0, so the label reads like 已砍25.0%.
            bargainItemViewHolder.state_tx.setText("已砍" + finalRate + "%");
            // Stop the countdown this recycled holder was running for its previous row before
            // starting one for this order.
            if (bargainItemViewHolder.electronic_timer.getTimeCount() != null) {
                bargainItemViewHolder.electronic_timer.getTimeCount().cancel();
            }
            long endTime = positonBargainOrderBean.getEtime();
            long currentTime = new Date().getTime();
            // Compared as milliseconds since the epoch, the unit Date.getTime returns, so getEtime
            // must use the same unit; an end 90,000 ms ahead starts a 90-second count.
            long remainingTime = endTime - currentTime;

            if (remainingTime > 0) {
                // Only a count that startTimeCount reports as started is recorded for
                // cancelAllTimers.
                if (bargainItemViewHolder.electronic_timer.startTimeCount(remainingTime)) {
                    ElectronicTimer.BargainTimeCount timeCount = bargainItemViewHolder.electronic_timer.getTimeCount();
                    timerArray.put(timeCount.hashCode(), timeCount);
                }
            } else {
                // An end time already passed hands zero to the timer instead of a negative span.
                bargainItemViewHolder.electronic_timer.startTimeCount(0L);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header; a null list yields zero rows and no header at all.
        return list != null ? list.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD_VIEW_TYPE;
        } else {
            return NORMAL_VIEW_TYPE;
        }
    }

    /**
     * Does nothing when the adapter was built with a null list. Otherwise it stops every running
     * countdown, copies the new orders into the existing list object, so the list given to the
     * constructor changes too, and redraws all rows.
     */
    public void updataList(List<BargainOrdersBean> list) {
        if (this.list != null) {
            cancelAllTimers();
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * 取消所有的电子时钟
     */
    public void cancelAllTimers() {
        if (timerArray == null) {
            return;
        } else {
            // Walks by index with keyAt because the keys are hash codes, not positions; the array
            // is not emptied afterwards, so a later call cancels the same counts again.
            int size = timerArray.size();
            for (int i = 0; i < size; i++) {
                ElectronicTimer.BargainTimeCount timeCount = timerArray.get(timerArray.keyAt(i));
                if (timeCount != null) {
                    timeCount.cancel();
                }
            }
        }
    }

    /**
     * Caches each child view of item_bargain once per inflated row so binding avoids repeated
     * findViewById lookups.
     */
    static class BargainItemViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout item_bargain_cl;
        ImageView bargain_im;
        TextView bargain_title_tx;
        TextView present_price_tv;
        TextView original_price_tv;
        TextView state_tx;
        TextView bargain_bt;
        ElectronicTimer electronic_timer;
        ProgressSeek bargain_Progress_pb;
        View bottom_vw;
        TextView electronic_timer_tv;
        LinearLayout electronic_timer_ll;

        public BargainItemViewHolder(View itemView) {
            super(itemView);
            item_bargain_cl = itemView.findViewById(R.id.item_bargain_cl);
            bargain_im = itemView.findViewById(R.id.bargain_im);
            bargain_title_tx = itemView.findViewById(R.id.bargain_title_tx);
            present_price_tv = itemView.findViewById(R.id.present_price_tv);
            original_price_tv = itemView.findViewById(R.id.original_price_tv);
            state_tx = itemView.findViewById(R.id.state_tx);
            bargain_bt = itemView.findViewById(R.id.bargain_bt);
            electronic_timer = itemView.findViewById(R.id.electronic_timer);
            bargain_Progress_pb = itemView.findViewById(R.id.bargain_Progress_pb);
            bottom_vw = itemView.findViewById(R.id.bottom_vw);
            electronic_timer_tv = itemView.findViewById(R.id.electronic_timer_tv);
            electronic_timer_ll = itemView.findViewById(R.id.electronic_timer_ll);
        }
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout head_rl;

        public HeadViewHolder(View view) {
            super(view);
            head_rl = view.findViewById(R.id.head_rl);
        }
    }

    /**
     * Null until setOnItemClickListener is called; checked on every tap.
     */
    private OnItemClickListener onItemClickListener;


    public interface OnItemClickListener {
        void onItemClick(BargainOrdersBean deliverOfPayBean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
