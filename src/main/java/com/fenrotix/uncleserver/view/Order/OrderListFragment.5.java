package com.fenrotix.uncleserver.view.Order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.view.Fragment.NewOrderFragment;
import com.fenrotix.uncleserver.view.base.BaseFragment;

public class OrderListFragment extends BaseFragment implements NewOrderFragment.Refresh{

    /**
     * Raw adapter type. Rows are held by one of the two holders below, which share most of their
     * view ids.
     */
    private class OrderListAdapter extends RecyclerView.Adapter{

        /**
         * Holds the views of an order item that shows the payment deadline.
         */
        private class OrderViewHolder_0 extends RecyclerView.ViewHolder{

            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final LinearLayout ll_btn_group;
            private final TextView tv_paylasttime;
            private final TextView ordernum_tv;
            private final TextView tv_actual_pay;
            private final ImageView taocan_new_n;

            /**
             * Looks up every child view once, so binding a recycled row reuses these references
             * instead of searching the view tree again. The item layout must contain each id. A
             * missing id leaves its field null, and a view of another type makes its cast throw
             * ClassCastException.
             */
            public OrderViewHolder_0(View itemView) {
                super(itemView);
                orderitem_bt = (TextView) itemView.findViewById(R.id.bt_order_item);
                tv_servername = (TextView) itemView.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) itemView.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                tv_address2 = (TextView) itemView.findViewById(R.id.tv_address2);
                ll_btn_group = (LinearLayout) itemView.findViewById(R.id.ll_btn_group);
                tv_paylasttime = (TextView) itemView.findViewById(R.id.tv_paylasttime);
                ordernum_tv = (TextView) itemView.findViewById(R.id.ordernum_tv);
                tv_actual_pay = (TextView) itemView.findViewById(R.id.tv_actual_pay);
                // The field name and the layout id differ here. The lookup uses
                // R.id.taocan_new_new.
                taocan_new_n=(ImageView) itemView.findViewById(R.id.taocan_new_new);

            }

        }

        /**
         * Holds the views of an order item that shows the order state and earnest money.
         */
        private  class OrderViewHolder_1 extends RecyclerView.ViewHolder{

            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final LinearLayout ll_btn_group;
            private final TextView tv_oederstate;
            private final TextView tv_pay_earnest_money;
            private final TextView ordernum_tv;
            private final TextView tv_actual_pay;
            private final ImageView taocan_new_n;

            /**
             * Needs the same shared ids as OrderViewHolder_0, with tv_oederstate and
             * tv_pay_earnest_money in place of tv_paylasttime. The same null and
             * ClassCastException rules apply.
             */
            public OrderViewHolder_1(View itemView) {
                super(itemView);
                orderitem_bt = (TextView) itemView.findViewById(R.id.bt_order_item);
                tv_servername = (TextView) itemView.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) itemView.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                tv_address2 = (TextView) itemView.findViewById(R.id.tv_address2);
                ll_btn_group = (LinearLayout) itemView.findViewById(R.id.ll_btn_group);
                tv_oederstate = (TextView) itemView.findViewById(R.id.tv_oederstate);
                tv_pay_earnest_money = (TextView) itemView.findViewById(R.id.tv_pay_earnest_money);
                ordernum_tv = (TextView) itemView.findViewById(R.id.ordernum_tv);
                tv_actual_pay = (TextView) itemView.findViewById(R.id.tv_actual_pay);
                taocan_new_n=(ImageView) itemView.findViewById(R.id.taocan_new_new);

            }

        }

    }


}
