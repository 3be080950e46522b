/*
 * Shows the signed-in user's orders in a pull-to-refresh RecyclerView, loading them page by page
 * from a form-encoded POST endpoint and parsing the replies with Gson into OrderValue rows.
 * getOrderList drives the list. A pull, a resume or an action's reload asks for page 1 and clears
 * orderValueList first, while scrolling onto the footer row asks for mPage + 1 and appends, gated
 * by isLoading and isHaveMore. OrderListAdapter picks a row layout from each order's state and
 * wires the row's buttons either to request methods here (cancel, deposit, tip, confirm) or to
 * other screens. Deposit and tip replies may launch the Alipay or WeChat Pay client, and the
 * Alipay result comes back through mHandler on the thread that created it. Payment-deadline
 * countdowns on state-0 rows are TimeCount timers tracked in timeCounts and cancelled in
 * onDestroyView.
 */
package com.fenrotix.uncleserver.view.Order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.AnimPtrFrameLayout;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.OrderValue;
import com.fenrotix.uncleserver.data.model.PayInfo;
import com.fenrotix.uncleserver.params.AddTipParams;
import com.fenrotix.uncleserver.params.CancelParams;
import com.fenrotix.uncleserver.params.ChangeTcServiceTimeParams;
import com.fenrotix.uncleserver.params.GetOrderListParams;
import com.fenrotix.uncleserver.params.PayDepositParams;
import com.fenrotix.uncleserver.pay.AliPayResult;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetPayResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Customerview.BlankView;
import com.fenrotix.uncleserver.view.Dialog.AddTipDialog;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.PayDepositDialog;
import com.fenrotix.uncleserver.view.Fragment.NewOrderFragment;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.BaseFragment;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Order list screen: loads the user's orders page by page, cancels bookings and adds tips.
 */
public class OrderListFragment extends BaseFragment implements NewOrderFragment.Refresh {
    /**
     * Host context captured in onAttach and used for toasts, Retrofit builders and row click
     * intents. aliPay casts it to BaseActivity for PayTask, so Alipay payment needs a BaseActivity
     * host; any other host fails that cast with a ClassCastException.
     */
    public Context context;
    /**
     * Kept as a field because the scroll listener asks it for the last visible position and the
     * item count on every scroll event.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Empty-state view that takes the RecyclerView's place in three cases: the first page is
     * empty, no user is logged in, or a connection fails while the device is offline. The code
     * always toggles the two views' visibility as a pair.
     */
    private BlankView blank_view;
    private RecyclerView mRecyclerView;
    /**
     * Pull-to-refresh container whose handler restarts the list at page 1. Every request path in
     * getOrderList calls refreshComplete, so the header collapses after success, after failure and
     * in the not-logged-in case.
     */
    private AnimPtrFrameLayout ptrFrameLayout;
    /**
     * True from the moment a list request is enqueued until its response or failure arrives. While
     * it is set, the scroll listener starts no further page load, which keeps at most one append
     * in flight at a time.
     */
    private boolean isLoading;
    /**
     * Result flag for the parent fragment, written only when Constants.ORDERFORRK is 4. It is true
     * after a reply that adds orders or is a later page, and false after an empty first page.
     */
    private boolean isHaveList;
    /**
     * Copy of the server's havemore flag from the last parsed page, true only for the value 1. It
     * starts false, so scrolling cannot request page 2 before the first page has answered.
     */
    private boolean isHaveMore = false;
    /**
     * Value of the "tag" argument read in onAttach. Every getOrderList call made here passes it as
     * the ordertriage field.
     */
    private String mType = "";
    /**
     * Page most recently requested. It starts at 1 and is set back to 1 by every refresh path. The
     * scroll listener raises it by one before an append, and onFailure lowers it by one when that
     * append fails.
     */
    private int mPage = 1;
    private String currentSecond = "";
    /**
     * Backing list shared by reference with OrderListAdapter, created in onViewCreated.
     * getOrderList clears and fills this same instance and then calls notifyDataSetChanged;
     * replacing the reference instead would leave the adapter showing the old list.
     */
    private List<OrderValue> orderValueList;
    private LoadingDialog dialog;
    private OrderListAdapter orderListAdapter;
    /**
     * One pay-type dialog reused by all rows. A row click shows it and then installs a new
     * PayListener that captures that row's order, so the choice made in the dialog applies to the
     * most recently clicked row.
     */
    private PayDepositDialog payDepositDialog;
    /**
     * Parent screen set through setOrderFragement. When Constants.ORDERFORRK is 4, getOrderList
     * calls its setRedPointVisiable after each parsed page, so this must be set before the first
     * reply arrives in that mode.
     */
    private NewOrderFragment orderFragment;
    /**
     * Replaced on each wxPay call by an API object built for that payment's app id.
     */
    private IWXAPI iwxapi;
    /**
     * Scratch reference used while binding a row. The lasting link between a row and its timer is
     * the item view's tag, not this field.
     */
    private TimeCount timeCount;
    /**
     * Registry of payment countdowns. onBindViewHolder adds each timer it starts and removes the
     * one it cancels when a state-0 holder is bound again. onDestroyView cancels whatever is left,
     * so no timer keeps writing into views of a destroyed layout.
     */
    private final List<TimeCount> timeCounts = new ArrayList<TimeCount>();
    private String curYear;
    private int year;
    private int month;
    private String months;
    private int day;
    private String days;
    private int hour;
    private String hours;
    private int min;
    private String mins;

    /**
     * Message.what value that tags an Alipay result. aliPay's worker thread sends it and
     * handleMessage acts only on messages carrying it, so both places must use this constant.
     */
    private static final int SDK_PAY_FLAG = 1;
    private String servertime;

    // 支付宝支付结果回调
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // Wraps the raw string returned by PayTask.pay; only its result status decides the
                // branch below.
                AliPayResult payResult = new AliPayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Status "9000" shows the payment-succeeded toast and reloads page 1 so the paid
                // order appears in its new state. "8000" reports that the result is still being
                // confirmed and leaves the list as it is. Any other value shows the payment-failed
                // toast; a null status lands there too, because TextUtils.equals treats null as
                // unequal to a string.
                if (TextUtils.equals(resultStatus, "9000")) {
                    MyToast.makeText(context, "  支付成功  ", Toast.LENGTH_SHORT).show();
                    updateOrderList();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    MyToast.makeText(context, "  支付结果确认中  ", Toast.LENGTH_SHORT).show();
                } else {
                    MyToast.makeText(context, "  支付失败  ", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Captures the host context and reads the "tag" argument before the view exists. The fragment
     * must be created with an arguments Bundle, because getArguments() returns null otherwise and
     * the getString call would throw. A Bundle without "tag" gives mType null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        mType = getArguments().getString("tag");
    }

    /**
     * Inflates the list layout with attachToRoot false, since the fragment manager attaches the
     * returned view itself, and looks up the three views the list code toggles. The tip dialog and
     * loading dialog are built here from the host, so they exist before any row can be clicked.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.orderlist_fragment_layout, container, false);
        ptrFrameLayout = (AnimPtrFrameLayout) rootView.findViewById(R.id.ptrframlayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        blank_view = (BlankView) rootView.findViewById(R.id.blank_view);
        addSalaryDialog = new AddTipDialog(getActivity());
        dialog = new LoadingDialog(getContext());
        return rootView;
    }

    /**
     * Runs after createView, so the views looked up there are available. It builds the list, the
     * adapter, the scroll pager and the refresh handler. It ends with autoRefresh, so the first
     * page loads through the same onRefreshBegin path that a user's pull takes.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new empty list is made each time the view is created. The adapter built below receives
        // this same instance, so the two stay in step only as long as neither reference is
        // replaced.
        orderValueList = new ArrayList<OrderValue>();
        linearLayoutManager = new LinearLayoutManager(mBaseActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        orderListAdapter = new OrderListAdapter(orderValueList);
        mRecyclerView.setAdapter(orderListAdapter);
        // Endless-scroll trigger, checked on every scroll event.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //加载更多
                if (linearLayoutManager.findLastVisibleItemPosition() == linearLayoutManager.getItemCount() - 1 && dy > 0 && isHaveMore && !isLoading) {
                    // Raised before the request goes out. If the append fails, onFailure lowers it
                    // again, so the same page is tried on the next scroll.
                    mPage++;
                    getOrderList(mPage, mType, false);
                }
            }
        });
        // Connects the pull gesture to a page-1 reload.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the pull start only when the RecyclerView cannot scroll further up, so a
                // downward drag in the middle of the list scrolls it instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull resets to page 1 and passes refresh true, so the reply replaces the rows
                // instead of being appended after them.
                mPage = 1;
                getOrderList(mPage, mType, true);
            }
        });
        // The row buttons that open this dialog exist only once the adapter binds rows, which
        // happens after this method has run.
        payDepositDialog = new PayDepositDialog(getActivity());
        // Shows the refresh header and fires onRefreshBegin, which makes the first request. If no
        // user is logged in, getOrderList collapses the header again and shows the login prompt.
        ptrFrameLayout.autoRefresh();
    }

    /**
     * Called when this page becomes visible or hidden inside a pager, possibly before the view
     * exists. Becoming visible reloads page 1, but only once ptrFrameLayout is set, because the
     * reload's callbacks touch views created in createView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.e("OrderListFragment", "setUserVisibleHint: " + isVisibleToUser);
            if (ptrFrameLayout != null)
                updateOrderList();
        }
    }

    /**
     * Reacts to show and hide through a fragment transaction. When the page is shown again it sets
     * the status bar back to white through the base class helper; it does not reload the list.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("biaoshuyun", "订单onHiddenChanged: " + hidden);
        if (!hidden) {
            SetStatusBarColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Cancels each countdown still registered and empties the registry before the view hierarchy
     * is torn down, so no running timer writes into a TextView of the destroyed layout. New timers
     * start again when rows are bound in the next view.
     */
    @Override
    public void onDestroyView() {
        for (TimeCount count : timeCounts) {
            count.cancel();
        }
        timeCounts.clear();
        super.onDestroyView();
    }

    /**
     * Reloads page 1 on each resume, so changes made on the screens the rows open (detail,
     * cancellation, payment, complaint, review) show up on return. One branch calls ptrFrameLayout
     * directly, which relies on onViewCreated having run before resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPage = 1;
        if (OrderToSay.isorder) {
            getOrderList(mPage, mType, true);
        }
        getOrderList(mPage, mType, true);
        // Reads a pay flag from the application object. A value of "true" is consumed by resetting
        // it to empty, and then the refresh header is shown while page 1 reloads. The else branch
        // also resets it, so any other value is discarded and the flag acts only once.
        if (MyApplication.getInstance().getPay().equals("true")) {
            MyApplication.getInstance().savePay("");
            mPage = 1;
            ptrFrameLayout.autoRefresh();
            getOrderList(mPage, mType, true);
        } else {
            MyApplication.getInstance().savePay("");
        }


    }

    /**
     * Called by NewOrderFragment through its Refresh interface to force a reload from page 1 with
     * the refresh header showing. Before the view exists, ptrFrameLayout is null and the call does
     * nothing.
     */
    @Override
    public void refresh() {
        if (ptrFrameLayout != null) {
            Log.e("OrderListFragment", "执行了     ");
            mPage = 1;
            ptrFrameLayout.autoRefresh();
            getOrderList(mPage, mType, true);
        }
    }


    /**
     * Lets the parent ask whether the last load produced orders. The value is kept current only
     * when Constants.ORDERFORRK is 4; otherwise it keeps its last value, which starts as false.
     */
    public boolean isHaveList() {
        return isHaveList;
    }

    /**
     * Shared reload used after something changes an order here. Callers are a successful Alipay
     * result, a cancelled booking, a confirmed order, a tip or deposit settled without an external
     * client, and this page becoming visible.
     */
    public void updateOrderList() {
        // Requests page 1 with refresh set, so the list is cleared and then holds the first page.
        mPage = 1;
        getOrderList(mPage, mType, true);
    }

    /**
     * Fallback shown when the stored user id is 0. It hides the list, switches BlankView to its
     * not-logged-in state, and makes the reload button call checkGoLogin on the host, whose return
     * value is not used.
     */
    private void showNoLoginView() {
        if (MyApplication.mUserInfo.getUserid() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            blank_view.setVisibility(View.VISIBLE);
            blank_view.setUnLogin();
            blank_view.reload(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!((BaseActivity) getActivity()).checkGoLogin()) {
                    }
                }
            });
        }
    }

    /**
     * Requests one page of orders for the logged-in user and applies the reply. With refresh true
     * the list is cleared and replaced by the page; with refresh false the page is appended.
     * isLoading is raised for the round trip, and both callbacks lower it and collapse the header.
     * With user id 0 nothing is sent; the header is collapsed and the login prompt is shown.
     */
    private void getOrderList(final int page, String orderTriage, final boolean refresh) {
        // The service is created per call from the base URL and the stored context.
        OrderListService s = CommonUtils.buildRetrofit("https://www.service.example/api/", context).create(OrderListService.class);
        GetOrderListParams params = new GetOrderListParams();
        // Fields are sent as strings; CommonUtils.getPostMap later turns the params object into
        // the form field map.
        params.setPage(page + "");
        // Read from the global user info at call time, so a login or logout between calls changes
        // which branch runs.
        int userid = MyApplication.mUserInfo.getUserid();
        if (userid != 0) {
            params.setUserid(userid + "");
            // The type field comes from the global Constants.ORDERFORRK, while the argument is
            // sent as ordertriage.
            params.setType(Constants.ORDERFORRK + "");
            params.setOrdertriage(orderTriage);
            Log.i("订单列表param", "Ordertriage:" + params.getOrdertriage() + "+Page:" + params.getPage() + "+Type:" + params.getType() + "+" + params.getUserid());
            // Runs after every other field is set. Each request builder in this class follows the
            // same order before getPostMap.
            params.initAccesskey();
            // Raised before enqueue, so a scroll during the round trip cannot start a second
            // append.
            isLoading = true;
            // enqueue runs the call off the main thread. Retrofit on Android delivers onResponse
            // and onFailure on the main thread, which lets them update views directly.
            s.getOrderList(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {

                    // Lowered, and the header collapsed, before the body is inspected. Both
                    // therefore reset even when ResultHandler reports an error or the body is
                    // null.
                    isLoading = false;
                    ptrFrameLayout.refreshComplete();

                    // response.body() is null for a non-2xx reply and goes to ResultHandler as is.
                    // Only onSuccess changes the list.
                    ResultHandler.Handle(getActivity(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            // An empty result string leaves the list, isHaveMore and the views as
                            // they were.
                            if (!CommonUtils.isEmpty(result.getResult())) {
                                // The envelope's result field is itself JSON text, so it is parsed
                                // a second time, into OrderListResult.
                                OrderListResult orderListResult = new Gson().fromJson(result.getResult(), OrderListResult.class);
                                int havemore = orderListResult.getHavemore();
                                // Only 1 enables further scroll loads. Any other value stops them
                                // until a later reply says 1 again.
                                isHaveMore = havemore == 1 ? true : false;
                                // Clearing happens only here, after a successful parse, so a
                                // failed refresh or one with an empty result keeps the old rows on
                                // screen.
                                if (refresh) {
                                    orderValueList.clear();
                                }
                                // The list is made visible first; the empty-page check below may
                                // hide it again.
                                blank_view.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                // A later page is appended even when it is empty, so running past
                                // the end never swaps the list for the empty view; only an empty
                                // page 1 shows that view. Example: page 3 with 0 orders keeps the
                                // 20 rows already shown, while page 1 with 0 orders hides the list
                                // and shows the no-order state.
                                if (orderListResult.getOrderlists().size() > 0 || page > 1) {
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    blank_view.setVisibility(View.GONE);
                                    // Added after any clear above, so a refresh ends holding
                                    // exactly this page.
                                    orderValueList.addAll(orderListResult.getOrderlists());
                                    // Only when Constants.ORDERFORRK is 4 does a page update
                                    // isHaveList and ask the parent to redraw its red point;
                                    // orderFragment must be set in that mode.
                                    if (Constants.ORDERFORRK == 4) {
                                        isHaveList = true;
                                        orderFragment.setRedPointVisiable();
                                        Log.i("isHaveList", isHaveList + "+: ");
                                    }
                                } else {
                                    // Empty first page: the list is hidden and the no-order state
                                    // shown. The refresh above has already cleared the rows.
                                    mRecyclerView.setVisibility(View.GONE);
                                    blank_view.setVisibility(View.VISIBLE);
                                    if (Constants.ORDERFORRK == 4) {
                                        blank_view.noNewOrder(0);
                                    } else {
                                        blank_view.noNewOrder(0);
                                    }
                                    if (Constants.ORDERFORRK == 4) {
                                        isHaveList = false;
                                        orderFragment.setRedPointVisiable();
                                    }
                                }

                                // One full notification after clear and addAll, since both can
                                // happen in the same reply.
                                orderListAdapter.notifyDataSetChanged();
                                Log.i("isHaveList1", isHaveList + "+: ");
                            }
                        }

                        // Server-reported errors are ignored here; the list stays as it was.
                        @Override
                        public void onError(String error_code, String message) {

                        }

                        @Override
                        public void onNetError() {
                            // Shown when ResultHandler classifies the reply as a network error;
                            // the list is not changed.
                            Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                // Called for transport failures such as no connection or a timeout. The list keeps
                // its current rows unless the device is offline.
                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    Log.e("OrderListFragment", "onFailure: ");
                    // Undoes the increment made by the scroll listener, but only for an append and
                    // only if mPage still equals the failed page. Example: the scroll sets mPage
                    // to 3 and requests page 3; on failure 3 == 3, so mPage returns to 2 and the
                    // next scroll asks for page 3 again. A failed refresh leaves mPage at 1.
                    if (!refresh && mPage == page) mPage = page - 1;
                    // The empty view with a retry action appears only when the failure is a
                    // ConnectException and the device also reports no network. Other failures only
                    // get the toast below.
                    if (t instanceof ConnectException) {
                        if (!CommonUtils.isNetworkAvailable(context.getApplicationContext())) {
                            blank_view.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            blank_view.setBlank();
                            blank_view.reload(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry restarts at page 1 with refresh, rebuilding the list
                                    // from scratch.
                                    mPage = 1;
                                    getOrderList(mPage, mType, true);
                                }
                            });
                        }
                    }
                    // Reset on every failure, so the header collapses and scrolling may load
                    // again.
                    ptrFrameLayout.refreshComplete();
                    isLoading = false;
                    // Shown for every transport failure, including the offline case that also
                    // shows the empty view.
                    MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // No logged-in user: the header that autoRefresh may have opened is collapsed, and
            // then the login prompt is shown. isLoading is left alone because it was never raised.
            ptrFrameLayout.refreshComplete();
            showNoLoginView();
        }
    }


    /**
     * Variant loader that sends the argument as the type field, sets no ordertriage, and sends the
     * stored user id even when it is 0. On success it clears on refresh and appends any non-null
     * page, always showing the list rather than the empty view. It leaves isHaveList alone and
     * does not roll back mPage on failure.
     */
    private void getOrderListNo(final int page, String orderTriage, final boolean refresh) {
        OrderListService s = CommonUtils.buildRetrofit("https://www.service.example/api/", getActivity()).create(OrderListService.class);
        GetOrderListParams params = new GetOrderListParams();
        params.setPage(page + "");
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setType(orderTriage + "");
        params.initAccesskey();
        isLoading = true;
        // Same envelope handling as getOrderList: isLoading and the header reset first, then the
        // result JSON is parsed into OrderListResult.
        s.getOrderList(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                isLoading = false;
                ptrFrameLayout.refreshComplete();
                ResultHandler.Handle(getActivity(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            OrderListResult orderListResult = new Gson().fromJson(result.getResult(), OrderListResult.class);
                            int havemore = orderListResult.getHavemore();
                            isHaveMore = havemore == 1 ? true : false;
                            if (refresh) {
                                orderValueList.clear();
                            }
                            blank_view.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // A null page list is skipped instead of added, so the list keeps
                            // whatever it held after any clear.
                            if (orderListResult.getOrderlists() != null) {
                                orderValueList.addAll(orderListResult.getOrderlists());
                            }
                            orderListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String error_code, String message) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // The offline case shows the empty view with a retry that calls getOrderList with
                // mType, not this method; BlankView is not switched to its blank state here.
                if (t instanceof ConnectException) {
                    if (!CommonUtils.isNetworkAvailable(context.getApplicationContext())) {
                        blank_view.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        blank_view.reload(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPage = 1;
                                getOrderList(mPage, mType, true);
                            }
                        });
                    }
                }
                ptrFrameLayout.refreshComplete();
                isLoading = false;
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 取消预约
    private void calcelBook(String orderid) {
        // Cancels the booking of one order for the signed-in user. It is bound to the first button
        // of state-0 rows, which call it with no confirmation step.
        CalcelBookService s = CommonUtils.buildRetrofit("https://www.service.example/api/", context).create(CalcelBookService.class);
        CancelParams param = new CancelParams();
        param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        param.setOrderid(orderid);
        param.initAccesskey();
        s.calcelBook(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Success is decided by the code field. "1" toasts success and reloads page 1 so
                // the cancelled order shows its new state; any other code toasts failure and
                // leaves the list.
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        //  判断取消预约成功
                        if (result.getCode().equals("1")) {
                            MyToast.makeText(mBaseActivity, "取消预约成功", Toast.LENGTH_SHORT).show();
                            updateOrderList();
                        } else {
                            MyToast.makeText(mBaseActivity, "取消预约失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String error_code, String message) {

                    }

                    @Override
                    public void onNetError() {
                        // ResultHandler's network-error path; nothing else changes.
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // A transport failure only toasts; the order and the list are left as they were.
                MyToast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Tip amount dialog created in createView and shared by all state-1 rows. Each click sets a
     * new confirm handler that captures the clicked row's order.
     */
    private AddTipDialog addSalaryDialog;

    /**
     * Sends a tip of value for orderid with the pay type chosen in PayDepositDialog: "1", "2", "3"
     * or "8". On success with a result, "1" opens the Alipay client, "2" opens the WeChat Pay
     * client, and any other type reloads page 1 and toasts the server message. A success without a
     * result field only toasts the message.
     */
    private void addTip(String orderid, String payType, final String value) {
        AddTipService s = CommonUtils.buildRetrofit("https://www.service.example/api/", context).create(AddTipService.class);
        AddTipParams params = new AddTipParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setOrderid(orderid);
        params.setPay_type(payType);
        // The amount string goes out unchanged as count. The only check before this is the
        // dialog's non-empty test.
        params.setCount(value);
        params.initAccesskey();
        s.addTip(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {

                        // payType 1 支付宝 2 微信，其他方式直接刷新列表
                        if (result.getResult() != null) {
                            // The result field is JSON text holding the payment data and is parsed
                            // again into GetPayResult.
                            GetPayResult payResult = new Gson().fromJson(result.getResult(), GetPayResult.class);
                            if (payType.equals("1")) {
                                aliPay(payResult.getPay());
                            } else if (payType.equals("2")) {
                                wxPay(payResult.getPay());
                            } else {
                                updateOrderList();
                                MyToast.makeText(mBaseActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            MyToast.makeText(mBaseActivity, result.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(String error_code, String message) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Retrofit endpoint order/payDeposit; PayDepositParams become the form fields through
     * getPostMap.
     */
    private interface PayDepositService{
        @FormUrlEncoded
        @POST("order/payDeposit")
        Call<BaseResult> payDeposit(@FieldMap Map<String, Object> params);
    }

    /**
     * Called by the parent to give this page a back-reference. It is needed before any reply
     * arrives when Constants.ORDERFORRK is 4.
     */
    public void setOrderFragement(NewOrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    /**
     * Requests payment of an order's deposit. type is the PayDepositDialog choice ("1", "2", "3"
     * or "8") and is sent as pay_type. The reply follows the same branches as addTip: an external
     * payment client for "1" and "2", and a reload with the server message for the rest. Failures
     * only toast.
     */
    private void payDeposit(final String type, String orderid) {
        // Each call builds a new Retrofit service on this base URL.
        PayDepositService payDepositService = CommonUtils.buildRetrofit("https://www.service-platform.example/api/", context).create(PayDepositService.class);
        // Same field pattern as the other requests: the user id from global user info, the order
        // id, the pay type, then the access key last.
        PayDepositParams params = new PayDepositParams();
        params.setUserid(MyApplication.mUserInfo.getUserid()+"");
        params.setOrderid(orderid);
        params.setPay_type(type);
        params.initAccesskey();

        payDepositService.payDeposit(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // A null result field means there is nothing to hand to a payment client.
                        // The server message is toasted and the list is not reloaded.
                        if(baseResult.getResult() != null) {
                            Gson gson = new Gson();
                            GetPayResult getPayResult = gson.fromJson(baseResult.getResult(), GetPayResult.class);
                            // Pay type "1" starts Alipay and "2" starts WeChat Pay, both using the
                            // parsed pay info. Any other type does not use that info; it reloads
                            // from page 1 and shows the server message.
                            if (type.equals("1")) {
                                aliPay(getPayResult.getPay());
                            } else if (type.equals("2")) {
                                wxPay(getPayResult.getPay());
                            }else{
                                updateOrderList();
                                MyToast.makeText(mBaseActivity,baseResult.getMessage(),MyToast.LENGTH_SHORT).show();
                            }
                        }else{
                            MyToast.makeText(mBaseActivity,baseResult.getMessage(),MyToast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onNetError() {
                        // ResultHandler's network-error path; the list on screen is unchanged.
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Transport failure: toast only, with no retry and no reload.
                MyToast.makeText(context, "网络连接失败", MyToast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Hands a prepared payment to the WeChat client. Every PayReq field is copied from the
     * server's PayInfo, so the server must supply all of them. The app id is registered, and then
     * sendReq opens the client. This method does not receive the outcome; it stores WX flag 2 in
     * the application object before sending.
     */
    private void wxPay(PayInfo payInfo) {
        MyApplication.getInstance().setWXFlag(2);
        // Each call creates a fresh API object for the payment's app id; the previous one held in
        // iwxapi is dropped.
        iwxapi = WXAPIFactory.createWXAPI(context, payInfo.getAppid());
        PayReq req = new PayReq();
        req.appId = payInfo.getAppid();
        req.partnerId = payInfo.getPartnerid();
        req.prepayId = payInfo.getPrepayid();
        req.nonceStr = payInfo.getNoncestr();
        req.timeStamp = payInfo.getTimeStamp();
        req.packageValue = payInfo.getPackagename();
        req.sign = payInfo.getSign();
        // The toast is shown before the client opens, while this screen is still in front.
        MyToast.makeText(context,"  去支付中..  ",MyToast.LENGTH_SHORT).show();
        // registerApp comes before sendReq, the order the WeChat SDK expects; both use the same
        // app id.
        iwxapi.registerApp(payInfo.getAppid());
        iwxapi.sendReq(req);
    }

    //支付宝支付
    private void aliPay(PayInfo payInfo) {
        // Only PayInfo's body is used. It is passed whole to PayTask.pay and is declared final so
        // the Runnable can capture it.
        final String payInfo1 = payInfo.getBody();
        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread. The result
        // string comes back through mHandler with what = SDK_PAY_FLAG, and that handler has to recognise that
        // code.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask takes an Activity, so the stored context is cast to BaseActivity; the
                // host must be one.
                PayTask alipay = new PayTask((BaseActivity) context);
                // pay blocks until the Alipay flow ends and returns its result string. The true
                // argument asks the SDK to show its loading indicator.
                String result = alipay.pay(payInfo1, true);
                // what carries SDK_PAY_FLAG, and obj carries the raw result string that
                // handleMessage wraps in AliPayResult.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // The worker thread is started and not joined. aliPay returns at once, and the result
        // arrives later through mHandler.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //请求服务器确认工资
    private void comfirmWages(String id) {
        // Confirms wages for one order through order/comfirmWages. It reuses CancelParams, since
        // the request carries the same two fields, userid and orderid.
        ComfirmWages comfirmWages = CommonUtils.buildRetrofit("https://www.service-platform.example/api/", context).create(ComfirmWages.class);
        CancelParams params = new CancelParams();
        params.setUserid(MyApplication.mUserInfo.getUserid()+"");
        params.setOrderid(id);
        params.initAccesskey();
        comfirmWages.comfirmWages(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // Code "1" is the only success. The reload runs through
                        // CommonUtils.refreshOrderList, not through this page's updateOrderList;
                        // any other code toasts failure.
                        if (baseResult.getCode().equals("1")) {
                            MyToast.makeText(mBaseActivity, "确认成功", MyToast.LENGTH_SHORT).show();
                            CommonUtils.refreshOrderList();
                        } else {
                            MyToast.makeText(mBaseActivity, "确认失败", MyToast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Transport failure: toast only.
                MyToast.makeText(context, "网络连接失败", MyToast.LENGTH_SHORT).show();
            }
        });
    }


    //请求服务器确认订单
    private void comfirmOrder(final String id) {
        // Confirms one order on order/comfirmOrder. It is bound to the first button of state-12
        // rows, and the body is a CancelParams with userid and orderid, followed by the access
        // key.
        ComfirmOrderService comfirmOrderService = CommonUtils.buildRetrofit("https://www.service-platform.example/api/", context).create(ComfirmOrderService.class);
        CancelParams params = new CancelParams();
        params.setUserid(MyApplication.mUserInfo.getUserid()+"");
        params.setOrderid(id);
        params.initAccesskey();
        comfirmOrderService.comfirmOrder(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // Code "1" is the only success. Any other code in a handled reply toasts
                        // failure and leaves the list.
                        if (baseResult.getCode().equals("1")) {
                            MyToast.makeText(mBaseActivity, "确认成功", MyToast.LENGTH_SHORT).show();
                            // Unlike the wage and multi-order confirmations, this reloads only
                            // this fragment's list, from page 1 with its stored type.
                            updateOrderList();
                        } else {
                            MyToast.makeText(mBaseActivity, "确认失败", MyToast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Transport failure only toasts; the row keeps its state until the next reload.
                MyToast.makeText(context, "网络连接失败", MyToast.LENGTH_SHORT).show();
            }
        });
    }

    //请求服务器确认多次服务订单
    private void comfirmMultiOrder(String id) {
        // Confirms an order on the multi-service endpoint and is bound to the second button of
        // state-10 rows. Success toasts and calls CommonUtils.refreshOrderList; any other code
        // toasts failure.
        ComfirmMultiOrder comfirmMultiOrder = CommonUtils.buildRetrofit("https://www.service-platform.example/api/", context).create(ComfirmMultiOrder.class);
        CancelParams params = new CancelParams();
        params.setUserid(MyApplication.mUserInfo.getUserid()+"");
        params.setOrderid(id);
        params.initAccesskey();
        comfirmMultiOrder.comfirmMultiOrder(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        if (baseResult.getCode().equals("1")) {
                            MyToast.makeText(mBaseActivity, "确认成功", MyToast.LENGTH_SHORT).show();
                            CommonUtils.refreshOrderList();
                        } else {
                            MyToast.makeText(mBaseActivity, "确认失败", MyToast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(context, "网络连接失败", MyToast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Endpoint order/comfirmMultiOrder, with form fields from CancelParams.
     */
    private interface ComfirmMultiOrder {
        @FormUrlEncoded
        @POST("order/comfirmMultiOrder")
        Call<BaseResult> comfirmMultiOrder(@FieldMap Map<String, Object> params);
    }


    /**
     * Posts a new service time for an order. The body holds only serverTime and orderid, with no
     * user id, and the service is built against mBaseActivity. A handled success toasts, server
     * and network errors are silent, and the list is not reloaded, so any change shows on the next
     * refresh.
     */
    private void changeTaoCanServerTime(String orderId, String bookServerTime) {
        ChangeTaoCanServerTime changeTaoCanServerTime = CommonUtils.buildRetrofit("https://www.service-platform.example/api/", mBaseActivity).create(ChangeTaoCanServerTime.class);
        ChangeTcServiceTimeParams mChangeTcServiceTimeParams = new ChangeTcServiceTimeParams();
        mChangeTcServiceTimeParams.setServerTime(bookServerTime);
        mChangeTcServiceTimeParams.setOrderid(orderId);
        mChangeTcServiceTimeParams.initAccesskey();
        Call<BaseResult> mBaseResultCall = changeTaoCanServerTime.changeTaoCanServerTime(CommonUtils.getPostMap(mChangeTcServiceTimeParams));
        mBaseResultCall.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        Log.e("changeTaoCanServerTime", "onSuccess: ");
                        Toast.makeText(mBaseActivity, "服务预约成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String error) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Endpoint order/changeServerTime; the form fields come from ChangeTcServiceTimeParams.
     */
    private interface ChangeTaoCanServerTime {
        /**
         * 更改套餐订单预约时间
         **/
        @FormUrlEncoded
        @POST("order/changeServerTime")
        Call<BaseResult> changeTaoCanServerTime(@FieldMap Map<String, Object> params);
    }

    /**
     * Endpoint order/comfirmWages, taking the same userid/orderid form as cancelling.
     */
    private interface ComfirmWages {

        /**
         * 保姆或家政确认工资
         */
        @FormUrlEncoded
        @POST("order/comfirmWages")
        Call<BaseResult> comfirmWages(@FieldMap Map<String, Object> params);
    }

    /**
     * Endpoint order/comfirmOrder, taking the same userid/orderid form as cancelling.
     */
    private interface ComfirmOrderService {
        @FormUrlEncoded
        @POST("order/comfirmOrder")
        Call<BaseResult> comfirmOrder(@FieldMap Map<String, Object> params);
    }

    /**
     * True for any price of zero or more, so a zero price still shows the actual-pay line and only
     * negatives hide it. Examples: 0f gives true, 12.5f gives true, -1f gives false. NaN also
     * gives false because the comparison fails.
     */
    private boolean isActual_payShow(float v) {
        if (v>=0){
            return true;
        }
        return false;
    }

    /**
     * Only category 26 in a state of at least 1 counts as valid. For example, (26, 0) is false
     * and (25, 5) is false.
     */
    private boolean isRemainingTime_validity(int categoryid, int state) {
        // Called in every order case of onBindViewHolder to decide whether the time and address
        // slots show remaining count and validity instead.
        if (categoryid == 26 && state >= 1){
            return true;
        }
        return false;
    }


    /**
     * 倒计时
     */
    class TimeCount extends CountDownTimer {
        /**
         * Label written on each tick and cleared on finish. It is null when the two-argument
         * constructor is used, and then ticks only log.
         */
        private TextView textView;

        /**
         * Total time and tick interval are both in milliseconds and go straight to CountDownTimer.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * Three-argument form used by onBindViewHolder; it chains to the two-argument constructor
         * and then stores the label.
         */
        public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
            this(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        /**
         * At zero the label is cleared. The timer stays in timeCounts until its holder is bound
         * again or the view is destroyed, and cancelling it then does no harm.
         */
        @Override
        public void onFinish() {//计时完毕时触发
            cancel();
            if (textView != null) {
                textView.setText("");
            }
        }

        /**
         * Converts the remaining milliseconds to whole seconds for CommonUtils.secToTime. Integer
         * division drops the fraction, so 61,999 ms formats as 61 seconds. An empty formatted
         * string leaves the label's previous text.
         */
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            String time = CommonUtils.secToTime(millisUntilFinished / 1000);
            if (textView != null && !time.equals("")) {
                textView.setText("剩余时间 " + time);
            }
            Log.e("TimeCount", "time: " + time);
            Log.i("倒计时时间：", "time: " + time);
        }
    }

    /**
     * Adapter over orderValueList plus one footer row. getItemViewType maps each order's state to
     * a view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the
     * row and wires its buttons to this fragment's request methods or to other screens. It is
     * raw-typed, so onBindViewHolder casts each holder to the class its view type implies.
     */
    private class OrderListAdapter extends RecyclerView.Adapter {
        private List<OrderValue> orderValues;

        public OrderListAdapter(List<OrderValue> orderValues) {
            // Keeps the caller's list itself, so changes made in getOrderList show after
            // notifyDataSetChanged.
            this.orderValues = orderValues;
        }

        /**
         * Maps each view type to a layout and holder. Type 99 reuses the state-7 layout and
         * holder, and 100 inflates the footer. getItemViewType produces no type that lacks a case
         * here, so the default null is not reached.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new OrderViewHolder_0(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state0_layout, parent, false));
                case 1:
                    return new OrderViewHolder_1(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state1_layout, parent, false));
                case 2:
                    return new OrderViewHolder_2(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state2_layout, parent, false));
                case 3:
                    return new OrderViewHolder_3(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state3_layout, parent, false));
                case 4:
                    return new OrderViewHolder_4(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state4_layout, parent, false));
                case 5:
                    return new OrderViewHolder_5(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state5_layout, parent, false));
                case 6:
                    return new OrderViewHolder_6(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state6_layout, parent, false));
                case 7:
                    return new OrderViewHolder_7(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state7_layout, parent, false));
                case 8:
                    return new OrderViewHolder_8(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state8_layout, parent, false));
                case 9:
                    return new OrderViewHolder_9(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state9_layout, parent, false));
                case 10:
                    return new OrderViewHolder_10(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state10_layout, parent, false));
                case 11:
                    return new OrderViewHolder_11(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state11_layout, parent, false));
                case 12:
                    return new OrderViewHolder_12(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state12_layout, parent, false));
                case 13:
                    return new OrderViewHolder_13(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state13_layout, parent, false));
                case 14:
                    return new OrderViewHolder_14(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state14_layout, parent, false));
                case 17:
                    // State 17 uses a package-specific layout instead of the numbered pattern the
                    // other states follow.
                    return new OrderViewHolder_17(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state17_taocan_layout, parent, false));
                case 19:
                    return new OrderViewHolder_19(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state19_layout, parent, false));
                case 20:
                    return new OrderViewHolder_20(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state20_layout, parent, false));
                case 99:
                    return new OrderViewHolder_7(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state7_layout, parent, false));
                case 100:
                    return new FootViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.load_view, parent, false));
                default:
                    return null;
            }

        }

        /**
         * Binds one position. The footer returns early. An order row gets a row-wide click, and
         * then the case for its view type sets the shared fields (order number, service name,
         * visit time, address, actual price) and that state's buttons. Listeners are set again on
         * each bind because holders are recycled and would otherwise keep the previous order's
         * handlers.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            timeCount = (TimeCount) holder.itemView.getTag();
            if (timeCount != null) {
                timeCount = null;
            }
            // The footer sits at position size(). It is hidden on each bind and no order is read
            // for it, so orderValues.get is not called with an out-of-range index.
            if (holder == null || position >= orderValues.size()) {
                //超出数据范围时只处理底部视图
                if (getItemViewType(position) == 100) {
                    ((FootViewHolder) holder).itemView.setVisibility(View.GONE);
                }
                return;
            }
            final OrderValue orderValue = orderValues.get(position);
            try {
                // The whole row opens the order detail screen, with the order id as a string
                // extra; button listeners set below take their own clicks.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context.getApplicationContext(), OrderDetialActivity.class).putExtra("orderid", "" + orderValue.getOrderid()));
                    }
                });
            } catch (NullPointerException mE) {
            }

            // This is the same value getItemViewType gave when the holder was created for this
            // type, so the casts in the cases match the holder class.
            int viewType = getItemViewType(position);
            String timetitle = "" + orderValue.getTimetitle();
            String addtime = orderValue.getAddtime();
            // Drops the last three characters when there are at least three; for example
            // "09:30:00" becomes "09:30" and "ab" stays "ab". Categories 14 to 18 show addtime
            // instead, uncut.
            if (timetitle.length() >= 3) {
                timetitle = timetitle.substring(0, timetitle.length() - 3);
            }
            switch (viewType) {
                // State 0 rows: a payment countdown, a cancel button and a pay-deposit button.
                case 0:
                    OrderViewHolder_0 orderViewHolder_0 = (OrderViewHolder_0) holder;
                    // The package marker is shown for category 26 and hidden otherwise. Both
                    // branches are needed because a recycled holder may still show the previous
                    // order's marker.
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
                    // Category 100 appends the order type in brackets, so name "A" with type "B"
                    // gives "A(B)". An empty type shows the name alone, and an empty name clears
                    // the text.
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
                    // Categories 14 to 18 inclusive take the visit time from addtime as sent; all
                    // others use the trimmed timetitle. An empty source clears the label.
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

                    // The label goes in tv_address and the address itself in tv_address2 beside
                    // it.
                    if (!CommonUtils.isEmpty(orderValue.getAddress())) {
                        orderViewHolder_0.tv_address.setText("服务地址：");
                        orderViewHolder_0.tv_address2.setText("" + orderValue.getAddress());
                    } else {
                        orderViewHolder_0.tv_address.setText("");
                    }

                    // The item view's tag holds the timer started when this holder was last bound.
                    // Without one, a timer starts if paylasttime is positive. With one, it is
                    // first cancelled and dropped from timeCounts, so a recycled row never runs
                    // two timers into the same label.
                    timeCount = (TimeCount) orderViewHolder_0.itemView.getTag();
                    if (timeCount == null) {
                        // 如果不为空说明已经为它设置过倒计时了
                        if (orderValue.getPaylasttime() > 0) {
                            // paylasttime counts seconds and CountDownTimer wants milliseconds,
                            // hence the * 1000, with a 1000 ms tick. Example: 90 gives 90,000 ms,
                            // and the label counts down from 90 seconds until onFinish clears it.
                            timeCount = new TimeCount(orderValue.getPaylasttime() * 1000, 1000,
                                    orderViewHolder_0.tv_paylasttime);
                            timeCount.start();
                            // Tagging the view links this timer to the row for the next bind, and
                            // adding it to timeCounts lets onDestroyView cancel it.
                            orderViewHolder_0.itemView.setTag(timeCount);
                            timeCounts.add(timeCount);
                        } else {
                            // No time left to pay: any text a recycled row left in the label is
                            // cleared.
                            orderViewHolder_0.tv_paylasttime.setText("");
                        }
                    } else {
                        // The previous order's countdown is stopped before the label is reused.
                        timeCount.cancel();
                        timeCounts.remove(timeCount);
                        timeCount = null;
                        // A new timer for the newly bound order starts only if it still has time
                        // left to pay.
                        if (orderValue.getPaylasttime() > 0) {
                            timeCount = new TimeCount(orderValue.getPaylasttime() * 1000, 1000,
                                    orderViewHolder_0.tv_paylasttime);
                            timeCount.start();
                            orderViewHolder_0.itemView.setTag(timeCount);
                            timeCounts.add(timeCount);
                        } else {
                            orderViewHolder_0.tv_paylasttime.setText("");
                        }
                    }

                    // The first button cancels the booking at once through calcelBook.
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
                            // Shows the shared pay dialog and then installs a listener for this
                            // order. The alipay, wxpay, balancepay and ccbPay choices send pay
                            // types "1", "2", "3" and "8" to payDeposit.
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
                    // Only the main button's text is set here.
                    orderViewHolder_0.orderitem_bt.setText(R.string.chakandindan);
                    // "" + price is never empty for a number, so visibility depends on
                    // isActual_payShow alone. A price of 0 or more shows the line, so 12.5 gives
                    // "实付金额：12.5元", and a negative price hides it.
                    if (!CommonUtils.isEmpty("" + orderValue.getActualPrice()) && isActual_payShow(orderValue.getActualPrice())) {
                        orderViewHolder_0.tv_actual_pay.setVisibility(View.VISIBLE);
                        orderViewHolder_0.tv_actual_pay.setText("实付金额：" + orderValue.getActualPrice() + "元");
                    } else {
                        orderViewHolder_0.tv_actual_pay.setVisibility(View.GONE);
                    }

                    //剩余时间 ，有效期，隐藏其他无关数据
                    if (isRemainingTime_validity(orderValue.getCategoryid(), orderValue.getState())) {
                        // Category 26 with state 1 or more reuses the time and address slots for
                        // remaining count and validity period. It hides the second address line
                        // and replaces the service name with the package title, overriding what
                        // was set above.
                        orderViewHolder_0.tv_timetitle.setText("剩余时间：" + orderValue.getResidue_degree_str());
                        orderViewHolder_0.tv_address.setText("有  效  期：" + orderValue.getValid_period_str());
                        orderViewHolder_0.tv_address2.setVisibility(View.GONE);

                        orderViewHolder_0.tv_servername.setText(orderValue.getHkpackage_title());
                    }

                    break;
                // State 1 rows: an order waiting to be taken, with a cancel button and an add-tip
                // button; the status label depends on accept_type.
                case 1:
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
                    // The earnest-money text is hidden for categories 14 to 18 (greater than 13
                    // and less than 19) and shown for the rest.
                    if (orderValue.getCategoryid() > 13 && orderValue.getCategoryid() < 19) {
                        orderViewHolder_1.tv_pay_earnest_money.setVisibility(View.GONE);
                    } else {
                        orderViewHolder_1.tv_pay_earnest_money.setVisibility(View.VISIBLE);
                    }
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
                        // Category 22 appends the combo string in brackets, the way category 100
                        // appends the order type.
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
                    // Cancelling from this state goes to OrderCancelActivity instead of calling
                    // calcelBook here.
                    orderViewHolder_1.ll_btn_group
                            .getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context.getApplicationContext(), OrderCancelActivity.class).putExtra("orderid", "" + orderValue.getOrderid()));
                        }
                    });
                    // accept_type 1 and any other value differ only in the status label; both
                    // branches give the second button the same tip flow.
                    if (orderValue.getAccept_type() == 1) {
                        orderViewHolder_1.tv_oederstate.setText("待抢单");
                        orderViewHolder_1.ll_btn_group
                                .getChildAt(1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The title is set after show(), and the confirm handler is
                                // replaced on each click so it captures this row's order.
                                addSalaryDialog.show();
                                addSalaryDialog.setTitle("添加小费");
                                addSalaryDialog.setSure(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // An empty amount keeps the tip dialog open and toasts. A
                                        // non-empty amount closes it and opens the pay dialog,
                                        // whose choice sends pay type "1", "2", "3" or "8" with
                                        // the amount to addTip.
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
                                            MyToast.makeText(getActivity(), "请输入金额", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // Any accept_type other than 1 gets this status label; the tip flow below
                        // matches the branch above.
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
                                            MyToast.makeText(getActivity(), "请输入金额", Toast.LENGTH_SHORT).show();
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
                // State 2 rows: only the shared fields and a cancel button; no status label is set
                // in code.
                case 2:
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
                    // In this state only category 22 gets a bracketed suffix; category 100 shows
                    // the plain name.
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
                    // Cancellation goes through OrderCancelActivity, with the order id as a string
                    // extra.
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
                // State 3 rows add the remaining count and a status label chosen by category.
                case 3:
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
                    // The remaining count is shown as "剩余" followed by the raw value; an empty
                    // value hides the view.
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

                    // Categories 14 to 18, 100 and 25 read "待服务"; every other category reads
                    // "已出发".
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
                // State 4 rows show a service time and, depending on category, either a
                // monthly-pay button or a cancel and complain pair.
                case 4:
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
                        // For category 100 the status shows the service count, so totalcount 3
                        // gives "待确认第3次服务".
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
                    // Service time is hidden for categories 14 to 20 (greater than 13 and less
                    // than 21). Other categories format servertime, which must be a numeric string
                    // because Long.valueOf parses it before CommonUtils.formatTime.
                    if (orderValue.getCategoryid() > 13 && orderValue.getCategoryid() < 21) {
                        orderViewHolder_4.tv_servertime.setVisibility(View.GONE);
                    } else {
                        if (!CommonUtils.isEmpty(orderValue.getServertime())) {
                            orderViewHolder_4.tv_servertime.setText("服务时间" + CommonUtils.formatTime(Long.valueOf(orderValue.getServertime())));
                        } else {
                            orderViewHolder_4.tv_servertime.setText("");
                        }
                    }
                    int categoryid = orderValue.getCategoryid();
                    // Categories 14 to 18 show only the third button, labelled for paying the
                    // monthly wage, and hide the first two; other categories hide the third.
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
                            // The complaint screen receives order_id in the getter's own type,
                            // unlike the string "orderid" extras used for other screens.
                            Intent mIntent = new Intent(getActivity(), Complaint_oder.class);
                            mIntent.putExtra("order_id", orderValue.getOrderid());
                            startActivity(mIntent);
                        }
                    });
                    // The third button opens the pay screen with the order id and category as
                    // strings and no coupon extra.
                    orderViewHolder_4.ll_btn_group
                            .getChildAt(2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                // State 5 rows: service completed, with a pay button and a complaint button.
                case 5:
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
                    // Completion time is formatted from servertime, which must parse as a long.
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

                    // The first button opens the pay screen for this order.
                    orderViewHolder_5.ll_btn_group
                            .getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(getActivity(), PayCostActivity.class);
                            int categoryid = orderValue.getCategoryid();
                            // The coupon extra is added for every category except 14 to 18.
                            if (categoryid != 14 && categoryid != 15 && categoryid != 16 && categoryid != 17 && categoryid != 18) {
                                mIntent.putExtra("coupon", "coupon");
                            }
                            startActivity(mIntent.putExtra("orderid", "" + orderValue.getOrderid()).putExtra("categoryid", categoryid + ""));
                        }
                    });
                    // Category 26 swaps in its own status text and icon. Other categories restore
                    // the layout defaults the holder captured at creation, so a recycled row does
                    // not keep the category-26 look.
                    if (orderValue.getCategoryid() == 26) {
                        orderViewHolder_5.tv_state.setText("服务完成待结算");
                        orderViewHolder_5.image_taocan_new_n.setImageResource(R.drawable.taocan_new_new);
                    } else {
                        orderViewHolder_5.tv_state.setText(orderViewHolder_5.defaultState);
                        orderViewHolder_5.image_taocan_new_n.setImageDrawable(orderViewHolder_5.defaultIcon);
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
                // State 6 rows: finished orders, with a price breakdown for categories 14 to 18
                // and a review button.
                case 6:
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

                    if (!CommonUtils.isEmpty(orderValue.getLastmoney() + "") && !CommonUtils.isEmpty(orderValue.getDeposit() + "")) {
                        if (orderValue.getCategoryid() == 14 || orderValue.getCategoryid() == 15
                                || orderValue.getCategoryid() == 16 || orderValue.getCategoryid() == 17
                                || orderValue.getCategoryid() == 18) {
                            orderViewHolder_6.tv_serviceprice.setText("月工资：");
                            // Shows the whole yuan by truncation, then one decimal digit from
                            // rounding the tenths. Example: 1234.56 gives "¥1234" and ".6", while
                            // 1234.96 gives "¥1234" and ".0", because 12349.6 rounds to 12350 and
                            // 12350 % 10 is 0.
                            orderViewHolder_6.tv_lastmoney.setText("¥" + (int) (orderValue.getLastmoney()));
                            orderViewHolder_6.tv_servicedeposit.setText("."
                                    + Math.round(orderValue.getLastmoney() * 10) % 10
                                    + "(包含定金" + orderValue.getDeposit() + "元)");
                        } else if (orderValue.getCategoryid() == 100 || orderValue.getCategoryid() == 25) {
                            // Categories 100 and 25 hide the price label and amount but leave the
                            // deposit text as it is.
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
                    // comment_state 1 hides the review button, labels it for viewing and marks the
                    // status as reviewed; its listener opens the review screen in view mode. Any
                    // other value shows the button for writing a review.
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
                        // Not yet reviewed: the button is shown and the status marked as awaiting
                        // review.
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
                                // Opened for a result with request code 111; the list reloads in
                                // onResume when the user returns.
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
                // State 7 rows: the shared fields and a complaint button. Type 99 rows use this
                // same holder class.
                case 7:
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
                // State 8 rows are display only: the shared fields and the actual price, with no
                // buttons wired.
                case 8:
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
                // State 9 rows: the shared fields and the actual price.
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
                // State 10 rows: cancel through OrderCancelActivity, or confirm a multi-service
                // order with comfirmMultiOrder.
                case 10:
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
                            // The confirmation is sent at once with no dialog, and the reload
                            // comes through CommonUtils.refreshOrderList.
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
                // State 11 rows: payment is due, and the status text and the first button's label
                // and target depend on category.
                case 11:
                    OrderViewHolder_11 orderViewHolder_11 = (OrderViewHolder_11) holder;
                    if (!CommonUtils.isEmpty(orderValue.getOrdernum())) {
                        orderViewHolder_11.ordernum_tv.setText(orderValue.getOrdernum());
                    } else {
                        orderViewHolder_11.ordernum_tv.setText("");
                    }
                    int categoryid1 = orderValue.getCategoryid();
                    // Categories 14 to 18 open the pay screen with key "2" and no coupon.
                    // Categories 10 to 13 use a repair-fee label, and they and all remaining
                    // categories pass the state and a coupon flag.
                    if (categoryid1 == 14 || categoryid1 == 15 || categoryid1 == 16 || categoryid1 == 17 || categoryid1 == 18) {
                        orderViewHolder_11.tv_oederstate.setText("待支付");
                        ((TextView) orderViewHolder_11.ll_btn_group.getChildAt(0)).setText("待支付");
                        orderViewHolder_11.ll_btn_group.getChildAt(0)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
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
                    // The second button opens the complaint screen.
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
                // State 12 rows: paid and awaiting the user's confirmation through the first
                // button.
                case 12:
                    OrderViewHolder_12 orderViewHolder_12 = (OrderViewHolder_12) holder;
                    if (orderValue.getCategoryid() >= 14 && orderValue.getCategoryid() <= 18) {
                        // The status is overridden only for categories 14 to 18; other categories
                        // keep the layout's text.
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
                        // The formatted time is checked for emptiness before it is shown.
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
                            // Calls comfirmOrder at once; success reloads this page.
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
                // State 13 rows: display only, with a completion time.
                case 13:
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
                // State 14 rows: a completion time and a first button that opens the pay screen
                // without coupon or key extras.
                case 14:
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
                // State 17 rows use the package layout, with a complaint button, a pay button and
                // a main button whose role depends on Constants.ORDERFORRK.
                case 17:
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

                    // The pay button adds the coupon extra for every category except 14 to 18, as
                    // in state 5.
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
                    // Categories 14 and 18 relabel the status for renewal; others keep the layout
                    // text.
                    if (orderValue.getCategoryid() == 14 || orderValue.getCategoryid() == 18) {
                        orderViewHolder_17.tv_state.setText("去续费");
                    }
                    // With Constants.ORDERFORRK 5 the main button opens the order detail with
                    // showtimechoose true. With 4 only its text changes.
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
                // State 19 rows: the shared fields with the category-22 combo suffix, and a cancel
                // button.
                case 19:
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
                // State 20 rows: the first button places a phone call.
                case 20:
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
                            // mBaseActivity comes from the base fragment; the call is placed only
                            // when checkGoLogin returns true.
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

                // Every state without its own case lands here. It reuses the state-7 holder and
                // overwrites its status text with the cancelled label.
                case 99:
                    //订单取消
                    OrderViewHolder_7 orderViewHolder_99 = (OrderViewHolder_7) holder;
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
                    // The only button opens the complaint screen with the raw order id.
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

        @Override
        public int getItemCount() {
            // one extra row for the footer
            return orderValues.size() + 1;
        }

        /**
         * Position size() is the footer (100). States 0 to 14, 17, 19 and 20 map to themselves,
         * and any other state, or a null row, maps to 99. Example: state 16 gives 99, and state 17
         * gives 17.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == orderValues.size()) {
                // footer
                return 100;
            } else {
                if (orderValues.get(position) != null) {
                    // the view type is the order state itself
                    switch (orderValues.get(position).getState()) {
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
                return 99;
            }
        }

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
            /**
             * Countdown label that a TimeCount writes into; the timer linked to this row is kept
             * in the item view's tag.
             */
            private final TextView tv_paylasttime;
            private final TextView ordernum_tv;
            private final TextView tv_actual_pay;
            /**
             * Package marker looked up by id taocan_new_new; visible only for category 26 rows.
             */
            private final ImageView taocan_new_n;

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
            /**
             * Earnest-money text, hidden for categories 14 to 18.
             */
            private final TextView tv_pay_earnest_money;
            private final TextView ordernum_tv;
            private final TextView tv_actual_pay;
            private final ImageView taocan_new_n;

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

        private class OrderViewHolder_3 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final LinearLayout ll_btn_group;
            private final TextView ordernum_tv;
            private final TextView tv_oederstate;
            /**
             * Remaining-count label, hidden when the order has no remaining count.
             */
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

        private class OrderViewHolder_4 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final LinearLayout ll_btn_group;
            private final TextView tv_servertime;
            /**
             * Label of the third button; its text is set for categories 14 to 18.
             */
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
            /**
             * The layout's status text and icon, captured once at creation so binds for non-26
             * categories can restore them after a category-26 order has used this holder.
             */
            private final CharSequence defaultState;
            private final Drawable defaultIcon;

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
                tv_state = (TextView) view.findViewById(R.id.tv_oederstate);
                tv_actual_pay = (TextView) view.findViewById(R.id.tv_actual_pay);
                // This layout's marker uses id taocan_new, not taocan_new_new as in the other
                // holders.
                image_taocan_new_n = (ImageView) view.findViewById(R.id.taocan_new);
                defaultState = tv_state.getText();
                defaultIcon = image_taocan_new_n.getDrawable();
            }
        }

        private class OrderViewHolder_6 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final LinearLayout ll_btn_group;
            private final TextView tv_oederstate;
            /**
             * Review button; its visibility, text and listener follow comment_state.
             */
            private final TextView tv_comment;
            private final TextView ordernum_tv;
            private final TextView tv_serviceprice;
            private final TextView tv_lastmoney;
            /**
             * Deposit text appended after the decimal digit for categories 14 to 18.
             */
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
         * Also created for type 99, where the bind overwrites its status text.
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
         * Has no button group; state 8 rows wire no actions.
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

        private class OrderViewHolder_17 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final LinearLayout ll_btn_group;
            private final TextView tv_servertime;
            private final TextView ordernum_tv;
            /**
             * Status label, relabelled for renewal for categories 14 and 18.
             */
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
         * Footer holder. Its views are looked up, but the adapter only hides the row.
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

    /**
     * Gson target for the result JSON of a list reply: orderlists holds one page, and havemore is
     * read through the getter BaseResult supplies.
     */
    private class OrderListResult extends BaseResult {
        private List<OrderValue> orderlists;

        public List<OrderValue> getOrderlists() {
            return orderlists;
        }

        public void setOrderlists(List<OrderValue> orderlists) {
            this.orderlists = orderlists;
        }

        @Override
        public String toString() {
            return "OrderListResult{" +
                    "orderlists=" + orderlists +
                    '}';
        }
    }

    /**
     * Endpoint order/newAllOrderList. The reply's result field holds the page JSON that
     * getOrderList parses into OrderListResult.
     */
    private interface OrderListService {
        @FormUrlEncoded
        @POST("order/newAllOrderList")
        Call<BaseResult> getOrderList(@FieldMap Map<String, Object> params);
    }

    /**
     * Endpoint order/calcelBook, taking userid and orderid form fields.
     */
    private interface CalcelBookService {
        @FormUrlEncoded
        @POST("order/calcelBook")
        Call<BaseResult> calcelBook(@FieldMap Map<String, Object> params);

    }

    /**
     * Endpoint order/addTip, taking userid, orderid, pay_type and count form fields.
     */
    private interface AddTipService {
        @FormUrlEncoded
        @POST("order/addTip")
        Call<BaseResult> addTip(@FieldMap Map<String, Object> params);
    }


}
