/*
 * Shows the signed-in user's mall orders as a paged list with pull-to-refresh and
 * scroll-to-load-more, and sends order actions to the server. A list load goes through
 * getOrderList to getMallOrderList. Its callback either replaces orderValueList (refresh) or
 * appends to it (load more), then tells OrderListAdapter to redraw. The adapter reads that same
 * list object and adds one footer item after it. The scroll listener, the refresh handler and the
 * request callbacks share mPage, isHaveMore and isLoading, which together keep paging in step.
 * Payment hand-offs go to Alipay on a worker thread, whose result returns through mHandler, or to
 * WeChat Pay through IWXAPI.
 */
package com.fenrotix.uncleserver.mall;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.AnimPtrFrameLayout;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.MallOrderValue;
import com.fenrotix.uncleserver.data.model.OrderValue;
import com.fenrotix.uncleserver.data.model.PayInfo;
import com.fenrotix.uncleserver.params.AddTipParams;
import com.fenrotix.uncleserver.params.CancelParams;
import com.fenrotix.uncleserver.params.GetMallOrderListParams;
import com.fenrotix.uncleserver.params.MallConfirmGoodsParams;
import com.fenrotix.uncleserver.params.PayDepositParams;
import com.fenrotix.uncleserver.pay.AliPayResult;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetPayResult;
import com.fenrotix.uncleserver.result.MallOrderListResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Customerview.BlankView;
import com.fenrotix.uncleserver.view.Dialog.AddTipDialog;
import com.fenrotix.uncleserver.view.Dialog.PayDepositDialog;
import com.fenrotix.uncleserver.view.Fragment.NewOrderFragment;
import com.fenrotix.uncleserver.view.Order.OrderToSay;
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
 * 订单列表
 */

public class MallOrderListFragment extends BaseFragment implements NewOrderFragment.Refresh {
    /**
     * Set from the server's haveMore value after each successful page. While it is false the
     * scroll listener asks for no further pages. It starts false, so no load-more can happen
     * before the first response arrives.
     */
    private boolean isHaveMore=false;
    /**
     * True from the moment a list request is queued until its onResponse or onFailure runs. The
     * scroll listener checks it, so a burst of scroll events cannot queue the same next page more
     * than once.
     */
    private boolean isLoading;
    /**
     * Number of the last page requested, starting at 1. Refresh paths reset it to 1 and the scroll
     * listener increments it before asking. A failed load-more steps it back, so the same page is
     * asked for again on the next scroll.
     */
    private int mPage = 1;
    private AnimPtrFrameLayout ptrFrameLayout;
    private RecyclerView mRecyclerView;
    /**
     * The one list shared with OrderListAdapter, which keeps this same reference. The load
     * callback changes it in place with clear and addAll instead of assigning a new list, then
     * calls notifyDataSetChanged so the adapter sees the change.
     */
    private List<MallOrderValue> orderValueList;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Reassigned in onBindViewHolder from the bound item view's tag.
     */
    private TimeCount timeCount;
    private PayDepositDialog payDepositDialog;
    private BlankView blank_view;
    private OrderListAdapter orderListAdapter;
    /**
     * Order category taken from the fragment's "tag" argument in onAttach and sent as the type
     * field of every list request. It stays empty until onAttach has run.
     */
    private String mType = "";
    private AddTipDialog addSalaryDialog;
    /**
     * Message code that marks an Alipay result posted from the payment thread to mHandler;
     * handleMessage switches on it.
     */
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI iwxapi;
    /**
     * Host context saved in onAttach. Toasts, Retrofit builders and payment calls use it, and
     * aliPay casts it to BaseActivity, so the host is expected to be one.
     */
    public Context context;

    /**
     * Saves the context and reads the category before any view exists. getArguments() must be
     * non-null here or this throws; a bundle without a "tag" key leaves mType null, which is then
     * sent as the type of every request.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        mType = getArguments().getString("tag");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the list layout and finds the pull-to-refresh frame, the RecyclerView and the
        // blank view. The load callbacks update these three views, so they must be found before
        // any list request is made.
        View view = inflater.inflate(R.layout.orderlist_fragment_layout, container, false);
        ptrFrameLayout = (AnimPtrFrameLayout) view.findViewById(R.id.ptrframlayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        blank_view = (BlankView) view.findViewById(R.id.blank_view);
        addSalaryDialog = new AddTipDialog(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh list each time the view is created. The adapter below is built over this exact
        // object, so later code changes the list in place and never assigns a new one.
        orderValueList = new ArrayList<MallOrderValue>();
        linearLayoutManager = new LinearLayoutManager(mBaseActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        orderListAdapter = new OrderListAdapter(orderValueList);
        mRecyclerView.setAdapter(orderListAdapter);
        // Load-more trigger. It runs on every scroll and asks for the next page only at the bottom
        // of the list while scrolling down.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // getItemCount() is the order count plus one footer, so the last position is the
                // footer. With 10 orders this fires once position 10 is on screen and dy is
                // positive. Upward or zero scrolls never page.
                if (linearLayoutManager.findLastVisibleItemPosition() == linearLayoutManager.getItemCount() - 1 && dy > 0) {
                    // isHaveMore stops paging after the final page, and isLoading blocks a second
                    // request while one is in flight. mPage is advanced before the call; onFailure
                    // steps it back if the load fails.
                    if (isHaveMore && !isLoading) {
                        //加载更多
                        mPage++;
                        // isRefresh is false, so the callback appends the new page after the rows
                        // already shown instead of clearing them.
                        getOrderList(mPage, mType, false);
                    }
                }

            }
        });
        // Pull-to-refresh handler. A pull is allowed only when the RecyclerView cannot scroll
        // further up, and every pull restarts from page 1 with isRefresh true, so the fetched page
        // replaces the list.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPage = 1;
                getOrderList(mPage, mType, true);
            }
        });
        payDepositDialog = new PayDepositDialog(getActivity());
        // Starts a refresh from code so the first page loads as soon as the view is ready. The
        // handler's onRefreshBegin makes the page-1 request and shows the header while it runs.
        ptrFrameLayout.autoRefresh();

    }

    /**
     * Reloads whenever the fragment becomes visible to the user, for example when switching pages
     * in a pager. This can be called before the view exists. The ptrFrameLayout null check skips
     * the load then, because the load callback would touch views that have not been found yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.e("OrderListFragment", "setUserVisibleHint: " + isVisibleToUser);
            if (ptrFrameLayout != null) {
                // Reloads from page 1 with isRefresh true, so that page's rows replace the list.
                mPage = 1;
                getOrderList(mPage, mType, true);
            }
        }
    }


    /**
     * Resets paging to page 1 before the loads below. Each load sends mPage as the page number
     * with isRefresh true, so the list is cleared and refilled from the first page rather than
     * from wherever scrolling had reached.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPage = 1;
        if (OrderToSay.isorder){
            getOrderList(mPage,mType,true);
        }
        // Every resume reloads from page 1 as a refresh, whatever OrderToSay.isorder holds.
        getOrderList(mPage, mType, true);
        // Application-wide pay flag. When it holds the string "true", it is cleared to an empty
        // string at once, so this extra visible refresh happens once each time the flag is set,
        // not on every later resume.
        if (MyApplication.getInstance().getPay().equals("true")) {
            MyApplication.getInstance().savePay("");
            mPage = 1;
            ptrFrameLayout.autoRefresh();
            getOrderList(mPage, mType, true);
        }
    }

    /**
     * Callback for NewOrderFragment.Refresh. It does nothing until the views exist. After that it
     * restarts at page 1, showing the refresh header and requesting page 1 directly.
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
     * Every list load in this class passes through here, and the call is forwarded unchanged to
     * getMallOrderList.
     */
    private void getOrderList(int page, String type, boolean isRefresh) {
        getMallOrderList(page, type, isRefresh);
    }

    /**
     * Requests one page of orders of the given type and merges it into orderValueList. page is
     * sent as text, so 2 becomes "2". isRefresh decides whether the page replaces or extends the
     * list. Both callbacks clear isLoading and close the refresh header.
     */
    private void getMallOrderList(int page, String type, boolean isRefresh) {
        // A new Retrofit service is built for every request from the base URL and the activity;
        // nothing is cached between loads.
        MallOrderListService mallOrderListService = CommonUtils.buildRetrofit("https://api.example/api/", getActivity()).create(MallOrderListService.class);
        GetMallOrderListParams mallOrderListParams = new GetMallOrderListParams();
        mallOrderListParams.setPage("" + page);
        int userid = MyApplication.mUserInfo.getUserid();
        // A user id of 0 sends no request. The else branch only closes the refresh header, so the
        // list keeps what it showed and isLoading is left unchanged.
        if (userid != 0) {
            mallOrderListParams.setUserid("" + userid);

            mallOrderListParams.setType(type);
            mallOrderListParams.initAccesskey();
            // Set just before queueing. onResponse and onFailure both clear it, so the scroll
            // listener is blocked for exactly the life of this call.
            isLoading = true;
            mallOrderListService.getMallOrderList(CommonUtils.getPostMap(mallOrderListParams)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    // The flag is cleared and the header closed before ResultHandler sees the
                    // body, so both reset whatever ResultHandler then does with it.
                    isLoading = false;
                    ptrFrameLayout.refreshComplete();
                    ResultHandler.Handle(getActivity(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            // When CommonUtils.isEmpty accepts the result string, nothing below
                            // runs. The list, the adapter and the visibility of both views stay as
                            // they were.
                            if (!CommonUtils.isEmpty(result.getResult())) {
                                // The result field carries JSON text, which Gson turns into
                                // MallOrderListResult here. It supplies the haveMore value and the
                                // page's order list.
                                MallOrderListResult orderListResult = new Gson().fromJson(result.getResult(), MallOrderListResult.class);
                                int haveMore = orderListResult.getHaveMore();
                                // Only haveMore equal to 1 allows further pages. 0 or any other
                                // value stops the scroll listener from asking for more.
                                isHaveMore = (haveMore == 1);
                                // A refresh drops the old rows before the new page is added; a
                                // load-more keeps them. For example, 10 rows plus a 10-row page 2
                                // give 20 rows, or 21 adapter items with the footer.
                                if (isRefresh){
                                    orderValueList.clear();
                                }
                                // The list is shown by default. The empty-page branch below can
                                // hide it again when no orders are left to show.
                                blank_view.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                // A page with orders shows the list. A page with none hides it and
                                // shows the no-order view only when no orders remain in the list.
                                // getMallOrderList() must not be null here.
                                if (orderListResult.getMallOrderList().size() > 0) {
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    blank_view.setVisibility(View.GONE);
                                    orderValueList.addAll(orderListResult.getMallOrderList());
                                } else if (orderValueList.isEmpty()) {
                                    mRecyclerView.setVisibility(View.GONE);
                                    blank_view.setVisibility(View.VISIBLE);
                                    blank_view.noOrder();
                                }
                                // Redraws all rows after the list changed in place. The footer
                                // position moves with the new size, because getItemCount and
                                // getItemViewType both read the list size.
                                orderListAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onNetError() {
                            // Only a toast is shown. The list, the blank view and the paging
                            // fields are left as they were.
                            Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {

                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    Log.e("OrderListFragment", "onFailure: ");
                    // The list is swapped for the blank view only when the failure is a
                    // ConnectException and no network is available. Its reload button restarts at
                    // page 1 as a refresh. Any other failure leaves the rows in place and only
                    // shows the toast below.
                    if (t instanceof ConnectException) {
                        // 判断是不是系统没网
                        if (!CommonUtils.isNetworkAvailable(context.getApplicationContext())) {
                            // 没网
                            blank_view.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            blank_view.setBlank();
                            // The retry goes through getOrderList with isRefresh true. A
                            // successful retry hides the blank view again through the success
                            // path, which shows the list by default.
                            blank_view.reload(v -> {
                                // 刷新
                                mPage = 1;
                                getOrderList(mPage, mType, true);
                            });
                        }
                    }
                    // The header is closed and isLoading cleared on every failure, so the user can
                    // pull or scroll again to retry.
                    ptrFrameLayout.refreshComplete();
                    isLoading = false;
                    // Undoes the page step the scroll listener made. For example, mPage goes from
                    // 2 to 3, page 3 fails, and mPage returns to 2, so the next scroll asks for
                    // page 3 again. If a refresh has reset mPage meanwhile, mPage no longer equals
                    // page and is left alone. Failed refreshes never change it.
                    if (!isRefresh && mPage == page) mPage--;
                    MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            ptrFrameLayout.refreshComplete();
        }
    }


    /**
     * Sends a cancel request with userid and orderid. A result code of "1" toasts success and
     * reloads the current mPage as a refresh, which replaces the list with that page. Any other
     * code toasts failure and keeps the list.
     */
    private void calcelBook(String orderid) {
        CalcelBookService service = CommonUtils.buildRetrofit("https://api.example/api/", context).create(CalcelBookService.class);
        CancelParams params = new CancelParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.setOrderid(orderid);
        params.initAccesskey();

        service.calcelBook(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // getCode() must be non-null here. "1" is the only code treated as
                        // success; every other value takes the failure toast.
                        if (result.getCode().equals("1")) {
                            MyToast.makeText(mBaseActivity, "取消预约成功", Toast.LENGTH_SHORT).show();
                            getOrderList(mPage, mType, true);
                        } else {
                            MyToast.makeText(mBaseActivity, "取消预约失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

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
     * Posts a tip of count for orderid with pay_type, then acts on the returned payment data by
     * that type. "1" opens Alipay and "2" opens WeChat Pay. Any other type reloads the list and
     * shows the server message. A null result only shows the message.
     */
    private void addTip(String orderid, String type, String count) {
        AddTipService service = CommonUtils.buildRetrofit("https://api.example/api/", context).create(AddTipService.class);
        AddTipParams params = new AddTipParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.setOrderid(orderid);
        params.setPay_type(type);
        params.setCount(count);
        params.initAccesskey();

        service.addTip(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getResult() != null) {
                            // Parsed only when a result is present. Its pay object holds the
                            // fields that aliPay or wxPay need.
                            GetPayResult getPayResult = new Gson().fromJson(result.getResult(), GetPayResult.class);
                            // type is the same pay_type value this call sent, captured by the
                            // callback, so the reply is routed to the payment method the request
                            // named.
                            if (type.equals("1")) {

                                aliPay(getPayResult.getPay());


                            } else if (type.equals("2")) {
                                wxPay(getPayResult.getPay());
                            } else {
                                getOrderList(mPage, mType, true);
                                MyToast.makeText(mBaseActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            MyToast.makeText(mBaseActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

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
     * Requests deposit payment data for orderid with pay_type and no amount field. The reply is
     * routed like addTip's: "1" to Alipay, "2" to WeChat Pay, otherwise a reload plus the server
     * message.
     */
    private void payDeposit(String type, String orderid) {
        PayDepositService service = CommonUtils.buildRetrofit("https://api.example/api/", context).create(PayDepositService.class);
        PayDepositParams params = new PayDepositParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.setOrderid(orderid);
        params.setPay_type(type);
        params.initAccesskey();
        service.payDeposit(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getResult() != null) {
                            GetPayResult getPayResult = new Gson().fromJson(result.getResult(), GetPayResult.class);
                            // Branches on the pay_type this call sent, not on anything in the
                            // response. Unknown types fall through to a page reload with the
                            // server's message.
                            if (type.equals("1")) {

                                aliPay(getPayResult.getPay());


                            } else if (type.equals("2")) {
                                wxPay(getPayResult.getPay());
                            } else {
                                getOrderList(mPage, mType, true);
                                MyToast.makeText(mBaseActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            MyToast.makeText(mBaseActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    /**
     * Starts a WeChat Pay request built entirely from the server's payment fields. setWXFlag(2)
     * stores a marker in the application before the request is sent. No result callback is set up
     * in this method.
     */
    private void wxPay(PayInfo wxpay) {
        MyApplication.getInstance().setWXFlag(2);
        // The API object is created for, and then registered with, the appid from the payment data
        // before sendReq is called. Each PayReq field is copied one to one from PayInfo, for
        // example getPackagename into packageValue.
        iwxapi = WXAPIFactory.createWXAPI(context, wxpay.getAppid());
        PayReq payReq = new PayReq();
        payReq.appId = wxpay.getAppid();
        payReq.partnerId = wxpay.getPartnerid();
        payReq.prepayId = wxpay.getPrepayid();
        payReq.nonceStr = wxpay.getNoncestr();
        payReq.timeStamp = wxpay.getTimeStamp();
        payReq.packageValue = wxpay.getPackagename();
        payReq.sign = wxpay.getSign();
        MyToast.makeText(context, "  去支付中..  ", Toast.LENGTH_SHORT).show();
        iwxapi.registerApp(wxpay.getAppid());
        iwxapi.sendReq(payReq);
    }

    /**
     * Alipay's PayTask.pay blocks until the user finishes paying, so it runs on a new thread. The
     * raw result string is then posted to mHandler, and the outcome is shown from the handler's
     * thread.
     */
    private void aliPay(PayInfo aliPayInfo) {
        final String payInfo = aliPayInfo.getBody();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // context must be a BaseActivity. Any other host makes this cast throw on the
                // payment thread, and no result reaches mHandler.
                PayTask alipay = new PayTask((BaseActivity) context);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posting the result instead of touching views here keeps toasts and list reloads
                // off the payment thread.
                MallOrderListFragment.this.mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that creates the fragment. It reads resultStatus from AliPayResult. Only "9000" reloads the
     * list; "8000" shows the confirming message, and any other status shows the failure message.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) { //支付成功
                        MyToast.makeText(context, "  支付成功  ", Toast.LENGTH_SHORT).show();
                        getOrderList(mPage, mType, true);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        MyToast.makeText(context, "  支付结果确认中  ", Toast.LENGTH_SHORT).show();
                    } else {
                        MyToast.makeText(context, "  支付失败  ", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }


                default:
                    break;
            }
        }
    };

    /**
     * Sends userid and orderid, packed in CancelParams, to the wages confirm endpoint. On code "1"
     * it toasts success and leaves any reload to CommonUtils.refreshOrderList() rather than
     * reloading this list itself. Other codes toast failure.
     */
    private void comfirmWages(String orderid) {
        ComfirmWages service = CommonUtils.buildRetrofit("https://api.example/api/", context).create(ComfirmWages.class);
        CancelParams params = new CancelParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.setOrderid(orderid);
        params.initAccesskey();

        service.comfirmWages(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getCode().equals("1")) {
                            MyToast.makeText(mBaseActivity, "确认成功", Toast.LENGTH_SHORT).show();
                            CommonUtils.refreshOrderList();
                        } else {
                            MyToast.makeText(mBaseActivity, "确认失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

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
     * Same request shape as comfirmWages, but on code "1" this fragment reloads its current page
     * itself as a refresh. Other codes toast failure and leave the list alone.
     */
    private void comfirmOrder(String orderid) {
        ComfirmOrderService service = CommonUtils.buildRetrofit("https://api.example/api/", context).create(ComfirmOrderService.class);
        CancelParams params = new CancelParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.setOrderid(orderid);
        params.initAccesskey();

        service.comfirmOrder(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getCode().equals("1")) {
                            MyToast.makeText(mBaseActivity, "确认成功", Toast.LENGTH_SHORT).show();
                            getOrderList(mPage, mType, true);
                        } else {
                            MyToast.makeText(mBaseActivity, "确认失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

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
     * Posts to the multi-order confirm endpoint with userid and orderid. On code "1" the reload is
     * left to CommonUtils.refreshOrderList(), as in comfirmWages.
     */
    private void comfirmMultiOrder(String orderid) {
        ComfirmMultiOrder service = CommonUtils.buildRetrofit("https://api.example/api/", context).create(ComfirmMultiOrder.class);
        CancelParams params = new CancelParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.setOrderid(orderid);
        params.initAccesskey();

        service.comfirmMultiOrder(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getCode().equals("1")) {
                            MyToast.makeText(mBaseActivity, "确认成功", Toast.LENGTH_SHORT).show();
                            CommonUtils.refreshOrderList();
                        } else {
                            MyToast.makeText(mBaseActivity, "确认失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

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
     * Confirms receipt of a mall order by mall_orderid; a row's confirm button calls it when the
     * row's mall state is 1. Whatever ResultHandler reports as success toasts and calls refresh(),
     * which restarts from page 1 so the order's new state is loaded. No code check is made here.
     */
    private void confirmGoods(String mallOrderId) {
        ConfirmGoods confirmGoods = CommonUtils.buildRetrofit("https://api.example/api/", mBaseActivity).create(ConfirmGoods.class);
        MallConfirmGoodsParams confirmGoodsParams = new MallConfirmGoodsParams();
        confirmGoodsParams.setUserid("" + MyApplication.mUserInfo.getUserid());
        confirmGoodsParams.setMall_orderid(mallOrderId);
        confirmGoodsParams.initAccesskey();
        confirmGoods.confirmGoods(CommonUtils.getPostMap(confirmGoodsParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        MyToast.showToast(mBaseActivity, "确认成功");
                        refresh();
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * CountDownTimer that writes the remaining time into an optional label on each tick and clears
     * the label when time runs out. Built without a label, it only logs each tick.
     */
    class TimeCount extends CountDownTimer {
        private TextView tv_payorder;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * time and countdown are passed straight to CountDownTimer as the total duration and the
         * tick interval, both in milliseconds. The label may be null.
         */
        public TimeCount(long time, long countdown, TextView tv_payorder) {
            //millisInFuture总计多少时间，countDownInterval时间间隔
            this(time, countdown);
            this.tv_payorder = tv_payorder;
        }

        @Override
        public void onFinish() {
            this.cancel();//停止计时

            if (tv_payorder != null) {
                tv_payorder.setText("");
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining milliseconds are cut down to whole seconds before formatting, so
            // 65,900 ms becomes 65 s. An empty formatted string leaves the label as it was.
            String s = CommonUtils.secToTime(millisUntilFinished / 1000);
            if (tv_payorder != null && !s.equals("")) {
                tv_payorder.setText("剩余时间 " + s);
            }
            Log.e("TimeCount", "time: " + s);
        }
    }

    /**
     * Adapter over the fragment's order list plus one footer item at the end. getItemViewType
     * picks a type for each position, and onCreateViewHolder maps each type to a layout and a
     * holder class.
     */
    private class OrderListAdapter extends RecyclerView.Adapter {
        private List<MallOrderValue> orderValues;

        /**
         * Keeps the caller's list object itself, not a copy. Changes the fragment makes to
         * orderValueList show here once notifyDataSetChanged is called.
         */
        public OrderListAdapter(List<MallOrderValue> orderValues) {
            this.orderValues = orderValues;
        }

        /**
         * Chooses the layout and holder by view type. Type 5 is the mall order row and 100 the
         * footer. Type 99 reuses the state-7 layout and OrderViewHolder_7.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 0:
                    holder = new OrderViewHolder_0(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state0_layout, parent, false));
                    break;
                case 1:
                    holder = new OrderViewHolder_1(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state1_layout, parent, false));
                    break;
                case 2:
                    holder = new OrderViewHolder_2(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state2_layout, parent, false));
                    break;
                case 3:
                    holder = new OrderViewHolder_3(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state3_layout, parent, false));
                    break;
                case 4:
                    holder = new OrderViewHolder_4(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state4_layout, parent, false));
                    break;
                case 5:
                    //商城订单
                    holder = new OrderViewHolder_5(LayoutInflater.from(getActivity()).inflate(R.layout.item_mall_order, parent, false));
                    break;
                case 6:
                    holder = new OrderViewHolder_6(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state6_layout, parent, false));
                    break;
                case 7:
                    holder = new OrderViewHolder_7(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state7_layout, parent, false));
                    break;
                case 8:
                    holder = new OrderViewHolder_8(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state8_layout, parent, false));
                    break;
                case 9:
                    holder = new OrderViewHolder_9(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state9_layout, parent, false));
                    break;
                case 10:
                    holder = new OrderViewHolder_10(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state10_layout, parent, false));
                    break;
                case 11:
                    holder = new OrderViewHolder_11(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state11_layout, parent, false));
                    break;
                case 12:
                    holder = new OrderViewHolder_12(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state12_layout, parent, false));
                    break;
                case 13:
                    holder = new OrderViewHolder_13(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state13_layout, parent, false));
                    break;
                case 14:
                    holder = new OrderViewHolder_14(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state14_layout, parent, false));
                    break;
                case 20:
                    holder = new OrderViewHolder_20(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state20_layout, parent, false));
                    break;
                case 99:
                    holder = new OrderViewHolder_7(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state7_layout, parent, false));
                    break;
                case 100:
                    holder = new FootViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.load_view, parent, false));
                    break;

            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            timeCount = (TimeCount) holder.itemView.getTag();
            if (timeCount != null) {
                timeCount = null;
            }
            // Positions below orderValues.size() are orders. The single position equal to size is
            // the footer and goes to the else branch.
            if (holder != null && position < orderValues.size()) {
                MallOrderValue orderValue = orderValues.get(position);
                try {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                        }
                    });
                } catch (NullPointerException e) {

                }
                int itemViewType = getItemViewType(position);
                switch (itemViewType) {
                    case 0:
                        OrderViewHolder_0 holder0 = (OrderViewHolder_0) holder;

                        break;
                    case 1:
                        OrderViewHolder_1 holder1 = (OrderViewHolder_1) holder;

                        break;
                    case 2:
                        OrderViewHolder_2 holder2 = (OrderViewHolder_2) holder;
                        break;
                    case 3:
                        OrderViewHolder_3 holder3 = (OrderViewHolder_3) holder;
                        break;
                    case 4:
                        OrderViewHolder_4 holder4 = (OrderViewHolder_4) holder;

                        break;
                    case 5:
                        // Every field below is either set or cleared, so a recycled holder never
                        // shows the previous order's data. The first picture URL is read directly,
                        // so getMall_picurls() must return a non-null, non-empty list.
                        OrderViewHolder_5 holder5 = (OrderViewHolder_5) holder;
                        //设置图片
                        if (!CommonUtils.isEmpty(orderValue.getMall_picurls().get(0)))
                            Glide.with(mBaseActivity).load(orderValue.getMall_picurls().get(0)).into(holder5.iv_good_pics);
                        else
                            holder5.iv_good_pics.setImageDrawable(null);
                        //设置名称
                        if (!CommonUtils.isEmpty(orderValue.getMall_name()))
                            holder5.tv_product_name.setText("" + orderValue.getMall_name());
                        else
                            holder5.tv_product_name.setText("");
                        //设置颜色分类
                        if (!CommonUtils.isEmpty(orderValue.getMall_color()))
                            holder5.tv_product_color.setText("颜色分类:" + orderValue.getMall_color());
                        else
                            holder5.tv_product_color.setText("");
                        //设置总价
                        if (!CommonUtils.isEmpty(orderValue.getTotal_price()))
                            holder5.tv_product_total_price.setText("￥" + orderValue.getTotal_price());
                        else
                            holder5.tv_product_total_price.setText("");
                        //设置数量
                        if (!CommonUtils.isEmpty(orderValue.getMall_quantity()))
                            holder5.tv_product_quantity.setText("x" + orderValue.getMall_quantity());
                        else
                            holder5.tv_product_quantity.setText("");

                        //商城订单状态为1时可以确认收货
                        if (!CommonUtils.isEmpty(orderValue.getMall_state())) {
                            // mall_state must be an integer string; text such as "1.0" makes
                            // parseInt throw. An empty state skips parsing and hides the button.
                            if (Integer.parseInt(orderValue.getMall_state()) == 1) {
                                holder5.tv_mall_confirm_goods.setVisibility(View.VISIBLE);
                                // The listener captures this bind's orderValue. Rebinding the
                                // holder to another order replaces the listener, so the button
                                // confirms the order currently shown.
                                holder5.tv_mall_confirm_goods.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirmGoods(orderValue.getMall_orderid());
                                    }
                                });
                            } else {
                                // INVISIBLE rather than GONE keeps the button's space, so the
                                // row's layout does not shift between orders that can and cannot
                                // be confirmed.
                                holder5.tv_mall_confirm_goods.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            holder5.tv_mall_confirm_goods.setVisibility(View.INVISIBLE);
                        }
                        //设置订单状态
                        if (!CommonUtils.isEmpty(orderValue.getState()))
                            holder5.tv_mall_state.setText(orderValue.getState());
                        else
                            holder5.tv_mall_state.setText("");
                        //订单详情的单价
                        if (!CommonUtils.isEmpty(orderValue.getMall_price()))
                            holder5.tv_mall_unit_price.setText("￥" + orderValue.getMall_price());
                        else
                            holder5.tv_mall_unit_price.setText("");
                        //订单详情的每个
                        if (!CommonUtils.isEmpty(orderValue.getMall_price()))
                            holder5.tv_mall_each_price.setText("￥" + orderValue.getMall_price());
                        else
                            holder5.tv_mall_each_price.setText("");
                        break;
                    case 6:
                        OrderViewHolder_6 holder6 = (OrderViewHolder_6) holder;

                        break;
                    case 7:
                        OrderViewHolder_7 holder7 = (OrderViewHolder_7) holder;

                        break;
                    case 8:
                        OrderViewHolder_8 holder8 = (OrderViewHolder_8) holder;

                        break;
                    case 9:
                        OrderViewHolder_9 holder9 = (OrderViewHolder_9) holder;

                        break;
                    case 10:
                        OrderViewHolder_10 holder10 = (OrderViewHolder_10) holder;

                        break;
                    case 11:
                        OrderViewHolder_11 holder11 = (OrderViewHolder_11) holder;
                        break;
                    case 12:
                        OrderViewHolder_12 holder12 = (OrderViewHolder_12) holder;
                        break;
                    case 13:
                        OrderViewHolder_13 holder13 = (OrderViewHolder_13) holder;
                    case 14:
                        OrderViewHolder_14 holder14 = (OrderViewHolder_14) holder;
                        break;
                    case 20:
                        OrderViewHolder_20 holder20 = (OrderViewHolder_20) holder;
                        break;
                }
            } else {
                // The footer is bound by hiding it completely. With 3 orders, position 3 gets type
                // 100 and its view is set to GONE.
                if (getItemViewType(position) == 100) {
                    FootViewHolder footViewHolder = (FootViewHolder) holder;
                    footViewHolder.itemView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * One more than the order count for the footer, so an empty list still reports 1 item and
         * the load-more check at the end of the list always has a position to reach.
         */
        @Override
        public int getItemCount() {
            return orderValues.size() + 1;
        }

        /**
         * Every order position returns 5 and position size() returns 100. With 3 orders, positions
         * 0 to 2 are type 5 and position 3 is type 100.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == orderValues.size())
                return 100;
            else {
                int type = 5;
                MallOrderValue orderValue = orderValues.get(position);

                return type;
            }
        }

        /**
         * Holds the views of the state-0 row layout, found once by id so binding does not search
         * the view tree again.
         */
        private class OrderViewHolder_0 extends RecyclerView.ViewHolder {
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_paylasttime;
            private final LinearLayout ll_btn_group;
            private final TextView ordernum_tv;

            public OrderViewHolder_0(View itemView) {
                super(itemView);

                tv_servername = (TextView) itemView.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) itemView.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                ll_btn_group = (LinearLayout) itemView.findViewById(R.id.ll_btn_group);
                tv_paylasttime = (TextView) itemView.findViewById(R.id.tv_paylasttime);
                ordernum_tv = (TextView) itemView.findViewById(R.id.ordernum_tv);
            }
        }

        /**
         * Holds the state-1 row views, including an order state label and a deposit payment field.
         */
        private class OrderViewHolder_1 extends RecyclerView.ViewHolder {
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView ordernum_tv;
            private final LinearLayout ll_btn_group;
            private final TextView tv_oederstate;
            private final TextView tv_pay_earnest_money;

            public OrderViewHolder_1(View itemView) {
                super(itemView);

                tv_servername = (TextView) itemView.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) itemView.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                ll_btn_group = (LinearLayout) itemView.findViewById(R.id.ll_btn_group);
                tv_oederstate = (TextView) itemView.findViewById(R.id.tv_oederstate);
                tv_pay_earnest_money = (TextView) itemView.findViewById(R.id.tv_pay_earnest_money);
                ordernum_tv = (TextView) itemView.findViewById(R.id.ordernum_tv);
            }
        }

        /**
         * Holds the state-2 row views: name, time title, address, order number and button group.
         */
        private class OrderViewHolder_2 extends RecyclerView.ViewHolder {
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final LinearLayout ll_btn_group;
            private final TextView ordernum_tv;

            public OrderViewHolder_2(View itemView) {
                super(itemView);

                tv_servername = (TextView) itemView.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) itemView.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                ll_btn_group = (LinearLayout) itemView.findViewById(R.id.ll_btn_group);
                ordernum_tv = (TextView) itemView.findViewById(R.id.ordernum_tv);
            }
        }

        /**
         * Holds the state-3 row views, adding a state label and a combo count to the common
         * fields.
         */
        private class OrderViewHolder_3 extends RecyclerView.ViewHolder {
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final LinearLayout ll_btn_group;
            private final TextView ordernum_tv;
            private final TextView tv_oederstate;
            private TextView tv_combocount;


            public OrderViewHolder_3(View itemView) {
                super(itemView);
                tv_servername = (TextView) itemView.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) itemView.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                ll_btn_group = (LinearLayout) itemView.findViewById(R.id.ll_btn_group);
                ordernum_tv = (TextView) itemView.findViewById(R.id.ordernum_tv);
                tv_oederstate = (TextView) itemView.findViewById(R.id.tv_oederstate);
                tv_combocount = (TextView) itemView.findViewById(R.id.tv_combocount);
            }
        }

        /**
         * Holds the state-4 row views. tv_payorder is a text label of the kind TimeCount can write
         * a countdown into.
         */
        private class OrderViewHolder_4 extends RecyclerView.ViewHolder {
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final LinearLayout ll_btn_group;
            private final TextView tv_servertime;
            private TextView tv_payorder;
            private TextView tv_combocount;
            private TextView ordernum_tv;
            private final TextView tv_oederstate;

            public OrderViewHolder_4(View itemView) {
                super(itemView);
                tv_servername = (TextView) itemView.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) itemView.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                ll_btn_group = (LinearLayout) itemView.findViewById(R.id.ll_btn_group);
                tv_servertime = (TextView) itemView.findViewById(R.id.tv_servertime);
                tv_payorder = (TextView) itemView.findViewById(R.id.tv_payorder);
                tv_combocount = (TextView) itemView.findViewById(R.id.tv_combocount);
                ordernum_tv = (TextView) itemView.findViewById(R.id.ordernum_tv);
                tv_oederstate = (TextView) itemView.findViewById(R.id.tv_oederstate);

            }
        }

        /**
         * Holds the mall order row from item_mall_order. This is the holder that onBindViewHolder
         * fills from a MallOrderValue.
         */
        private class OrderViewHolder_5 extends RecyclerView.ViewHolder {
            private ImageView iv_good_pics;
            private TextView tv_product_name;
            private TextView tv_product_color;
            private TextView tv_product_total_price;
            private TextView tv_mall_state;
            private TextView tv_product_quantity;
            private TextView tv_mall_each_price;
            private TextView tv_mall_unit_price;
            private TextView tv_mall_confirm_goods;

            public OrderViewHolder_5(View itemView) {
                super(itemView);
                // Some field names differ from their ids: iv_good_pics is iv_good_pic,
                // tv_product_total_price is tv_totalPrice, tv_mall_each_price is tv_each_price,
                // tv_mall_unit_price is tv_unit_price, and tv_mall_confirm_goods is
                // tv_confirm_goods.
                iv_good_pics = (ImageView) itemView.findViewById(R.id.iv_good_pic);
                tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
                tv_product_color = (TextView) itemView.findViewById(R.id.tv_product_color);
                tv_product_total_price = (TextView) itemView.findViewById(R.id.tv_totalPrice);
                tv_mall_state = (TextView) itemView.findViewById(R.id.tv_mall_state);
                tv_product_quantity = (TextView) itemView.findViewById(R.id.tv_product_quantity);
                tv_mall_each_price = (TextView) itemView.findViewById(R.id.tv_each_price);
                tv_mall_unit_price = (TextView) itemView.findViewById(R.id.tv_unit_price);
                tv_mall_confirm_goods = (TextView) itemView.findViewById(R.id.tv_confirm_goods);
            }
        }

        /**
         * Holds the state-6 row views, adding comment, service price, remaining amount and deposit
         * fields.
         */
        private class OrderViewHolder_6 extends RecyclerView.ViewHolder {
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final LinearLayout ll_btn_group;
            private final TextView tv_oederstate;
            private final TextView tv_comment;
            private final TextView ordernum_tv;
            private final TextView tv_serviceprice;
            private final TextView tv_lastmoney;
            private final TextView tv_servicedeposit;

            public OrderViewHolder_6(View itemView) {
                super(itemView);
                tv_servername = (TextView) itemView.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) itemView.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                ll_btn_group = (LinearLayout) itemView.findViewById(R.id.ll_btn_group);
                tv_oederstate = (TextView) itemView.findViewById(R.id.tv_oederstate);
                tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
                ordernum_tv = (TextView) itemView.findViewById(R.id.ordernum_tv);
                tv_serviceprice = (TextView) itemView.findViewById(R.id.tv_serviceprice);
                tv_lastmoney = (TextView) itemView.findViewById(R.id.tv_lastmoney);
                tv_servicedeposit = (TextView) itemView.findViewById(R.id.tv_servicedeposit);
            }
        }

        /**
         * Holds the state-7 row views; onCreateViewHolder also builds this holder for type 99.
         */
        private class OrderViewHolder_7 extends RecyclerView.ViewHolder {
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private LinearLayout ll_btn_group;
            private final TextView ordernum_tv;
            private final TextView tv_oederstate;

            public OrderViewHolder_7(View itemView) {
                super(itemView);
                tv_servername = (TextView) itemView.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) itemView.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                ll_btn_group = (LinearLayout) itemView.findViewById(R.id.ll_btn_group);
                ordernum_tv = (TextView) itemView.findViewById(R.id.ordernum_tv);
                tv_oederstate = (TextView) itemView.findViewById(R.id.tv_oederstate);
            }
        }

        /**
         * Holds the state-8 row views, with no button group.
         */
        private class OrderViewHolder_8 extends RecyclerView.ViewHolder {
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView ordernum_tv;

            public OrderViewHolder_8(View itemView) {
                super(itemView);
                tv_servername = (TextView) itemView.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) itemView.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                ordernum_tv = (TextView) itemView.findViewById(R.id.ordernum_tv);
            }
        }

        /**
         * Holds the state-9 row views: the common fields and a button group.
         */
        private class OrderViewHolder_9 extends RecyclerView.ViewHolder {
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final LinearLayout ll_btn_group;
            private final TextView ordernum_tv;

            public OrderViewHolder_9(View itemView) {
                super(itemView);
                tv_servername = (TextView) itemView.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) itemView.findViewById(R.id.tv_timetitle);

                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                ll_btn_group = (LinearLayout) itemView.findViewById(R.id.ll_btn_group);

                ordernum_tv = (TextView) itemView.findViewById(R.id.ordernum_tv);
            }
        }

        /**
         * Holds the state-10 row views: the common fields and a button group.
         */
        private class OrderViewHolder_10 extends RecyclerView.ViewHolder {
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final LinearLayout ll_btn_group;
            private final TextView ordernum_tv;

            public OrderViewHolder_10(View itemView) {
                super(itemView);
                tv_servername = (TextView) itemView.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) itemView.findViewById(R.id.tv_timetitle);

                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                ll_btn_group = (LinearLayout) itemView.findViewById(R.id.ll_btn_group);
                ordernum_tv = (TextView) itemView.findViewById(R.id.ordernum_tv);
            }
        }

        /**
         * Holds the state-11 row views, adding service time and state labels.
         */
        private class OrderViewHolder_11 extends RecyclerView.ViewHolder {
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final LinearLayout ll_btn_group;
            private final TextView tv_servertime;
            private final TextView tv_oederstate;
            private final TextView ordernum_tv;

            public OrderViewHolder_11(View itemView) {
                super(itemView);
                tv_servername = (TextView) itemView.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) itemView.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                ll_btn_group = (LinearLayout) itemView.findViewById(R.id.ll_btn_group);
                tv_servertime = (TextView) itemView.findViewById(R.id.tv_servertime);
                tv_oederstate = (TextView) itemView.findViewById(R.id.tv_oederstate);
                ordernum_tv = (TextView) itemView.findViewById(R.id.ordernum_tv);
            }
        }

        /**
         * Holds the state-12 row views, with the same fields as the state-11 holder.
         */
        private class OrderViewHolder_12 extends RecyclerView.ViewHolder {
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final LinearLayout ll_btn_group;
            private final TextView tv_servertime;
            private final TextView tv_oederstate;
            private final TextView ordernum_tv;

            public OrderViewHolder_12(View itemView) {
                super(itemView);
                tv_servername = (TextView) itemView.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) itemView.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                ll_btn_group = (LinearLayout) itemView.findViewById(R.id.ll_btn_group);
                tv_servertime = (TextView) itemView.findViewById(R.id.tv_servertime);
                tv_oederstate = (TextView) itemView.findViewById(R.id.tv_oederstate);
                ordernum_tv = (TextView) itemView.findViewById(R.id.ordernum_tv);
            }
        }

        /**
         * Holds the state-13 row views, adding a service time label.
         */
        private class OrderViewHolder_13 extends RecyclerView.ViewHolder {
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final LinearLayout ll_btn_group;
            private final TextView tv_servertime;
            private final TextView ordernum_tv;

            public OrderViewHolder_13(View itemView) {
                super(itemView);
                tv_servername = (TextView) itemView.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) itemView.findViewById(R.id.tv_timetitle);

                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                ll_btn_group = (LinearLayout) itemView.findViewById(R.id.ll_btn_group);
                tv_servertime = (TextView) itemView.findViewById(R.id.tv_servertime);
                ordernum_tv = (TextView) itemView.findViewById(R.id.ordernum_tv);
            }
        }

        /**
         * Holds the state-14 row views, with the same fields as the state-13 holder.
         */
        private class OrderViewHolder_14 extends RecyclerView.ViewHolder {
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final LinearLayout ll_btn_group;
            private final TextView tv_servertime;
            private final TextView ordernum_tv;

            public OrderViewHolder_14(View itemView) {
                super(itemView);
                tv_servername = (TextView) itemView.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) itemView.findViewById(R.id.tv_timetitle);

                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                ll_btn_group = (LinearLayout) itemView.findViewById(R.id.ll_btn_group);
                tv_servertime = (TextView) itemView.findViewById(R.id.tv_servertime);
                ordernum_tv = (TextView) itemView.findViewById(R.id.ordernum_tv);
            }
        }

        /**
         * Holds the state-20 row views: the common fields and a button group.
         */
        private class OrderViewHolder_20 extends RecyclerView.ViewHolder {

            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private LinearLayout ll_btn_group;
            private final TextView ordernum_tv;

            public OrderViewHolder_20(View itemView) {
                super(itemView);
                tv_servername = (TextView) itemView.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) itemView.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                ll_btn_group = (LinearLayout) itemView.findViewById(R.id.ll_btn_group);
                ordernum_tv = (TextView) itemView.findViewById(R.id.ordernum_tv);

            }
        }


        /**
         * Holder for the load_view footer. The getters return its icon, text and container views.
         * The private constructor is still reachable from the enclosing adapter.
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
     * BaseResult subtype carrying an orderlists list of OrderValue. Gson fills the field from a
     * JSON key with the same name.
     */
    private class OrderListResult extends BaseResult {
        private List<OrderValue> orderlists;

        public List<OrderValue> getOrderlists() {
            return orderlists;
        }

        public void setOrderlists(List<OrderValue> orderlists) {
            this.orderlists = orderlists;
        }
    }

    /**
     * Retrofit service interfaces. Each method is a form-encoded POST whose fields come from
     * CommonUtils.getPostMap, resolved against the base URL given to buildRetrofit. Each returns
     * the BaseResult envelope that ResultHandler checks.
     */
    private interface OrderListService {
        @FormUrlEncoded
        @POST("order/orderList")
        Call<BaseResult> getOrderList(@FieldMap Map<String, Object> parms);
    }

    /**
     * List endpoint called by getMallOrderList; the page, userid and type fields travel in the
     * field map.
     */
    private interface MallOrderListService {
        @FormUrlEncoded
        @POST("mallorder/mallOrderList")
        Call<BaseResult> getMallOrderList(@FieldMap Map<String, Object> params);
    }

    /**
     * Cancel endpoint called by calcelBook with userid and orderid.
     */
    private interface CalcelBookService {
        @FormUrlEncoded
        @POST("order/calcelBook")
        Call<BaseResult> calcelBook(@FieldMap Map<String, Object> parms);
    }

    /**
     * Tip endpoint called by addTip with userid, orderid, pay_type and count.
     */
    private interface AddTipService {
        @FormUrlEncoded
        @POST("order/addTip")
        Call<BaseResult> addTip(@FieldMap Map<String, Object> parms);
    }

    /**
     * Deposit endpoint called by payDeposit with userid, orderid and pay_type.
     */
    private interface PayDepositService {
        @FormUrlEncoded
        @POST("order/payDeposit")
        Call<BaseResult> payDeposit(@FieldMap Map<String, Object> parms);
    }

    /**
     * Wages confirm endpoint called by comfirmWages.
     */
    private interface ComfirmWages {
        @FormUrlEncoded
        @POST("order/comfirmWages")
        Call<BaseResult> comfirmWages(@FieldMap Map<String, Object> parms);
    }

    /**
     * Order confirm endpoint called by comfirmOrder.
     */
    private interface ComfirmOrderService {
        @FormUrlEncoded
        @POST("order/comfirmOrder")
        Call<BaseResult> comfirmOrder(@FieldMap Map<String, Object> parms);
    }

    /**
     * Multi-order confirm endpoint called by comfirmMultiOrder.
     */
    private interface ComfirmMultiOrder {
        @FormUrlEncoded
        @POST("order/comfirmMultiOrder")
        Call<BaseResult> comfirmMultiOrder(@FieldMap Map<String, Object> parms);
    }
    /**
     * Mall receipt confirm endpoint called by confirmGoods with userid and mall_orderid.
     */
    private interface ConfirmGoods{
        @FormUrlEncoded
        @POST("mallorder/comfrim")
        Call<BaseResult> confirmGoods(@FieldMap Map<String,Object> params);
    }
}
