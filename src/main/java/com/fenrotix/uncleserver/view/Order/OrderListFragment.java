package com.fenrotix.uncleserver.view.Order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.AnimPtrFrameLayout;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.OrderValue;
import com.fenrotix.uncleserver.params.AddTipParams;
import com.fenrotix.uncleserver.params.CancelParams;
import com.fenrotix.uncleserver.params.GetOrderListParams;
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
    public Context context;
    private LinearLayoutManager linearLayoutManager;
    private BlankView blank_view;
    private RecyclerView mRecyclerView;
    private AnimPtrFrameLayout ptrFrameLayout;
    private boolean isLoading;
    private boolean isHaveList;
    private boolean isHaveMore = false;
    private int mPage = 1;
    private String mType = "";
    private String currentSecond = "";
    private List<OrderValue> orderValueList;
    private LoadingDialog dialog;
    private OrderListAdapter orderListAdapter;
    private PayDepositDialog payDepositDialog;
    private NewOrderFragment orderFragment;
    private IWXAPI iwxapi;
    private TimeCount timeCount;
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
     * Marks Handler messages that carry an Alipay result string in msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private String servertime;

    // 支付宝支付结果回调
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                AliPayResult payResult = new AliPayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // "9000" is treated as paid and reloads the list. "8000" only reports that the
                // result is still being confirmed and does not reload.
                if (TextUtils.equals(resultStatus, "9000")) {
                    MyToast.makeText(context, "  支付成功  ", Toast.LENGTH_SHORT).show();
                    getOrderList(mPage, mType, true);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    MyToast.makeText(context, "  支付结果确认中  ", Toast.LENGTH_SHORT).show();
                } else {
                    MyToast.makeText(context, "  支付失败  ", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The arguments must contain "tag". Its value becomes mType and is sent as ordertriage on
        // every list request.
        mType = getArguments().getString("tag");
    }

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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        orderValueList = new ArrayList<OrderValue>();
        linearLayoutManager = new LinearLayoutManager(mBaseActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        orderListAdapter = new OrderListAdapter(orderValueList);
        mRecyclerView.setAdapter(orderListAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //加载更多
                if (linearLayoutManager.findLastVisibleItemPosition() == linearLayoutManager.getItemCount() - 1 && dy > 0 && isHaveMore && !isLoading) {
                    mPage++;
                    getOrderList(mPage, mType, false);
                }
            }
        });
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the RecyclerView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // autoRefresh() also ends up here, so every automatic refresh restarts from page
                // 1.
                mPage = 1;
                getOrderList(mPage, mType, true);
            }
        });
        payDepositDialog = new PayDepositDialog(getActivity());
        ptrFrameLayout.autoRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.e("OrderListFragment", "setUserVisibleHint: " + isVisibleToUser);
            // This hint can arrive before createView has run. The null check skips the request
            // until the views exist.
            if (ptrFrameLayout != null)
                getOrderList(mPage, mType, true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("biaoshuyun", "订单onHiddenChanged: " + hidden);
        if (!hidden) {
            SetStatusBarColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (OrderToSay.isorder) {
            getOrderList(mPage, mType, true);
        }
        getOrderList(mPage, mType, true);
        // A saved pay flag of "true" forces a reload from page 1. The flag is cleared in both
        // branches, so it takes effect only once.
        if (MyApplication.getInstance().getPay().equals("true")) {
            MyApplication.getInstance().savePay("");
            mPage = 1;
            ptrFrameLayout.autoRefresh();
            getOrderList(mPage, mType, true);
        } else {
            MyApplication.getInstance().savePay("");
        }


    }

    @Override
    public void refresh() {
        // refresh() can be called before this fragment's view exists, and then it does nothing.
        if (ptrFrameLayout != null) {
            Log.e("OrderListFragment", "执行了     ");
            mPage = 1;
            ptrFrameLayout.autoRefresh();
            getOrderList(mPage, mType, true);
        }
    }


    public boolean isHaveList() {
        return isHaveList;
    }

    public void updateOrderList() {
        // Requests page 2 with refresh set, so the list is cleared and then holds only page 2's
        // rows.
        mPage = 2;
        getOrderList(mPage, mType, true);
    }

    private void showNoLoginView() {
        // Acts only for a user id of 0. Otherwise the current views stay untouched.
        if (MyApplication.mUserInfo.getUserid() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            blank_view.setVisibility(View.VISIBLE);
            blank_view.setUnLogin();
            blank_view.reload(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The call is made for its own effect. Its return value is not used.
                    if (!((BaseActivity) getActivity()).checkGoLogin()) {
                    }
                }
            });
        }
    }

    private void getOrderList(final int page, String orderTriage, final boolean refresh) {
        OrderListService s = CommonUtils.buildRetrofit("https://www.service.example/api/", context).create(OrderListService.class);
        GetOrderListParams params = new GetOrderListParams();
        params.setPage(page + "");
        int userid = MyApplication.mUserInfo.getUserid();
        // A user id of 0 sends no request. The pull-to-refresh indicator is still closed and the
        // login prompt is shown instead.
        if (userid != 0) {
            params.setUserid(userid + "");
            params.setType(Constants.ORDERFORRK + "");
            params.setOrdertriage(orderTriage);
            Log.i("订单列表param", "Ordertriage:" + params.getOrdertriage() + "+Page:" + params.getPage() + "+Type:" + params.getType() + "+" + params.getUserid());
            params.initAccesskey();
            // Set before enqueueing and cleared in both onResponse and onFailure, so it never
            // stays set after a finished call.
            isLoading = true;
            s.getOrderList(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {

                    isLoading = false;
                    ptrFrameLayout.refreshComplete();

                    ResultHandler.Handle(getActivity(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            // An empty result string changes nothing: the list, the page number
                            // and which view is visible all stay as they were.
                            if (!CommonUtils.isEmpty(result.getResult())) {
                                OrderListResult orderListResult = new Gson().fromJson(result.getResult(), OrderListResult.class);
                                int havemore = orderListResult.getHavemore();
                                // Only a havemore of exactly 1 enables loading more; any other
                                // value ends paging.
                                isHaveMore = havemore == 1 ? true : false;
                                // A refresh empties the list before adding, so a refreshed request
                                // for page 3 leaves only page 3's rows on screen.
                                if (refresh) {
                                    orderValueList.clear();
                                }
                                blank_view.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                // An empty result on page 1 switches to the blank view. An empty
                                // later page keeps the rows already shown and only adds nothing.
                                if (orderListResult.getOrderlists().size() > 0 || page > 1) {
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    blank_view.setVisibility(View.GONE);
                                    orderValueList.addAll(orderListResult.getOrderlists());
                                    if (Constants.ORDERFORRK == 4) {
                                        isHaveList = true;
                                        orderFragment.setRedPointVisiable();
                                        Log.i("isHaveList", isHaveList + "+: ");
                                    }
                                } else {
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

                                orderListAdapter.notifyDataSetChanged();
                                Log.i("isHaveList1", isHaveList + "+: ");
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
                    Log.e("OrderListFragment", "onFailure: ");
                    // The blank view with a reload button appears only when the connection failed
                    // and the device has no network. Every other failure leaves the list as it was
                    // and only shows the toast.
                    if (t instanceof ConnectException) {
                        if (!CommonUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                            blank_view.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            blank_view.setBlank();
                            blank_view.reload(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reloading from the blank view always restarts at page 1 with
                                    // the list cleared.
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
        } else {
            ptrFrameLayout.refreshComplete();
            showNoLoginView();
        }
    }


    /**
     * Sends orderTriage as the type field and sets no ordertriage. Unlike getOrderList, it does
     * not check for a user id of 0 before sending.
     */
    private void getOrderListNo(final int page, String orderTriage, final boolean refresh) {
        OrderListService s = CommonUtils.buildRetrofit("https://www.service.example/api/", getActivity()).create(OrderListService.class);
        GetOrderListParams params = new GetOrderListParams();
        params.setPage(page + "");
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setType(orderTriage + "");
        params.initAccesskey();
        isLoading = true;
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
                            // A missing orderlists field in the JSON leaves the list null after
                            // Gson parsing, so it is checked here before adding.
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
                if (t instanceof ConnectException) {
                    if (!CommonUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                        blank_view.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        // The reload button falls back to getOrderList from page 1, not to this
                        // method.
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
        CalcelBookService s = CommonUtils.buildRetrofit("https://www.service.example/api/", context).create(CalcelBookService.class);
        CancelParams param = new CancelParams();
        param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        param.setOrderid(orderid);
        param.initAccesskey();
        s.calcelBook(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        //  判断取消预约成功
                        if (result.getCode().equals("1")) {
                            MyToast.makeText(mBaseActivity, "取消预约成功", Toast.LENGTH_SHORT).show();
                            getOrderList(mPage, mType, true);
                        } else {
                            MyToast.makeText(mBaseActivity, "取消预约失败", Toast.LENGTH_SHORT).show();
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

    private AddTipDialog addSalaryDialog;

    /**
     * value is sent unchanged as the tip count. payType picks how the follow-up is handled once
     * the server answers.
     */
    private void addTip(String orderid, String payType, final String value) {
        AddTipService s = CommonUtils.buildRetrofit("https://www.service.example/api/", context).create(AddTipService.class);
        AddTipParams params = new AddTipParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setOrderid(orderid);
        params.setPay_type(payType);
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
                            GetPayResult payResult = new Gson().fromJson(result.getResult(), GetPayResult.class);
                            // "1" passes the pay data to aliPay and "2" to wxPay. Any other pay
                            // type reloads the list and shows the server message.
                            if (payType.equals("1")) {
                                aliPay(payResult.getPay());
                            } else if (payType.equals("2")) {
                                wxPay(payResult.getPay());
                            } else {
                                getOrderList(mPage, mType, true);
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
     * 倒计时
     */
    class TimeCount extends CountDownTimer {
        private TextView textView;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
            this(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Clears the label at the end, so a finished countdown shows nothing.
            cancel();
            if (textView != null) {
                textView.setText("");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Milliseconds are cut down to whole seconds, for example 90500 ms becomes 90 s before
            // formatting.
            String time = CommonUtils.secToTime(millisUntilFinished / 1000);
            // An empty formatted time leaves the previous label text in place.
            if (textView != null && !time.equals("")) {
                textView.setText("剩余时间 " + time);
            }
            Log.e("TimeCount", "time: " + time);
            Log.i("倒计时时间：", "time: " + time);
        }
    }

    /**
     * Shape of the JSON inside BaseResult.getResult() for list requests. The page flag comes from
     * getHavemore() and the rows come from orderlists.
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
     * Form-encoded POST. The fields are the map that CommonUtils.getPostMap builds from the params
     * object.
     */
    private interface OrderListService {
        @FormUrlEncoded
        @POST("order/newAllOrderList")
        Call<BaseResult> getOrderList(@FieldMap Map<String, Object> params);
    }

    private interface CalcelBookService {
        @FormUrlEncoded
        @POST("order/calcelBook")
        Call<BaseResult> calcelBook(@FieldMap Map<String, Object> params);

    }

    private interface AddTipService {
        @FormUrlEncoded
        @POST("order/addTip")
        Call<BaseResult> addTip(@FieldMap Map<String, Object> params);
    }


}
