package com.fenrotix.uncleserver.view.Order;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.data.model.OrderValue;
import com.fenrotix.uncleserver.view.Fragment.NewOrderFragment;
import com.fenrotix.uncleserver.view.base.BaseFragment;
import java.util.List;

/**
 * 说明 订单
 */
public class OrderListFragment extends BaseFragment implements NewOrderFragment.Refresh{

    /**
     * Declared with the raw RecyclerView.Adapter type, so holders are handled as plain
     * RecyclerView.ViewHolder and must be cast to the class that fits the view type. The number in
     * each OrderViewHolder_N name matches a view type returned by getItemViewType.
     */
    private class OrderListAdapter extends RecyclerView.Adapter {
        /**
         * Orders in display order: entry i is shown at adapter position i, and the footer follows
         * the last entry. Entries may be null, which gives type 99, but the list itself must not
         * be null while the adapter is attached.
         */
        private List<OrderValue> orderValues;


        /**
         * Holder for view type 2. Like every holder here, it looks its views up once in the
         * constructor. findViewById returns null when the inflated layout lacks an id, and the
         * cast throws ClassCastException when the view with that id is of another class. The
         * layout used for this type must contain all nine ids with these view classes.
         */
        private class OrderViewHolder_2 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final LinearLayout ll_btn_group;
            private final TextView ordernum_tv;
            private final TextView tv_actual_pay;
            private final ImageView taocan_new_n;

            public OrderViewHolder_2(View view) {
                super(view);
                orderitem_bt = (TextView) view.findViewById(R.id.bt_order_item);
                tv_servername = (TextView) view.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) view.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_address2 = (TextView) view.findViewById(R.id.tv_address2);
                ll_btn_group = (LinearLayout) view.findViewById(R.id.ll_btn_group);
                ordernum_tv = (TextView) view.findViewById(R.id.ordernum_tv);
                tv_actual_pay = (TextView) view.findViewById(R.id.tv_actual_pay);
                taocan_new_n = (ImageView) view.findViewById(R.id.taocan_new_new);

            }
        }

        /**
         * Holder for view type 3. It has the same views as holder 2, plus tv_oederstate and
         * tv_combocount.
         */
        private class OrderViewHolder_3 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final LinearLayout ll_btn_group;
            private final TextView ordernum_tv;
            private final TextView tv_oederstate;
            private TextView tv_combocount;
            private final TextView tv_actual_pay;
            private final ImageView taocan_new_n;

            public OrderViewHolder_3(View view) {
                super(view);
                orderitem_bt = (TextView) view.findViewById(R.id.bt_order_item);
                tv_servername = (TextView) view.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) view.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_address2 = (TextView) view.findViewById(R.id.tv_address2);
                ll_btn_group = (LinearLayout) view.findViewById(R.id.ll_btn_group);
                ordernum_tv = (TextView) view.findViewById(R.id.ordernum_tv);
                tv_oederstate = (TextView) view.findViewById(R.id.tv_oederstate);
                tv_combocount = (TextView) view.findViewById(R.id.tv_combocount);
                tv_actual_pay = (TextView) view.findViewById(R.id.tv_actual_pay);
                taocan_new_n = (ImageView) view.findViewById(R.id.taocan_new_new);
            }
        }

        /**
         * Holder for view type 4. It is the only holder with tv_payorder, and it has no image
         * view.
         */
        private class OrderViewHolder_4 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final LinearLayout ll_btn_group;
            private final TextView tv_servertime;
            private TextView tv_payorder;
            private TextView tv_combocount;
            private TextView ordernum_tv;
            private final TextView tv_oederstate;
            private final TextView tv_actual_pay;

            public OrderViewHolder_4(View view) {
                super(view);
                orderitem_bt = (TextView) view.findViewById(R.id.bt_order_item);
                tv_servername = (TextView) view.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) view.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_address2 = (TextView) view.findViewById(R.id.tv_address2);
                ll_btn_group = (LinearLayout) view.findViewById(R.id.ll_btn_group);
                tv_servertime = (TextView) view.findViewById(R.id.tv_servertime);
                tv_payorder = (TextView) view.findViewById(R.id.tv_payorder);
                tv_combocount = (TextView) view.findViewById(R.id.tv_combocount);
                ordernum_tv = (TextView) view.findViewById(R.id.ordernum_tv);
                tv_oederstate = (TextView) view.findViewById(R.id.tv_oederstate);
                tv_actual_pay = (TextView) view.findViewById(R.id.tv_actual_pay);
            }
        }

        /**
         * Holder for view type 5. It is the only holder that reads both tv_servertime and an
         * image.
         */
        private class OrderViewHolder_5 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final LinearLayout ll_btn_group;
            private final TextView tv_servertime;
            private final TextView ordernum_tv;
            private final TextView tv_state;
            private final TextView tv_actual_pay;
            private final ImageView image_taocan_new_n;

            public OrderViewHolder_5(View view) {
                super(view);
                orderitem_bt = (TextView) view.findViewById(R.id.bt_order_item);
                tv_servername = (TextView) view.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) view.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_address2 = (TextView) view.findViewById(R.id.tv_address2);
                ll_btn_group = (LinearLayout) view.findViewById(R.id.ll_btn_group);
                tv_servertime = (TextView) view.findViewById(R.id.tv_servertime);
                ordernum_tv = (TextView) view.findViewById(R.id.ordernum_tv);
                // The layout id is tv_oederstate, but this holder stores it in the field tv_state.
                // Code that binds type 5 rows must use tv_state.
                tv_state = (TextView) view.findViewById(R.id.tv_oederstate);
                tv_actual_pay = (TextView) view.findViewById(R.id.tv_actual_pay);
                // This holder looks up R.id.taocan_new, while holders 2, 3 and 7 look up
                // R.id.taocan_new_new. The layout for type 5 must therefore contain taocan_new;
                // otherwise this field is null.
                image_taocan_new_n = (ImageView) view.findViewById(R.id.taocan_new);
            }
        }

        /**
         * Holder for view type 6. Only this holder reads tv_comment, tv_serviceprice, tv_lastmoney
         * and tv_servicedeposit, so the type 6 layout must contain those ids as TextViews.
         */
        private class OrderViewHolder_6 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final LinearLayout ll_btn_group;
            private final TextView tv_oederstate;
            private final TextView tv_comment;
            private final TextView ordernum_tv;
            private final TextView tv_serviceprice;
            private final TextView tv_lastmoney;
            private final TextView tv_servicedeposit;
            private final TextView tv_actual_pay;

            public OrderViewHolder_6(View view) {
                super(view);
                orderitem_bt = (TextView) view.findViewById(R.id.bt_order_item);
                tv_servername = (TextView) view.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) view.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_address2 = (TextView) view.findViewById(R.id.tv_address2);
                ll_btn_group = (LinearLayout) view.findViewById(R.id.ll_btn_group);
                tv_oederstate = (TextView) view.findViewById(R.id.tv_oederstate);
                tv_comment = (TextView) view.findViewById(R.id.tv_comment);
                ordernum_tv = (TextView) view.findViewById(R.id.ordernum_tv);
                tv_serviceprice = (TextView) view.findViewById(R.id.tv_serviceprice);
                tv_lastmoney = (TextView) view.findViewById(R.id.tv_lastmoney);
                tv_servicedeposit = (TextView) view.findViewById(R.id.tv_servicedeposit);
                tv_actual_pay = (TextView) view.findViewById(R.id.tv_actual_pay);
            }
        }

        /**
         * Holder for view type 7. It looks up the same ids as holder 3 except tv_combocount.
         */
        private class OrderViewHolder_7 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private LinearLayout ll_btn_group;
            private final TextView ordernum_tv;
            private final TextView tv_oederstate;
            private final TextView tv_actual_pay;
            private final ImageView taocan_new_n;

            public OrderViewHolder_7(View view) {
                super(view);
                orderitem_bt = (TextView) view.findViewById(R.id.bt_order_item);
                tv_servername = (TextView) view.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) view.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_address2 = (TextView) view.findViewById(R.id.tv_address2);
                ll_btn_group = (LinearLayout) view.findViewById(R.id.ll_btn_group);
                ordernum_tv = (TextView) view.findViewById(R.id.ordernum_tv);
                tv_oederstate = (TextView) view.findViewById(R.id.tv_oederstate);
                tv_actual_pay = (TextView) view.findViewById(R.id.tv_actual_pay);
                taocan_new_n = (ImageView) view.findViewById(R.id.taocan_new_new);

            }
        }

        /**
         * Holder for view type 8. It is the only order holder without ll_btn_group, so code
         * binding type 8 rows has no button group to fill or hide.
         */
        private class OrderViewHolder_8 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final TextView ordernum_tv;
            private final TextView tv_actual_pay;

            public OrderViewHolder_8(View view) {
                super(view);
                orderitem_bt = (TextView) view.findViewById(R.id.bt_order_item);
                tv_servername = (TextView) view.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) view.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_address2 = (TextView) view.findViewById(R.id.tv_address2);
                ordernum_tv = (TextView) view.findViewById(R.id.ordernum_tv);
                tv_actual_pay = (TextView) view.findViewById(R.id.tv_actual_pay);
            }
        }

        /**
         * Holder for view type 9. Holders 9, 10, 19 and 20 look up the same eight ids, as do
         * holders 11 and 12, and holders 13 and 14. If a shared layout id is renamed, every holder
         * in the group has to change with it.
         */
        private class OrderViewHolder_9 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final LinearLayout ll_btn_group;
            private final TextView ordernum_tv;
            private final TextView tv_actual_pay;

            public OrderViewHolder_9(View view) {
                super(view);
                orderitem_bt = (TextView) view.findViewById(R.id.bt_order_item);
                tv_servername = (TextView) view.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) view.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_address2 = (TextView) view.findViewById(R.id.tv_address2);
                ll_btn_group = (LinearLayout) view.findViewById(R.id.ll_btn_group);
                ordernum_tv = (TextView) view.findViewById(R.id.ordernum_tv);
                tv_actual_pay = (TextView) view.findViewById(R.id.tv_actual_pay);
            }
        }

        private class OrderViewHolder_10 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final LinearLayout ll_btn_group;
            private final TextView ordernum_tv;
            private final TextView tv_actual_pay;

            public OrderViewHolder_10(View view) {
                super(view);
                orderitem_bt = (TextView) view.findViewById(R.id.bt_order_item);
                tv_servername = (TextView) view.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) view.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_address2 = (TextView) view.findViewById(R.id.tv_address2);
                ll_btn_group = (LinearLayout) view.findViewById(R.id.ll_btn_group);
                ordernum_tv = (TextView) view.findViewById(R.id.ordernum_tv);
                tv_actual_pay = (TextView) view.findViewById(R.id.tv_actual_pay);
            }
        }

        private class OrderViewHolder_11 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final LinearLayout ll_btn_group;
            private final TextView tv_servertime;
            private final TextView tv_oederstate;
            private final TextView ordernum_tv;
            private final TextView tv_actual_pay;

            public OrderViewHolder_11(View view) {
                super(view);
                orderitem_bt = (TextView) view.findViewById(R.id.bt_order_item);
                tv_servername = (TextView) view.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) view.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_address2 = (TextView) view.findViewById(R.id.tv_address2);
                ll_btn_group = (LinearLayout) view.findViewById(R.id.ll_btn_group);
                tv_servertime = (TextView) view.findViewById(R.id.tv_servertime);
                tv_oederstate = (TextView) view.findViewById(R.id.tv_oederstate);
                ordernum_tv = (TextView) view.findViewById(R.id.ordernum_tv);
                tv_actual_pay = (TextView) view.findViewById(R.id.tv_actual_pay);
            }
        }

        private class OrderViewHolder_12 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final LinearLayout ll_btn_group;
            private final TextView tv_servertime;
            private final TextView tv_oederstate;
            private final TextView ordernum_tv;
            private final TextView tv_actual_pay;

            public OrderViewHolder_12(View view) {
                super(view);
                orderitem_bt = (TextView) view.findViewById(R.id.bt_order_item);
                tv_servername = (TextView) view.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) view.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_address2 = (TextView) view.findViewById(R.id.tv_address2);
                ll_btn_group = (LinearLayout) view.findViewById(R.id.ll_btn_group);
                tv_servertime = (TextView) view.findViewById(R.id.tv_servertime);
                tv_oederstate = (TextView) view.findViewById(R.id.tv_oederstate);
                ordernum_tv = (TextView) view.findViewById(R.id.ordernum_tv);
                tv_actual_pay = (TextView) view.findViewById(R.id.tv_actual_pay);
            }
        }

        private class OrderViewHolder_13 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final LinearLayout ll_btn_group;
            private final TextView tv_servertime;
            private final TextView ordernum_tv;
            private final TextView tv_actual_pay;

            public OrderViewHolder_13(View view) {
                super(view);
                orderitem_bt = (TextView) view.findViewById(R.id.bt_order_item);
                tv_servername = (TextView) view.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) view.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_address2 = (TextView) view.findViewById(R.id.tv_address2);
                ll_btn_group = (LinearLayout) view.findViewById(R.id.ll_btn_group);
                tv_servertime = (TextView) view.findViewById(R.id.tv_servertime);
                ordernum_tv = (TextView) view.findViewById(R.id.ordernum_tv);
                tv_actual_pay = (TextView) view.findViewById(R.id.tv_actual_pay);
            }
        }

        private class OrderViewHolder_14 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final LinearLayout ll_btn_group;
            private final TextView tv_servertime;
            private final TextView ordernum_tv;
            private final TextView tv_actual_pay;

            public OrderViewHolder_14(View view) {
                super(view);
                orderitem_bt = (TextView) view.findViewById(R.id.bt_order_item);
                tv_servername = (TextView) view.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) view.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_address2 = (TextView) view.findViewById(R.id.tv_address2);
                ll_btn_group = (LinearLayout) view.findViewById(R.id.ll_btn_group);
                tv_servertime = (TextView) view.findViewById(R.id.tv_servertime);
                ordernum_tv = (TextView) view.findViewById(R.id.ordernum_tv);
                tv_actual_pay = (TextView) view.findViewById(R.id.tv_actual_pay);
            }
        }

        /**
         * Holder for view type 17. It looks up the same ids as holder 5 except the image.
         */
        private class OrderViewHolder_17 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final LinearLayout ll_btn_group;
            private final TextView tv_servertime;
            private final TextView ordernum_tv;
            private final TextView tv_state;
            private final TextView tv_actual_pay;

            public OrderViewHolder_17(View view) {
                super(view);
                orderitem_bt = (TextView) view.findViewById(R.id.bt_order_item);
                tv_servername = (TextView) view.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) view.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_address2 = (TextView) view.findViewById(R.id.tv_address2);
                ll_btn_group = (LinearLayout) view.findViewById(R.id.ll_btn_group);
                tv_servertime = (TextView) view.findViewById(R.id.tv_servertime);
                ordernum_tv = (TextView) view.findViewById(R.id.ordernum_tv);
                // As in holder 5, the view with id tv_oederstate is kept in tv_state, not in a
                // field named tv_oederstate.
                tv_state = (TextView) view.findViewById(R.id.tv_oederstate);
                tv_actual_pay = (TextView) view.findViewById(R.id.tv_actual_pay);
            }
        }

        private class OrderViewHolder_20 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private LinearLayout ll_btn_group;
            private final TextView ordernum_tv;
            private final TextView tv_actual_pay;


            public OrderViewHolder_20(View view) {
                super(view);
                orderitem_bt = (TextView) view.findViewById(R.id.bt_order_item);
                tv_servername = (TextView) view.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) view.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_address2 = (TextView) view.findViewById(R.id.tv_address2);
                ll_btn_group = (LinearLayout) view.findViewById(R.id.ll_btn_group);
                ordernum_tv = (TextView) view.findViewById(R.id.ordernum_tv);
                tv_actual_pay = (TextView) view.findViewById(R.id.tv_actual_pay);
            }
        }

        private class OrderViewHolder_19 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final LinearLayout ll_btn_group;
            private final TextView ordernum_tv;
            private final TextView tv_actual_pay;

            public OrderViewHolder_19(View view) {
                super(view);
                orderitem_bt = (TextView) view.findViewById(R.id.bt_order_item);
                tv_servername = (TextView) view.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) view.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_address2 = (TextView) view.findViewById(R.id.tv_address2);
                ll_btn_group = (LinearLayout) view.findViewById(R.id.ll_btn_group);
                ordernum_tv = (TextView) view.findViewById(R.id.ordernum_tv);
                tv_actual_pay = (TextView) view.findViewById(R.id.tv_actual_pay);
            }
        }


        /**
         * orderValues must be set before the RecyclerView asks for a count, since a null list
         * throws here. An empty list still gives a count of 1, so the footer is shown alone.
         */
        @Override
        public int getItemCount() {
            // one extra row for the footer
            return orderValues.size() + 1;
        }

        /**
         * Maps a position to a view type: 100 for the trailing footer, the order's own state for a
         * listed state, and 99 otherwise. The position must lie in 0..orderValues.size(), the
         * range getItemCount reports.
         */
        @Override
        public int getItemViewType(int position) {
            // The footer sits at index orderValues.size(), one past the last order, so this check
            // must run before any orderValues.get call; get(size) would throw
            // IndexOutOfBoundsException. With three orders, positions 0 to 2 are orders and
            // position 3 is the footer.
            if (position == orderValues.size()) {
                // footer
                return 100;
            } else {
                // A null entry is allowed and falls through to type 99 instead of throwing;
                // getState is only called on a non-null entry.
                if (orderValues.get(position) != null) {
                    // the view type is the order state itself
                    switch (orderValues.get(position).getState()) {
                        // Only the states listed here get their own type, and each returns its own
                        // value. Adding a new state means adding a case here and a holder whose
                        // number matches it.
                        case 0:
                            return 0;
                        case 1:
                            return 1;
                        case 2:
                            return 2;
                        case 3:
                            return 3;
                        case 4:
                            return 4;
                        case 5:
                            return 5;
                        case 6:
                            return 6;
                        case 7:
                            return 7;
                        case 8:
                            return 8;
                        case 9:
                            return 9;
                        case 10:
                            return 10;
                        case 11:
                            return 11;
                        case 12:
                            return 12;
                        case 13:
                            return 13;
                        case 14:
                            return 14;
                        case 17:
                            return 17;
                        case 19:
                            return 19;
                        case 20:
                            return 20;
                    }
                }
                // Type 99 covers both a null entry and any state that has no case above, such as
                // 15, 16, 18, a negative state or anything above 20. No state case may ever return
                // 99 or the footer's 100, or those rows would be bound as the wrong kind of row.
                return 99;
            }
        }


        /**
         * Footer holder for view type 100. The constructor is private, but the enclosing adapter
         * can still call it, because Java lets nested classes and their enclosing class reach each
         * other's private members. Each getter returns the view cached at construction, which is
         * null if the footer layout lacks that id.
         */
        public class FootViewHolder extends RecyclerView.ViewHolder {
            ImageView mIcon;
            TextView mTv;
            LinearLayout mMore;
            private FootViewHolder(View view) {
                super(view);
                mIcon = (ImageView) view.findViewById(R.id.icon_iv);
                mTv = (TextView) view.findViewById(R.id.tv);
                mMore = (LinearLayout) view.findViewById(R.id.mMore);
            }

            public ImageView getmIcon() {
                return mIcon;
            }

            public TextView getmTv() {
                return mTv;
            }

            public LinearLayout getmMore() {
                return mMore;
            }
        }
    }
}
