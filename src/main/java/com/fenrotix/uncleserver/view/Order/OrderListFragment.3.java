package com.fenrotix.uncleserver.view.Order;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.OrderValue;
import com.fenrotix.uncleserver.view.Dialog.AddTipDialog;
import com.fenrotix.uncleserver.view.Dialog.PayDepositDialog;
import com.fenrotix.uncleserver.view.Fragment.NewOrderFragment;
import com.fenrotix.uncleserver.view.base.BaseFragment;
import java.util.List;

/**
 * This fragment lists orders as a RecyclerView. Every row shares the dialogs held here, and each
 * row's buttons start payments, tips, cancellations, complaints and reviews for its own order.
 */
public class OrderListFragment extends BaseFragment implements NewOrderFragment.Refresh {

    /**
     * This is a working reference to the countdown of the row currently being bound. Every bind
     * overwrites it. Each row's running timer is reached through that row view's tag.
     */
    private TimeCount timeCount;
    /**
     * This tip dialog is shared by every row. Each tip button press replaces its title and confirm
     * action.
     */
    private AddTipDialog addSalaryDialog;
    /**
     * This payment dialog is shared by every row. Each use replaces its PayListener, so only the
     * last order clicked is paid for.
     */
    private PayDepositDialog payDepositDialog;
    /**
     * This context is used to build the Intents that open the detail, cancel, payment and review
     * screens.
     */
    public Context context;

    /**
     * This countdown writes the remaining time into an optional TextView on every tick and blanks
     * it when the time runs out. Without a TextView it only logs each tick.
     */
    class TimeCount extends CountDownTimer {
        private TextView textView;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * The label may be null. onTick and onFinish then skip the text updates.
         */
        public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
            this(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // After the last tick the label is cleared, so no stale "剩余时间" text stays on the row.
            cancel();
            if (textView != null) {
                textView.setText("");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // The remaining milliseconds are cut to whole seconds by integer division, e.g. 89500
            // ms gives 89. CommonUtils.secToTime turns that count into the text shown.
            String time = CommonUtils.secToTime(millisUntilFinished / 1000);
            // An empty formatted time leaves the label untouched instead of printing the prefix
            // with nothing after it.
            if (textView != null && !time.equals("")) {
                textView.setText("剩余时间 " + time);
            }
            Log.e("TimeCount", "time: " + time);
            Log.i("倒计时时间：", "time: " + time);

        }
    }

    /**
     * This adapter has one holder class per view type, and onBindViewHolder picks the branch from
     * getItemViewType. orderValues holds the orders in display order. Positions past its end
     * belong to the footer.
     */
    private class OrderListAdapter extends RecyclerView.Adapter {

        private java.util.List<OrderValue> orderValues;

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            timeCount = (TimeCount) holder.itemView.getTag();
            if (timeCount != null) {
                timeCount = null;
            }
            // Positions at or past the end of orderValues have no order behind them. The only row
            // handled there is view type 100, whose holder is treated as the footer and hidden.
            if (holder == null || position >= orderValues.size()) {
                //超出数据范围时只处理底部视图
                if (getItemViewType(position) == 100) {
                    ((FootViewHolder) holder).itemView.setVisibility(View.GONE);
                }
                return;
            }
            // The order is final so that the click listeners below, which run later, capture the
            // order bound now. Every listener is installed again on each bind, so a recycled row
            // view never acts on the order it showed before.
            final OrderValue orderValue = orderValues.get(position);
            try {
                // The click on the whole row is installed again on every bind, so it opens the
                // detail of the order shown now.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The application context only names the target component for the Intent.
                        // The launch itself goes through the fragment's startActivity. The order
                        // id is sent as a String under "orderid".
                        startActivity(new Intent(context.getApplicationContext(), OrderDetialActivity.class).putExtra("orderid", "" + orderValue.getOrderid()));
                    }
                });
            } catch (NullPointerException mE) {
            }

            int viewType = getItemViewType(position);
            String timetitle = "" + orderValue.getTimetitle();
            // Addtime replaces timetitle as the visit time only for categories 14 to 18.
            String addtime = orderValue.getAddtime();
            // Timetitle loses its last three characters before display, e.g. "10:30:00" becomes
            // "10:30". A value shorter than three characters is kept whole. Only this trimmed copy
            // is shown. The emptiness checks below test the value from the getter, not this copy.
            if (timetitle.length() >= 3) {
                timetitle = timetitle.substring(0, timetitle.length() - 3);
            }
            // There is one branch per view type. Nearly every branch sets the same base fields
            // again (order number, service name, visit time, address, actual price) and ends with
            // the isRemainingTime_validity block. That block must stay last, because it overwrites
            // tv_timetitle, tv_address and tv_servername set earlier in the branch. Every text is
            // set in both the filled and the empty case because the holder may be recycled from
            // another order.
            switch (viewType) {
                case 0:
                    OrderViewHolder_0 orderViewHolder_0 = (OrderViewHolder_0) holder;
                    // The taocan_new_n marker is visible only for category 26. Both states are set
                    // because the row view may be recycled from another order.
                    if (orderValue.getCategoryid() != 26) {
                        orderViewHolder_0.taocan_new_n.setVisibility(View.GONE);
                    } else {
                        orderViewHolder_0.taocan_new_n.setVisibility(View.VISIBLE);
                    }

                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_0.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_0.ordernum_tv.setText("");
                    }
                    // Category 100 appends ordertype in parentheses, e.g. servername "A" with
                    // ordertype "B" shows "A(B)". Without an ordertype only servername is shown,
                    // and without a servername the field is blank.
                    if (orderValue.getCategoryid() == 100) {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            if (!CommonUtils.isEmpty(orderValue.getOrdertype())) {
                                orderViewHolder_0.tv_servername.setText(orderValue.getServername() + "(" + orderValue.getOrdertype() + ")");
                            } else {
                                orderViewHolder_0.tv_servername.setText("" + orderValue.getServername());
                            }
                        } else {
                            orderViewHolder_0.tv_servername.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            orderViewHolder_0.tv_servername.setText("" + orderValue.getServername());
                        } else {
                            orderViewHolder_0.tv_servername.setText("");
                        }
                    }
                    // Categories 14 to 18 show addtime as the visit time. Every other category
                    // shows the trimmed timetitle. The same split is repeated in every branch
                    // below.
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        if (!CommonUtils.isEmpty(orderValue.getAddtime())) {
                            orderViewHolder_0.tv_timetitle.setText("上门时间：" + addtime);
                        } else {
                            orderViewHolder_0.tv_timetitle.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getTimetitle())) {
                            orderViewHolder_0.tv_timetitle.setText("上门时间：" + timetitle);
                        } else {
                            orderViewHolder_0.tv_timetitle.setText("");
                        }
                    }

                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_0.tv_address.setText("服务地址：");
                        orderViewHolder_0.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_0.tv_address.setText("");
                    }

                    // The live countdown of a row is kept in the row view's tag, not in the
                    // timeCount field, which every bind overwrites. A recycled row view still
                    // carries the timer from its last bind. That timer has to be found here and
                    // cancelled. Otherwise two timers would write into the same tv_paylasttime,
                    // and the older one would show another order's remaining time.
                    timeCount = (TimeCount) orderViewHolder_0.itemView.getTag();
                    if (timeCount == null) {
                        // 如果不为空说明已经为它设置过倒计时了
                        if (orderValue.getPaylasttime() > 0) {
                            // Paylasttime is a count of seconds and CountDownTimer takes
                            // milliseconds, so 90 becomes 90000 ms, with one tick every 1000 ms.
                            // The timer goes into the tag right away so that the next bind of this
                            // row view can reach it and stop it.
                            timeCount = new TimeCount(orderValue.getPaylasttime() * 1000, 1000,
                                    orderViewHolder_0.tv_paylasttime);
                            timeCount.start();
                            orderViewHolder_0.itemView.setTag(timeCount);
                        } else {
                            // With zero or a negative time left, no timer starts and the label is
                            // cleared. A recycled row then does not keep the last text an earlier
                            // timer wrote.
                            orderViewHolder_0.tv_paylasttime.setText("");
                        }
                    } else {
                        // The previous timer is stopped before a new one is built from this
                        // order's own paylasttime. A row view reused for a different order
                        // therefore never keeps counting down the old order's time.
                        timeCount.cancel();
                        timeCount = null;
                        if (orderValue.getPaylasttime() > 0) {
                            timeCount = new TimeCount(orderValue.getPaylasttime() * 1000, 1000,
                                    orderViewHolder_0.tv_paylasttime);
                            timeCount.start();
                            orderViewHolder_0.itemView.setTag(timeCount);
                        } else {
                            orderViewHolder_0.tv_paylasttime.setText("");
                        }
                    }

                    // Button 0 of the group cancels the booking by order id. Button 1 opens the
                    // deposit payment dialog.
                    orderViewHolder_0.ll_btn_group
                            .getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            calcelBook("" + orderValue.getOrderid());
                        }
                    });
                    orderViewHolder_0.ll_btn_group
                            .getChildAt(1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // There is one shared payment dialog for all rows. Its listener is
                            // replaced on every click, so it always refers to the order whose
                            // button was pressed last. Each payment method sends its own code to
                            // payDeposit: alipay "1", wxpay "2", balancepay "3", ccbPay "8".
                            payDepositDialog.show();
                            payDepositDialog.setPayListener(new PayDepositDialog.PayListener() {
                                @Override
                                public void alipay() {
                                    payDeposit("1", "" + orderValue.getOrderid());
                                }

                                @Override
                                public void wxpay() {
                                    payDeposit("2", "" + orderValue.getOrderid());
                                }

                                @Override
                                public void balancepay() {
                                    payDeposit("3", "" + orderValue.getOrderid());
                                }

                                @Override
                                public void ccbPay() {
                                    payDeposit("8", "" + orderValue.getOrderid());
                                }
                            });
                        }
                    });
                    orderViewHolder_0.orderitem_bt.setText(R.string.chakandindan);
                    // The actual price line shows only when isActual_payShow accepts the price,
                    // e.g. 58 shows "实付金额：58元". Otherwise the line is hidden, so a recycled row
                    // drops an earlier price.
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_0.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_0.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_0.tv_actual_pay.setVisibility(View.GONE);
                    }

                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        // This block runs after the ordinary fields so that its values win. The
                        // visit time becomes the remaining count, the address label becomes the
                        // validity period, tv_address2 is hidden, and the service name becomes the
                        // package title.
                        orderViewHolder_0.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_0.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_0.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_0.tv_servername.setText(orderValue.getHkpackage_title());
                    }

                    break;
                case 1:
                    // View type 1 has a cancel button and a tip button. The state label depends on
                    // accept_type.
                    OrderViewHolder_1 orderViewHolder_1 = (OrderViewHolder_1) holder;
                    if (orderValue.getCategoryid() != 26) {
                        orderViewHolder_1.taocan_new_n.setVisibility(View.GONE);
                    } else {
                        orderViewHolder_1.taocan_new_n.setVisibility(View.VISIBLE);
                    }
                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_1.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_1.ordernum_tv.setText("");
                    }
                    // Categories 14 to 18 hide the earnest money view. The bounds are written as >
                    // 13 and < 19, which is the same set as the >= 14 and <= 18 checks elsewhere.
                    if (orderValue.getCategoryid() > 13 && orderValue.getCategoryid() < 19) {
                        orderViewHolder_1.tv_pay_earnest_money.setVisibility(View.GONE);
                    }
                    // Category 22 appends combostr in parentheses, the same way category 100
                    // appends ordertype.
                    if (orderValue.getCategoryid() == 100) {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            if (!CommonUtils.isEmpty(orderValue.getOrdertype())) {
                                orderViewHolder_1.tv_servername.setText(orderValue.getServername() + "(" + orderValue.getOrdertype() + ")");
                            } else {
                                orderViewHolder_1.tv_servername.setText("" + orderValue.getServername());
                            }
                        } else {
                            orderViewHolder_1.tv_servername.setText("");
                        }
                    } else if (orderValue.getCategoryid() == 22) {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            if (!CommonUtils.isEmpty(orderValue.getCombostr())) {
                                orderViewHolder_1.tv_servername.setText(orderValue.getServername() + "(" + orderValue.getCombostr() + ")");
                            } else {
                                orderViewHolder_1.tv_servername.setText("" + orderValue.getServername());
                            }
                        } else {
                            orderViewHolder_1.tv_servername.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            orderViewHolder_1.tv_servername.setText("" + orderValue.getServername());
                        } else {
                            orderViewHolder_1.tv_servername.setText("");
                        }
                    }
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        if (!CommonUtils.isEmpty(orderValue.getAddtime())) {
                            orderViewHolder_1.tv_timetitle.setText("上门时间：" + addtime);
                        } else {
                            orderViewHolder_1.tv_timetitle.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getTimetitle())) {
                            orderViewHolder_1.tv_timetitle.setText("上门时间：" + timetitle);
                        } else {
                            orderViewHolder_1.tv_timetitle.setText("");
                        }
                    }

                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_1.tv_address.setText("服务地址：");
                        orderViewHolder_1.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_1.tv_address.setText("");
                    }
                    orderViewHolder_1.ll_btn_group
                            .getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling opens OrderCancelActivity with the order id as a String.
                            // The cancel buttons of view types 2, 3, 4, 10 and 19 do the same.
                            startActivity(new Intent(context.getApplicationContext(), OrderCancelActivity.class).putExtra("orderid", "" + orderValue.getOrderid()));
                        }
                    });
                    // Accept_type 1 gives the label 待抢单 and any other value gives 待接单. The tip
                    // button works the same way in both branches.
                    if (orderValue.getAccept_type() == 1) {
                        orderViewHolder_1.tv_oederstate.setText("待抢单");
                        orderViewHolder_1.ll_btn_group
                                .getChildAt(1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addSalaryDialog.show();
                                addSalaryDialog.setTitle("添加小费");
                                // setSure replaces the confirm action each time the tip button is
                                // pressed, so the amount entered always applies to this row's
                                // order.
                                addSalaryDialog.setSure(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // An empty amount only shows a toast and leaves the tip
                                        // dialog open. A non-empty amount closes it and opens the
                                        // payment dialog. There the same method codes as the
                                        // deposit payment ("1", "2", "3", "8") go to addTip
                                        // together with the amount.
                                        final String salary = addSalaryDialog.getSalary();
                                        if (!CommonUtils.isEmpty(salary)) {
                                            addSalaryDialog.dismiss();
                                            payDepositDialog.show();
                                            payDepositDialog.setPayListener(new PayDepositDialog.PayListener() {
                                                @Override
                                                public void alipay() {
                                                    addTip("" + orderValue.getOrderid(), "1", salary);
                                                }

                                                @Override
                                                public void wxpay() {
                                                    addTip("" + orderValue.getOrderid(), "2", salary);
                                                }

                                                @Override
                                                public void balancepay() {
                                                    addTip("" + orderValue.getOrderid(), "3", salary);
                                                }

                                                @Override
                                                public void ccbPay() {
                                                    addTip("" + orderValue.getOrderid(), "8", salary);
                                                }
                                            });

                                        } else {
                                            MyToast.makeText(getActivity(), "请输入金额", 0).show();
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        orderViewHolder_1.tv_oederstate.setText("待接单");
                        orderViewHolder_1.ll_btn_group
                                .getChildAt(1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addSalaryDialog.show();
                                addSalaryDialog.setTitle("添加小费");
                                addSalaryDialog.setSure(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final String salary = addSalaryDialog.getSalary();
                                        if (!CommonUtils.isEmpty(salary)) {
                                            addSalaryDialog.dismiss();
                                            payDepositDialog.show();
                                            payDepositDialog.setPayListener(new PayDepositDialog.PayListener() {
                                                @Override
                                                public void alipay() {
                                                    addTip("" + orderValue.getOrderid(), "1", salary);
                                                }

                                                @Override
                                                public void wxpay() {
                                                    addTip("" + orderValue.getOrderid(), "2", salary);
                                                }

                                                @Override
                                                public void balancepay() {
                                                    addTip("" + orderValue.getOrderid(), "3", salary);
                                                }

                                                @Override
                                                public void ccbPay() {
                                                    addTip("" + orderValue.getOrderid(), "8", salary);
                                                }
                                            });

                                        } else {
                                            MyToast.makeText(getActivity(), "请输入金额", 0).show();
                                        }
                                    }
                                });
                            }
                        });
                    }
                    orderViewHolder_1.orderitem_bt.setText(R.string.chakandindan);
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_1.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_1.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_1.tv_actual_pay.setVisibility(View.GONE);
                    }

                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        orderViewHolder_1.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_1.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_1.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_1.tv_servername.setText(orderValue.getHkpackage_title());
                    }
                    break;
                case 2:
                    // View type 2 offers only the cancel button. Its service name adds combostr
                    // for category 22 only.
                    OrderViewHolder_2 orderViewHolder_2 = (OrderViewHolder_2) holder;
                    if (orderValue.getCategoryid() != 26) {
                        orderViewHolder_2.taocan_new_n.setVisibility(View.GONE);
                    } else {
                        orderViewHolder_2.taocan_new_n.setVisibility(View.VISIBLE);
                    }
                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_2.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_2.ordernum_tv.setText("");
                    }
                    if (orderValue.getCategoryid() == 22) {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            if (!CommonUtils.isEmpty(orderValue.getCombostr())) {
                                orderViewHolder_2.tv_servername.setText(orderValue.getServername() + "(" + orderValue.getCombostr() + ")");
                            } else {
                                orderViewHolder_2.tv_servername.setText("" + orderValue.getServername());
                            }
                        } else {
                            orderViewHolder_2.tv_servername.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            orderViewHolder_2.tv_servername.setText("" + orderValue.getServername());
                        } else {
                            orderViewHolder_2.tv_servername.setText("");
                        }
                    }
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        if (!CommonUtils.isEmpty(orderValue.getAddtime())) {
                            orderViewHolder_2.tv_timetitle.setText("上门时间：" + addtime);
                        } else {
                            orderViewHolder_2.tv_timetitle.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getTimetitle())) {
                            orderViewHolder_2.tv_timetitle.setText("上门时间：" + timetitle);
                        } else {
                            orderViewHolder_2.tv_timetitle.setText("");
                        }
                    }

                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_2.tv_address.setText("服务地址：");
                        orderViewHolder_2.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_2.tv_address.setText("");
                    }
                    orderViewHolder_2.ll_btn_group
                            .getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context.getApplicationContext(), OrderCancelActivity.class).putExtra("orderid", "" + orderValue.getOrderid()));
                        }
                    });
                    orderViewHolder_2.orderitem_bt.setText(R.string.chakandindan);
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_2.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_2.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_2.tv_actual_pay.setVisibility(View.GONE);
                    }

                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        orderViewHolder_2.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_2.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_2.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_2.tv_servername.setText(orderValue.getHkpackage_title());

                    }
                    break;
                case 3:
                    // View type 3 also shows the remaining count and a state label chosen by
                    // category.
                    OrderViewHolder_3 orderViewHolder_3 = (OrderViewHolder_3) holder;

                    if (orderValue.getCategoryid() != 26) {
                        orderViewHolder_3.taocan_new_n.setVisibility(View.GONE);
                    } else {
                        orderViewHolder_3.taocan_new_n.setVisibility(View.VISIBLE);
                    }
                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_3.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_3.ordernum_tv.setText("");
                    }
                    if (orderValue.getCategoryid() == 100) {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            if (!CommonUtils.isEmpty(orderValue.getOrdertype())) {
                                orderViewHolder_3.tv_servername.setText(orderValue.getServername() + "(" + orderValue.getOrdertype() + ")");
                            } else {
                                orderViewHolder_3.tv_servername.setText("" + orderValue.getServername());
                            }
                        } else {
                            orderViewHolder_3.tv_servername.setText("");
                        }
                    } else if (orderValue.getCategoryid() == 22) {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            if (!CommonUtils.isEmpty(orderValue.getCombostr())) {
                                orderViewHolder_3.tv_servername.setText(orderValue.getServername() + "(" + orderValue.getCombostr() + ")");
                            } else {
                                orderViewHolder_3.tv_servername.setText("" + orderValue.getServername());
                            }
                        } else {
                            orderViewHolder_3.tv_servername.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            orderViewHolder_3.tv_servername.setText("" + orderValue.getServername());
                        } else {
                            orderViewHolder_3.tv_servername.setText("");
                        }
                    }
                    // The remaining count appears only when residue_degree is non-empty. Otherwise
                    // the view is hidden, so a recycled row drops an earlier count.
                    if (!CommonUtils.isEmpty(orderValue.getResidue_degree())) {
                        orderViewHolder_3.tv_combocount.setVisibility(View.VISIBLE);
                        orderViewHolder_3.tv_combocount.setText("剩余" + orderValue.getResidue_degree());
                    } else {
                        orderViewHolder_3.tv_combocount.setVisibility(View.GONE);
                    }

                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        if (!CommonUtils.isEmpty(orderValue.getAddtime())) {
                            orderViewHolder_3.tv_timetitle.setText("上门时间：" + addtime);
                        } else {
                            orderViewHolder_3.tv_timetitle.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getTimetitle())) {
                            orderViewHolder_3.tv_timetitle.setText("上门时间：" + timetitle);
                        } else {
                            orderViewHolder_3.tv_timetitle.setText("");
                        }
                    }

                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_3.tv_address.setText("服务地址：");
                        orderViewHolder_3.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_3.tv_address.setText("");
                    }

                    // Categories 14 to 18, 100 and 25 are labelled 待服务. Every other category is
                    // labelled 已出发.
                    if (orderValue.getCategoryid() == 14 || orderValue.getCategoryid() == 15
                            || orderValue.getCategoryid() == 16 || orderValue.getCategoryid() == 17
                            || orderValue.getCategoryid() == 18) {
                        orderViewHolder_3.tv_oederstate.setText("待服务");
                    } else if (orderValue.getCategoryid() == 100 || orderValue.getCategoryid() == 25) {
                        orderViewHolder_3.tv_oederstate.setText("待服务");
                    } else {
                        orderViewHolder_3.tv_oederstate.setText("已出发");
                    }

                    orderViewHolder_3.ll_btn_group
                            .getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context.getApplicationContext(), OrderCancelActivity.class).putExtra("orderid", "" + orderValue.getOrderid()));
                        }
                    });
                    orderViewHolder_3.orderitem_bt.setText(R.string.chakandindan);
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_3.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_3.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_3.tv_actual_pay.setVisibility(View.GONE);
                    }

                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        orderViewHolder_3.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_3.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_3.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_3.tv_servername.setText(orderValue.getHkpackage_title());

                    }
                    break;
                case 4:
                    // View type 4 shows the service time, except for categories 14 to 20. The
                    // buttons offered depend on the category.
                    OrderViewHolder_4 orderViewHolder_4 = (OrderViewHolder_4) holder;
                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_4.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_4.ordernum_tv.setText("");
                    }
                    if (orderValue.getCategoryid() == 100) {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            if (!CommonUtils.isEmpty(orderValue.getOrdertype())) {
                                orderViewHolder_4.tv_servername.setText(orderValue.getServername() + "(" + orderValue.getOrdertype() + ")");
                            } else {
                                orderViewHolder_4.tv_servername.setText("" + orderValue.getServername());
                            }
                        } else {
                            orderViewHolder_4.tv_servername.setText("");
                        }
                        // Only for category 100, the state label carries the service count, e.g. a
                        // totalcount of 3 shows "待确认第3次服务".
                        orderViewHolder_4.tv_oederstate.setText("待确认第" + orderValue.getTotalcount() + "次服务");
                    } else if (orderValue.getCategoryid() == 22) {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            if (!CommonUtils.isEmpty(orderValue.getCombostr())) {
                                orderViewHolder_4.tv_servername.setText(orderValue.getServername() + "(" + orderValue.getCombostr() + ")");
                            } else {
                                orderViewHolder_4.tv_servername.setText("" + orderValue.getServername());
                            }
                        } else {
                            orderViewHolder_4.tv_servername.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            orderViewHolder_4.tv_servername.setText("" + orderValue.getServername());
                        } else {
                            orderViewHolder_4.tv_servername.setText("");
                        }
                    }
                    if (!CommonUtils.isEmpty(orderValue.getResidue_degree())) {
                        orderViewHolder_4.tv_combocount.setVisibility(View.VISIBLE);
                        orderViewHolder_4.tv_combocount.setText("剩余" + orderValue.getResidue_degree());
                    } else {
                        orderViewHolder_4.tv_combocount.setVisibility(View.GONE);
                    }
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        if (!CommonUtils.isEmpty(orderValue.getAddtime())) {
                            orderViewHolder_4.tv_timetitle.setText("上门时间：" + addtime);
                        } else {
                            orderViewHolder_4.tv_timetitle.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getTimetitle())) {
                            orderViewHolder_4.tv_timetitle.setText("上门时间：" + timetitle);
                        } else {
                            orderViewHolder_4.tv_timetitle.setText("");
                        }
                    }

                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_4.tv_address.setText("服务地址：");
                        orderViewHolder_4.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_4.tv_address.setText("");
                    }
                    // This range is 14 to 20, wider than the 14 to 18 used elsewhere. Categories
                    // 19 and 20 also hide the service time here.
                    if (orderValue.getCategoryid() > 13 && orderValue.getCategoryid() < 21) {
                        orderViewHolder_4.tv_servertime.setVisibility(View.GONE);
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getServertime())) {
                            // Servertime has to be a decimal string of a long. Long.valueOf throws
                            // NumberFormatException on anything else, and the exception would
                            // leave onBindViewHolder. The same rule holds wherever servertime is
                            // formatted below.
                            orderViewHolder_4.tv_servertime.setText("服务时间" + CommonUtils.formatTime(Long.valueOf(orderValue.getServertime())));
                        } else {
                            orderViewHolder_4.tv_servertime.setText("");
                        }
                    }
                    int categoryid = orderValue.getCategoryid();
                    // Categories 14 to 18 offer only button 2, which pays the monthly wage through
                    // PayCostActivity with the category id. The cancel and complaint buttons are
                    // hidden for them. Other categories hide button 2.
                    if (categoryid > 13 && categoryid < 19) {
                        orderViewHolder_4.tv_payorder.setText("支付月工资");
                        orderViewHolder_4.ll_btn_group.getChildAt(2).setVisibility(View.VISIBLE);
                        orderViewHolder_4.ll_btn_group.getChildAt(0).setVisibility(View.GONE);
                        orderViewHolder_4.ll_btn_group.getChildAt(1).setVisibility(View.GONE);
                    } else {
                        orderViewHolder_4.ll_btn_group.getChildAt(2).setVisibility(View.GONE);
                    }
                    orderViewHolder_4.ll_btn_group
                            .getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context.getApplicationContext(), OrderCancelActivity.class).putExtra("orderid", "" + orderValue.getOrderid()));
                        }
                    });
                    orderViewHolder_4.ll_btn_group
                            .getChildAt(1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(getActivity(), Complaint_oder.class);
                            // Complaint_oder gets the id under "order_id" as getOrderid returns
                            // it. The "orderid" extras elsewhere are turned into a String first.
                            // Each receiving activity has to read the key with the type it is
                            // given.
                            mIntent.putExtra("order_id", orderValue.getOrderid());
                            startActivity(mIntent);
                        }
                    });
                    orderViewHolder_4.ll_btn_group
                            .getChildAt(2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Button 2 opens PayCostActivity with the order id and the category
                            // id, both as Strings.
                            startActivity(new Intent(context.getApplicationContext(), PayCostActivity.class).putExtra("orderid", "" + orderValue.getOrderid()).putExtra("categoryid", orderValue.getCategoryid() + ""));
                        }
                    });
                    orderViewHolder_4.orderitem_bt.setText(R.string.chakandindan);
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_4.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_4.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_4.tv_actual_pay.setVisibility(View.GONE);
                    }

                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        orderViewHolder_4.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_4.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_4.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_4.tv_servername.setText(orderValue.getHkpackage_title());

                    }
                    break;
                case 5:
                    // View type 5 offers a payment button (button 0) and a complaint button
                    // (button 1). Its service name never gets a suffix.
                    OrderViewHolder_5 orderViewHolder_5 = (OrderViewHolder_5) holder;
                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_5.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_5.ordernum_tv.setText("");
                    }
                    if (!CommonUtils.isEmpty(orderValue.getServername())) {
                        orderViewHolder_5.tv_servername.setText("" + orderValue.getServername());
                    } else {
                        orderViewHolder_5.tv_servername.setText("");
                    }
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        if (!CommonUtils.isEmpty(orderValue.getAddtime())) {
                            orderViewHolder_5.tv_timetitle.setText("上门时间：" + addtime);
                        } else {
                            orderViewHolder_5.tv_timetitle.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getTimetitle())) {
                            orderViewHolder_5.tv_timetitle.setText("上门时间：" + timetitle);
                        } else {
                            orderViewHolder_5.tv_timetitle.setText("");
                        }
                    }
                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_5.tv_address.setText("服务地址：");
                        orderViewHolder_5.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_5.tv_address.setText("");
                    }
                    if (!CommonUtils.isEmpty(orderValue.getServertime())) {
                        orderViewHolder_5.tv_servertime.setText("完成服务" + CommonUtils.formatTime(Long.valueOf(orderValue.getServertime())));
                    } else {
                        orderViewHolder_5.tv_servertime.setText("");
                    }
                    orderViewHolder_5.ll_btn_group
                            .getChildAt(1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(getActivity(), Complaint_oder.class);
                            mIntent.putExtra("order_id", orderValue.getOrderid());
                            startActivity(mIntent);
                        }
                    });

                    orderViewHolder_5.ll_btn_group
                            .getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(getActivity(), PayCostActivity.class);
                            int categoryid = orderValue.getCategoryid();
                            // Categories 14 to 18 open PayCostActivity without the "coupon" extra.
                            // Every other category passes it. The same rule is repeated in view
                            // type 17.
                            if (categoryid != 14 && categoryid != 15 && categoryid != 16 && categoryid != 17 && categoryid != 18) {
                                mIntent.putExtra("coupon", "coupon");
                            }
                            startActivity(mIntent.putExtra("orderid", "" + orderValue.getOrderid()).putExtra("categoryid", categoryid + ""));
                        }
                    });
                    // Only category 26 changes the state text to 服务完成待结算 and swaps the package
                    // icon.
                    if (orderValue.getCategoryid() == 26) {
                        orderViewHolder_5.tv_state.setText("服务完成待结算");
                        orderViewHolder_5.image_taocan_new_n.setImageResource(R.drawable.taocan_new_new);
                    }
                    orderViewHolder_5.orderitem_bt.setText(R.string.chakandindan);
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_5.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_5.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_5.tv_actual_pay.setVisibility(View.GONE);
                    }
                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        orderViewHolder_5.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_5.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_5.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_5.tv_servername.setText(orderValue.getHkpackage_title());

                    }
                    break;
                case 6:
                    // View type 6 shows the price summary, the review button and the complaint
                    // button.
                    OrderViewHolder_6 orderViewHolder_6 = (OrderViewHolder_6) holder;
                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_6.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_6.ordernum_tv.setText("");
                    }
                    if (orderValue.getCategoryid() == 100) {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            if (!CommonUtils.isEmpty(orderValue.getOrdertype())) {
                                orderViewHolder_6.tv_servername.setText(orderValue.getServername() + "(" + orderValue.getOrdertype() + ")");
                            } else {
                                orderViewHolder_6.tv_servername.setText("" + orderValue.getServername());
                            }
                        } else {
                            orderViewHolder_6.tv_servername.setText("");
                        }
                    } else if (orderValue.getCategoryid() == 22) {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            if (!CommonUtils.isEmpty(orderValue.getCombostr())) {
                                orderViewHolder_6.tv_servername.setText(orderValue.getServername() + "(" + orderValue.getCombostr() + ")");
                            } else {
                                orderViewHolder_6.tv_servername.setText("" + orderValue.getServername());
                            }
                        } else {
                            orderViewHolder_6.tv_servername.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            orderViewHolder_6.tv_servername.setText("" + orderValue.getServername());
                        } else {
                            orderViewHolder_6.tv_servername.setText("");
                        }
                    }
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        if (!CommonUtils.isEmpty(orderValue.getAddtime())) {
                            orderViewHolder_6.tv_timetitle.setText("上门时间：" + addtime);
                        } else {
                            orderViewHolder_6.tv_timetitle.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getTimetitle())) {
                            orderViewHolder_6.tv_timetitle.setText("上门时间：" + timetitle);
                        } else {
                            orderViewHolder_6.tv_timetitle.setText("");
                        }
                    }
                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_6.tv_address.setText("服务地址：");
                        orderViewHolder_6.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_6.tv_address.setText("");
                    }

                    // Lastmoney and deposit are turned into strings before the emptiness check.
                    // Categories 14 to 18 show the monthly wage along with the deposit it
                    // includes. Categories 100 and 25 hide the price label and the amount but keep
                    // tv_servicedeposit. Every other category hides all three.
                    if (!CommonUtils.isEmpty(orderValue.getLastmoney() + "") && !CommonUtils.isEmpty(orderValue.getDeposit() + "")) {
                        if (orderValue.getCategoryid() == 14 || orderValue.getCategoryid() == 15
                                || orderValue.getCategoryid() == 16 || orderValue.getCategoryid() == 17
                                || orderValue.getCategoryid() == 18) {
                            orderViewHolder_6.tv_serviceprice.setText("月工资：");
                            // The int cast drops any fraction of lastmoney, e.g. 3500.8 is shown
                            // as ¥3500.
                            orderViewHolder_6.tv_lastmoney.setText("¥" + (int) (orderValue.getLastmoney()));
                            orderViewHolder_6.tv_servicedeposit.setText("."
                                    + (int) (orderValue.getLastmoney()) % 1
                                    * 10 + "(包含定金" + orderValue.getDeposit() + "元)");
                        } else if (orderValue.getCategoryid() == 100 || orderValue.getCategoryid() == 25) {
                            orderViewHolder_6.tv_serviceprice.setVisibility(View.GONE);
                            orderViewHolder_6.tv_lastmoney.setVisibility(View.GONE);

                        } else {
                            orderViewHolder_6.tv_serviceprice.setVisibility(View.GONE);
                            orderViewHolder_6.tv_lastmoney.setVisibility(View.GONE);
                            orderViewHolder_6.tv_servicedeposit.setVisibility(View.GONE);
                        }
                    } else {
                        orderViewHolder_6.tv_serviceprice.setText("");
                    }
                    // Comment_state 1 marks an order that already has a review. Its comment button
                    // is hidden, and if pressed it opens OrderToSay with order_type true.
                    // Otherwise the button opens OrderToSay with order_type false and request code
                    // 111, so the returning result can be matched in onActivityResult.
                    if (orderValue.getComment_state() == 1) {
                        orderViewHolder_6.tv_comment.setVisibility(View.GONE);
                        orderViewHolder_6.tv_comment.setText("查看评价");
                        orderViewHolder_6.tv_oederstate.setText("已评价");
                        orderViewHolder_6.tv_comment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(
                                        context.getApplicationContext(),
                                        OrderToSay.class);
                                intent.putExtra("order_id", orderValue.getOrderid());
                                intent.putExtra("order_type", true);//是否已评论的标志
                                startActivity(intent);
                            }
                        });
                    } else {
                        orderViewHolder_6.tv_comment.setVisibility(View.VISIBLE);
                        orderViewHolder_6.tv_comment.setText("评价");
                        orderViewHolder_6.tv_oederstate.setText("待评价");
                        orderViewHolder_6.tv_comment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(
                                        context.getApplicationContext(),
                                        OrderToSay.class);
                                intent.putExtra("order_id", orderValue.getOrderid());
                                intent.putExtra("order_type", false);
                                startActivityForResult(intent, 111);
                            }
                        });
                    }

                    orderViewHolder_6.ll_btn_group
                            .getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(getActivity(), Complaint_oder.class);
                            mIntent.putExtra("order_id", orderValue.getOrderid());
                            startActivity(mIntent);
                        }
                    });
                    orderViewHolder_6.orderitem_bt.setText(R.string.chakandindan);
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_6.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_6.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_6.tv_actual_pay.setVisibility(View.GONE);
                    }
                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        orderViewHolder_6.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_6.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_6.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_6.tv_servername.setText(orderValue.getHkpackage_title());

                    }
                    break;
                case 7:
                    // View type 7 offers only the complaint button, on button 0.
                    OrderViewHolder_7 orderViewHolder_7 = (OrderViewHolder_7) holder;
                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_7.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_7.ordernum_tv.setText("");
                    }
                    if (orderValue.getCategoryid() == 100) {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            if (!CommonUtils.isEmpty(orderValue.getOrdertype())) {
                                orderViewHolder_7.tv_servername.setText(orderValue.getServername() + "(" + orderValue.getOrdertype() + ")");
                            } else {
                                orderViewHolder_7.tv_servername.setText("" + orderValue.getServername());
                            }
                        } else {
                            orderViewHolder_7.tv_servername.setText("");
                        }
                    } else if (orderValue.getCategoryid() == 22) {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            if (!CommonUtils.isEmpty(orderValue.getCombostr())) {
                                orderViewHolder_7.tv_servername.setText(orderValue.getServername() + "(" + orderValue.getCombostr() + ")");
                            } else {
                                orderViewHolder_7.tv_servername.setText("" + orderValue.getServername());
                            }
                        } else {
                            orderViewHolder_7.tv_servername.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            orderViewHolder_7.tv_servername.setText("" + orderValue.getServername());
                        } else {
                            orderViewHolder_7.tv_servername.setText("");
                        }
                    }
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        if (!CommonUtils.isEmpty(orderValue.getAddtime())) {
                            orderViewHolder_7.tv_timetitle.setText("上门时间：" + addtime);
                        } else {
                            orderViewHolder_7.tv_timetitle.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getTimetitle())) {
                            orderViewHolder_7.tv_timetitle.setText("上门时间：" + timetitle);
                        } else {
                            orderViewHolder_7.tv_timetitle.setText("");
                        }
                    }
                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_7.tv_address.setText("服务地址：");
                        orderViewHolder_7.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_7.tv_address.setText("");
                    }
                    orderViewHolder_7.ll_btn_group
                            .getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(getActivity(), Complaint_oder.class);
                            mIntent.putExtra("order_id", orderValue.getOrderid());
                            startActivity(mIntent);
                        }
                    });
                    orderViewHolder_7.orderitem_bt.setText(R.string.chakandindan);
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_7.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_7.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_7.tv_actual_pay.setVisibility(View.GONE);
                    }

                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        orderViewHolder_7.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_7.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_7.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_7.tv_servername.setText(orderValue.getHkpackage_title());
                    }
                    break;
                case 8:
                    // View type 8 wires no group buttons. It fills only the fields its holder
                    // looks up.
                    OrderViewHolder_8 orderViewHolder_8 = (OrderViewHolder_8) holder;
                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_8.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_8.ordernum_tv.setText("");
                    }
                    if (!CommonUtils.isEmpty(orderValue.getServername())) {
                        orderViewHolder_8.tv_servername.setText("" + orderValue.getServername());
                    } else {
                        orderViewHolder_8.tv_servername.setText("");
                    }
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        if (!CommonUtils.isEmpty(orderValue.getAddtime())) {
                            orderViewHolder_8.tv_timetitle.setText("上门时间：" + addtime);
                        } else {
                            orderViewHolder_8.tv_timetitle.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getTimetitle())) {
                            orderViewHolder_8.tv_timetitle.setText("上门时间：" + timetitle);
                        } else {
                            orderViewHolder_8.tv_timetitle.setText("");
                        }
                    }
                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_8.tv_address.setText("服务地址：");
                        orderViewHolder_8.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_8.tv_address.setText("");
                    }
                    orderViewHolder_8.orderitem_bt.setText(R.string.chakandindan);
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_8.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_8.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_8.tv_actual_pay.setVisibility(View.GONE);
                    }

                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        orderViewHolder_8.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_8.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_8.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_8.tv_servername.setText(orderValue.getHkpackage_title());

                    }
                    break;
                case 9:
                    OrderViewHolder_9 orderViewHolder_9 = (OrderViewHolder_9) holder;
                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_9.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_9.ordernum_tv.setText("");
                    }
                    if (!CommonUtils.isEmpty(orderValue.getServername())) {
                        orderViewHolder_9.tv_servername.setText("" + orderValue.getServername());
                    } else {
                        orderViewHolder_9.tv_servername.setText("");
                    }
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        if (!CommonUtils.isEmpty(orderValue.getAddtime())) {
                            orderViewHolder_9.tv_timetitle.setText("上门时间：" + addtime);
                        } else {
                            orderViewHolder_9.tv_timetitle.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getTimetitle())) {
                            orderViewHolder_9.tv_timetitle.setText("上门时间：" + timetitle);
                        } else {
                            orderViewHolder_9.tv_timetitle.setText("");
                        }
                    }
                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_9.tv_address.setText("服务地址：");
                        orderViewHolder_9.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_9.tv_address.setText("");
                    }
                    orderViewHolder_9.ll_btn_group
                            .getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    orderViewHolder_9.orderitem_bt.setText(R.string.chakandindan);
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_9.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_9.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_9.tv_actual_pay.setVisibility(View.GONE);
                    }

                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        orderViewHolder_9.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_9.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_9.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_9.tv_servername.setText(orderValue.getHkpackage_title());

                    }
                    break;
                case 10:
                    // View type 10 offers cancel (button 0) and confirm (button 1). The confirm
                    // button calls comfirmMultiOrder with the order id as a String.
                    OrderViewHolder_10 orderViewHolder_10 = (OrderViewHolder_10) holder;
                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_10.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_10.ordernum_tv.setText("");
                    }
                    if (!CommonUtils.isEmpty(orderValue.getServername())) {
                        orderViewHolder_10.tv_servername.setText("" + orderValue.getServername());
                    } else {
                        orderViewHolder_10.tv_servername.setText("");
                    }
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        if (!CommonUtils.isEmpty(orderValue.getAddtime())) {
                            orderViewHolder_10.tv_timetitle.setText("上门时间：" + addtime);
                        } else {
                            orderViewHolder_10.tv_timetitle.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getTimetitle())) {
                            orderViewHolder_10.tv_timetitle.setText("上门时间：" + timetitle);
                        } else {
                            orderViewHolder_10.tv_timetitle.setText("");
                        }
                    }
                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_10.tv_address.setText("服务地址：");
                        orderViewHolder_10.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_10.tv_address.setText("");
                    }
                    orderViewHolder_10.ll_btn_group
                            .getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context.getApplicationContext(), OrderCancelActivity.class).putExtra("orderid", "" + orderValue.getOrderid()));
                        }
                    });
                    orderViewHolder_10.ll_btn_group
                            .getChildAt(1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comfirmMultiOrder("" + orderValue.getOrderid());
                        }
                    });
                    orderViewHolder_10.orderitem_bt.setText(R.string.chakandindan);
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_10.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_10.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_10.tv_actual_pay.setVisibility(View.GONE);
                    }

                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        orderViewHolder_10.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_10.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_10.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_10.tv_servername.setText(orderValue.getHkpackage_title());

                    }
                    break;
                case 11:
                    // View type 11 sets both the state label and the text of button 0 from the
                    // category, before the common fields.
                    OrderViewHolder_11 orderViewHolder_11 = (OrderViewHolder_11) holder;
                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_11.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_11.ordernum_tv.setText("");
                    }
                    int categoryid1 = orderValue.getCategoryid();
                    // There are three payment paths by category. Categories 14 to 18 pay with key
                    // "2" and no coupon. Categories 10 to 13 pay the repair fee. All other
                    // categories pay the service fee. The last two send the same extras, state and
                    // coupon included, and differ only in their labels.
                    if (categoryid1 == 14 || categoryid1 == 15 || categoryid1 == 16 || categoryid1 == 17 || categoryid1 == 18) {
                        orderViewHolder_11.tv_oederstate.setText("待支付");
                        ((TextView) orderViewHolder_11.ll_btn_group.getChildAt(0)).setText("待支付");
                        orderViewHolder_11.ll_btn_group.getChildAt(0)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Categories 14 to 18 open the payment with key "2" and
                                        // without state or coupon.
                                        startActivity(new Intent(context.getApplicationContext(), PayCostActivity.class).putExtra("orderid", "" + orderValue.getOrderid()).putExtra("categoryid", "" + orderValue.getCategoryid()).putExtra("key", "2"));
                                    }
                                });
                    } else if (categoryid1 == 10 || categoryid1 == 11 || categoryid1 == 12 || categoryid1 == 13) {
                        orderViewHolder_11.tv_oederstate.setText("待支付维修金");
                        ((TextView) orderViewHolder_11.ll_btn_group.getChildAt(0)).setText("支付维修金");
                        orderViewHolder_11.ll_btn_group.getChildAt(0)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(context.getApplicationContext(), PayCostActivity.class).putExtra("orderid", "" + orderValue.getOrderid()).putExtra("categoryid", "" + orderValue.getCategoryid()).putExtra("state", "" + orderValue.getState()).putExtra("coupon", "coupon"));
                                    }
                                });
                    } else {
                        orderViewHolder_11.tv_oederstate.setText("待支付服务费");
                        ((TextView) orderViewHolder_11.ll_btn_group.getChildAt(0)).setText("支付服务费");
                        orderViewHolder_11.ll_btn_group.getChildAt(0)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(context.getApplicationContext(), PayCostActivity.class).putExtra("orderid", "" + orderValue.getOrderid()).putExtra("categoryid", "" + orderValue.getCategoryid()).putExtra("state", "" + orderValue.getState()).putExtra("coupon", "coupon"));
                                    }
                                });
                    }
                    if (!CommonUtils.isEmpty(orderValue.getServername())) {
                        orderViewHolder_11.tv_servername.setText("" + orderValue.getServername());
                    } else {
                        orderViewHolder_11.tv_servername.setText("");
                    }
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        if (!CommonUtils.isEmpty(orderValue.getAddtime())) {
                            orderViewHolder_11.tv_timetitle.setText("上门时间：" + addtime);
                        } else {
                            orderViewHolder_11.tv_timetitle.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getTimetitle())) {
                            orderViewHolder_11.tv_timetitle.setText("上门时间：" + timetitle);
                        } else {
                            orderViewHolder_11.tv_timetitle.setText("");
                        }
                    }
                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_11.tv_address.setText("服务地址：");
                        orderViewHolder_11.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_11.tv_address.setText("");
                    }

                    if (!CommonUtils.isEmpty(orderValue.getServertime())) {
                        orderViewHolder_11.tv_servertime.setText("完成服务" + CommonUtils.formatTime(Long.valueOf(orderValue.getServertime())));
                    } else {
                        orderViewHolder_11.tv_servertime.setText("");
                    }
                    // Button 1 opens the complaint screen, as on view types 5 and 17.
                    orderViewHolder_11.ll_btn_group
                            .getChildAt(1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(getActivity(), Complaint_oder.class);
                            mIntent.putExtra("order_id", orderValue.getOrderid());
                            startActivity(mIntent);
                        }
                    });
                    orderViewHolder_11.orderitem_bt.setText(R.string.chakandindan);
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_11.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_11.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_11.tv_actual_pay.setVisibility(View.GONE);
                    }

                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        orderViewHolder_11.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_11.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_11.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_11.tv_servername.setText(orderValue.getHkpackage_title());

                    }


                    break;
                case 12:
                    // View type 12 has one button, which confirms the order through comfirmOrder.
                    OrderViewHolder_12 orderViewHolder_12 = (OrderViewHolder_12) holder;
                    // Only categories 14 to 18 set this state text here. Other categories leave
                    // the state label unchanged.
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        orderViewHolder_12.tv_oederstate.setText("缴清费用待确认");
                    }
                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_12.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_12.ordernum_tv.setText("");
                    }
                    if (!CommonUtils.isEmpty(orderValue.getServername())) {
                        orderViewHolder_12.tv_servername.setText("" + orderValue.getServername());
                    } else {
                        orderViewHolder_12.tv_servername.setText("");
                    }
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        if (!CommonUtils.isEmpty(orderValue.getAddtime())) {
                            orderViewHolder_12.tv_timetitle.setText("上门时间：" + addtime);
                        } else {
                            orderViewHolder_12.tv_timetitle.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getTimetitle())) {
                            orderViewHolder_12.tv_timetitle.setText("上门时间：" + timetitle);
                        } else {
                            orderViewHolder_12.tv_timetitle.setText("");
                        }
                    }

                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_12.tv_address.setText("服务地址：");
                        orderViewHolder_12.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_12.tv_address.setText("");
                    }

                    if (!CommonUtils.isEmpty(orderValue.getServertime())) {
                        // FormatTime is applied twice. The first result only decides whether the
                        // row shows text. An empty formatted value clears the label rather than
                        // showing "完成服务" alone.
                        if (!CommonUtils.isEmpty(CommonUtils.formatTime(Long.valueOf(orderValue.getServertime())))) {
                            orderViewHolder_12.tv_servertime.setText("完成服务" + CommonUtils.formatTime(Long.valueOf(orderValue.getServertime())));
                        } else {
                            orderViewHolder_12.tv_servertime.setText("");
                        }
                    } else {
                        orderViewHolder_12.tv_servertime.setText("");
                    }
                    orderViewHolder_12.ll_btn_group
                            .getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comfirmOrder("" + orderValue.getOrderid());
                        }
                    });
                    orderViewHolder_12.orderitem_bt.setText(R.string.chakandindan);
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_12.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_12.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_12.tv_actual_pay.setVisibility(View.GONE);
                    }

                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        orderViewHolder_12.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_12.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_12.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_12.tv_servername.setText(orderValue.getHkpackage_title());

                    }
                    break;
                case 13:
                    // View type 13 wires no group buttons and shows the completed service time.
                    OrderViewHolder_13 orderViewHolder_13 = (OrderViewHolder_13) holder;
                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_13.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_13.ordernum_tv.setText("");
                    }
                    if (!CommonUtils.isEmpty(orderValue.getServername())) {
                        orderViewHolder_13.tv_servername.setText("" + orderValue.getServername());
                    } else {
                        orderViewHolder_13.tv_servername.setText("");
                    }
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        if (!CommonUtils.isEmpty(orderValue.getAddtime())) {
                            orderViewHolder_13.tv_timetitle.setText("上门时间：" + addtime);
                        } else {
                            orderViewHolder_13.tv_timetitle.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getTimetitle())) {
                            orderViewHolder_13.tv_timetitle.setText("上门时间：" + timetitle);
                        } else {
                            orderViewHolder_13.tv_timetitle.setText("");
                        }
                    }

                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_13.tv_address.setText("服务地址：");
                        orderViewHolder_13.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_13.tv_address.setText("");
                    }
                    if (!CommonUtils.isEmpty(orderValue.getServertime())) {
                        orderViewHolder_13.tv_servertime.setText("完成服务" + CommonUtils.formatTime(Long.valueOf(orderValue.getServertime())));
                    } else {
                        orderViewHolder_13.tv_servertime.setText("");
                    }
                    orderViewHolder_13.orderitem_bt.setText(R.string.chakandindan);
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_13.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_13.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_13.tv_actual_pay.setVisibility(View.GONE);
                    }

                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        orderViewHolder_13.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_13.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_13.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_13.tv_servername.setText(orderValue.getHkpackage_title());

                    }
                    break;
                case 14:
                    // View type 14 has one button, which opens PayCostActivity with the order id
                    // and category id and no coupon.
                    OrderViewHolder_14 orderViewHolder_14 = (OrderViewHolder_14) holder;
                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_14.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_14.ordernum_tv.setText("");
                    }
                    if (!CommonUtils.isEmpty(orderValue.getServername())) {
                        orderViewHolder_14.tv_servername.setText("" + orderValue.getServername());
                    } else {
                        orderViewHolder_14.tv_servername.setText("");
                    }
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        if (!CommonUtils.isEmpty(orderValue.getAddtime())) {
                            orderViewHolder_14.tv_timetitle.setText("上门时间：" + addtime);
                        } else {
                            orderViewHolder_14.tv_timetitle.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getTimetitle())) {
                            orderViewHolder_14.tv_timetitle.setText("上门时间：" + timetitle);
                        } else {
                            orderViewHolder_14.tv_timetitle.setText("");
                        }
                    }
                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_14.tv_address.setText("服务地址：");
                        orderViewHolder_14.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_14.tv_address.setText("");
                    }
                    if (!CommonUtils.isEmpty(orderValue.getServertime())) {
                        orderViewHolder_14.tv_servertime.setText("完成服务" + CommonUtils.formatTime(Long.valueOf(orderValue.getServertime())));
                    } else {
                        orderViewHolder_14.tv_servertime.setText("");
                    }
                    orderViewHolder_14.ll_btn_group
                            .getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context.getApplicationContext(), PayCostActivity.class).putExtra("orderid", "" + orderValue.getOrderid()).putExtra("categoryid", "" + orderValue.getCategoryid()));
                        }
                    });
                    orderViewHolder_14.orderitem_bt.setText(R.string.chakandindan);
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_14.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_14.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_14.tv_actual_pay.setVisibility(View.GONE);
                    }

                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        orderViewHolder_14.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_14.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_14.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_14.tv_servername.setText(orderValue.getHkpackage_title());

                    }
                    break;
                case 17:
                    // View type 17 offers payment (button 0) and complaint (button 1). Its main
                    // button depends on Constants.ORDERFORRK.
                    OrderViewHolder_17 orderViewHolder_17 = (OrderViewHolder_17) holder;
                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_17.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_17.ordernum_tv.setText("");
                    }
                    if (!CommonUtils.isEmpty(orderValue.getServername())) {
                        orderViewHolder_17.tv_servername.setText("" + orderValue.getServername());
                    } else {
                        orderViewHolder_17.tv_servername.setText("");
                    }
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        if (!CommonUtils.isEmpty(orderValue.getAddtime())) {
                            orderViewHolder_17.tv_timetitle.setText("上门时间：" + addtime);
                        } else {
                            orderViewHolder_17.tv_timetitle.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getTimetitle())) {
                            orderViewHolder_17.tv_timetitle.setText("上门时间：" + timetitle);
                        } else {
                            orderViewHolder_17.tv_timetitle.setText("");
                        }
                    }
                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_17.tv_address.setText("服务地址：");
                        orderViewHolder_17.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_17.tv_address.setText("");
                    }
                    if (!CommonUtils.isEmpty(orderValue.getServertime())) {
                        orderViewHolder_17.tv_servertime.setText("完成服务" + CommonUtils.formatTime(Long.valueOf(orderValue.getServertime())));
                    } else {
                        orderViewHolder_17.tv_servertime.setText("");
                    }

                    orderViewHolder_17.ll_btn_group
                            .getChildAt(1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(getActivity(), Complaint_oder.class);
                            mIntent.putExtra("order_id", orderValue.getOrderid());
                            startActivity(mIntent);
                        }
                    });

                    orderViewHolder_17.ll_btn_group
                            .getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(getActivity(), PayCostActivity.class);
                            int categoryid = orderValue.getCategoryid();
                            if (categoryid != 14 && categoryid != 15 && categoryid != 16 && categoryid != 17 && categoryid != 18) {
                                mIntent.putExtra("coupon", "coupon");
                            }
                            startActivity(mIntent.putExtra("orderid", "" + orderValue.getOrderid()).putExtra("categoryid", categoryid + ""));
                        }
                    });
                    // Only categories 14 and 18, not the whole range 14 to 18, change the state
                    // text to 去续费.
                    if (orderValue.getCategoryid() == 14 || orderValue.getCategoryid() == 18) {
                        orderViewHolder_17.tv_state.setText("去续费");
                    }
                    // Constants.ORDERFORRK sets the main button. With 5 it shows 预约上门 and opens
                    // the order detail with showtimechoose set to true. With 4 it keeps the 查看订单
                    // label. The value is read at bind time, so rows bound earlier keep their
                    // button until they are bound again.
                    if (Constants.ORDERFORRK == 5) {
                        orderViewHolder_17.orderitem_bt.setText(R.string.yuyueshangmen);
                        orderViewHolder_17.orderitem_bt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d("timechoose", "时间选择器打开");
                                startActivity(new Intent(context.getApplicationContext(), OrderDetialActivity.class)
                                        .putExtra("orderid", "" + orderValue.getOrderid())
                                        .putExtra("showtimechoose", true));
                            }
                        });
                    } else if (Constants.ORDERFORRK == 4) {
                        // With 4 only the label is set here. No new click listener is installed on
                        // the main button.
                        orderViewHolder_17.orderitem_bt.setText(R.string.chakandindan);
                    }
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_17.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_17.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_17.tv_actual_pay.setVisibility(View.GONE);
                    }

                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        orderViewHolder_17.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_17.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_17.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_17.tv_servername.setText(orderValue.getHkpackage_title());

                    }
                    break;
                case 19:
                    // View type 19 offers only the cancel button. Its service name adds combostr
                    // for category 22.
                    OrderViewHolder_19 orderViewHolder_19 = (OrderViewHolder_19) holder;
                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_19.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_19.ordernum_tv.setText("");
                    }
                    if (orderValue.getCategoryid() == 22) {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            if (!CommonUtils.isEmpty(orderValue.getCombostr())) {
                                orderViewHolder_19.tv_servername.setText(orderValue.getServername() + "(" + orderValue.getCombostr() + ")");
                            } else {
                                orderViewHolder_19.tv_servername.setText("" + orderValue.getServername());
                            }
                        } else {
                            orderViewHolder_19.tv_servername.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getServername())) {
                            orderViewHolder_19.tv_servername.setText("" + orderValue.getServername());
                        } else {
                            orderViewHolder_19.tv_servername.setText("");
                        }
                    }
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        if (!CommonUtils.isEmpty(orderValue.getAddtime())) {
                            orderViewHolder_19.tv_timetitle.setText("上门时间：" + addtime);
                        } else {
                            orderViewHolder_19.tv_timetitle.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getTimetitle())) {
                            orderViewHolder_19.tv_timetitle.setText("上门时间：" + timetitle);
                        } else {
                            orderViewHolder_19.tv_timetitle.setText("");
                        }
                    }
                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_19.tv_address.setText("服务地址：");
                        orderViewHolder_19.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_19.tv_address.setText("");
                    }
                    orderViewHolder_19.ll_btn_group
                            .getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context.getApplicationContext(), OrderCancelActivity.class).putExtra("orderid", "" + orderValue.getOrderid()));
                        }
                    });
                    orderViewHolder_19.orderitem_bt.setText(R.string.chakandindan);
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_19.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_19.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_19.tv_actual_pay.setVisibility(View.GONE);
                    }

                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        orderViewHolder_19.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_19.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_19.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_19.tv_servername.setText(orderValue.getHkpackage_title());

                    }
                    break;
                case 20:
                    // View type 20 has one button, which places a phone call after the login
                    // check.
                    OrderViewHolder_20 orderViewHolder_20 = (OrderViewHolder_20) holder;
                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_20.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_20.ordernum_tv.setText("");
                    }
                    if (!CommonUtils.isEmpty(orderValue.getServername())) {
                        orderViewHolder_20.tv_servername.setText("" + orderValue.getServername());
                    } else {
                        orderViewHolder_20.tv_servername.setText("");
                    }
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        if (!CommonUtils.isEmpty(orderValue.getAddtime())) {
                            orderViewHolder_20.tv_timetitle.setText("上门时间：" + addtime);
                        } else {
                            orderViewHolder_20.tv_timetitle.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getTimetitle())) {
                            orderViewHolder_20.tv_timetitle.setText("上门时间：" + timetitle);
                        } else {
                            orderViewHolder_20.tv_timetitle.setText("");
                        }
                    }
                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_20.tv_address.setText("服务地址：");
                        orderViewHolder_20.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_20.tv_address.setText("");
                    }
                    orderViewHolder_20.ll_btn_group
                            .getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The call is placed only when mBaseActivity.checkGoLogin() returns
                            // true.
                            if (mBaseActivity.checkGoLogin()) {
                                CommonUtils.callPhone(getActivity(), "400-000-0000");
                            }
                        }
                    });
                    orderViewHolder_20.orderitem_bt.setText(R.string.chakandindan);
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_20.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_20.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_20.tv_actual_pay.setVisibility(View.GONE);
                    }

                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        orderViewHolder_20.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_20.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_20.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_20.tv_servername.setText(orderValue.getHkpackage_title());

                    }
                    break;

                case 99:
                    //订单取消
                    OrderViewHolder_7 orderViewHolder_99 = (OrderViewHolder_7) holder;
                    // View type 99 reuses OrderViewHolder_7, so its layout must contain every view
                    // that holder looks up. The state label is fixed to 订单取消 before the other
                    // fields are filled.
                    orderViewHolder_99.tv_oederstate.setText("订单取消");
                    if (orderValue.getCategoryid() != 26) {
                        orderViewHolder_99.taocan_new_n.setVisibility(View.GONE);
                    } else {
                        orderViewHolder_99.taocan_new_n.setVisibility(View.VISIBLE);
                    }
                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_99.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_99.ordernum_tv.setText("");
                    }
                    if (!CommonUtils.isEmpty(orderValue.getServername())) {
                        orderViewHolder_99.tv_servername.setText("" + orderValue.getServername());
                    } else {
                        orderViewHolder_99.tv_servername.setText("");
                    }
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        if (!CommonUtils.isEmpty(orderValue.getAddtime())) {
                            orderViewHolder_99.tv_timetitle.setText("上门时间：" + addtime);
                        } else {
                            orderViewHolder_99.tv_timetitle.setText("");
                        }
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getTimetitle())) {
                            orderViewHolder_99.tv_timetitle.setText("上门时间：" + timetitle);
                        } else {
                            orderViewHolder_99.tv_timetitle.setText("");
                        }
                    }
                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_99.tv_address.setText("服务地址：");
                        orderViewHolder_99.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_99.tv_address.setText("");
                    }
                    orderViewHolder_99.ll_btn_group
                            .getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(getActivity(), Complaint_oder.class);
                            mIntent.putExtra("order_id", orderValue.getOrderid());
                            startActivity(mIntent);
                        }
                    });
                    orderViewHolder_99.orderitem_bt.setText(R.string.chakandindan);
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_99.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_99.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_99.tv_actual_pay.setVisibility(View.GONE);
                    }

                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        orderViewHolder_99.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_99.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_99.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_99.tv_servername.setText(orderValue.getHkpackage_title());

                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * This holder is used for the footer row, view type 100. It only looks up the icon, the
         * text and the "more" container, and the getters hand them out.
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

        /**
         * This holder is used for view type 8. It looks up the seven text views that the case 8
         * branch writes, so the layout must contain each of these ids.
         */
        private class OrderViewHolder_8 extends RecyclerView.ViewHolder {

            private final TextView orderitem_bt;
            private final TextView tv_address2;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_servername;
            private final TextView ordernum_tv;
            private final TextView tv_actual_pay;

            public OrderViewHolder_8(View view) {
                super(view);
                orderitem_bt = (TextView) view
                        .findViewById(R.id.bt_order_item);
                tv_servername = (TextView) view.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) view.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_address2 = (TextView) view.findViewById(R.id.tv_address2);
                ordernum_tv = (TextView) view.findViewById(R.id.ordernum_tv);
                tv_actual_pay = (TextView) view.findViewById(R.id.tv_actual_pay);

            }

        }
    }
}
