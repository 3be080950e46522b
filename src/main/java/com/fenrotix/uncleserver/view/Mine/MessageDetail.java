/*
 * Shows the entries of one message thread in a pull-to-refresh list, loading them page by page
 * from a form-encoded POST endpoint. The launching intent supplies the thread id, the screen title
 * and an icon code. initViews requests page 1, and pulling down requests page 1 again. Stopping a
 * scroll at the bottom of the list, or tapping the load view, asks for a further page. A
 * successful page 1 replaces resultBean and installs a new adapter, while later pages are appended
 * into resultBean's list, so the adapter always reads that one shared object.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.AnimPtrFrameLayout;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.data.model.MessageDelait;
import com.fenrotix.uncleserver.params.MessageListParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Company.CompanyDetailActivity;
import com.fenrotix.uncleserver.view.Order.OrderDetialActivity;
import com.fenrotix.uncleserver.view.aunt.AuntDetailActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.fenrotix.uncleserver.view.home.WebActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MessageDetail extends BaseActivity {
    private FrameLayout back;
    private TextView titlename;
    private ListView detail_list;
    private AnimPtrFrameLayout ptrFrameLayout;
    /**
     * Set by onScroll when the last row is on screen and read by onScrollStateChanged once
     * scrolling stops.
     */
    private boolean isScrollToBottom;
    private MessageDetailAdapter myadapter;
    /**
     * Changed by onRefreshBegin, by the load view's click and by onSuccess. The scroll path
     * therefore leaves it unchanged when a request fails.
     */
    private int page = 1;//页码
    /**
     * resultBean holds every row shown. resultBean2 holds only the latest later page until it is
     * merged into resultBean.
     */
    private MessageDelait resultBean, resultBean2;
    /**
     * True from enqueue until a response or failure arrives. Only the scroll listener checks it;
     * refresh and the load view's click do not.
     */
    private boolean isLoading;
    /**
     * Inflated from load_view with no parent. Its click may request the next page, and then it
     * hides itself.
     */
    private View view;
    private boolean state = false;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        back = (FrameLayout) findViewById(R.id.back);
        titlename = (TextView) findViewById(R.id.title_name);
        detail_list = (ListView) findViewById(R.id.detail_list);
        ptrFrameLayout = (AnimPtrFrameLayout) findViewById(R.id.ptrframlayout_message);
        view = LayoutInflater.from(this).inflate(R.layout.load_view, null);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when detail_list cannot scroll further up, so pulling
                // down in the middle of the list just scrolls it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, detail_list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // If building the request throws a NullPointerException, no callback will arrive,
                // so the header is closed here instead of staying open.
                try {
                    // Resetting to 1 makes onSuccess rebuild the data rather than append to it.
                    page = 1;
                    getMessageDetail(page);
                } catch (NullPointerException e) {
                    ptrFrameLayout.refreshComplete();
                }
            }
        });
        detail_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Asks for page+1 only when the last row is visible, the list has come to rest and
                // no request is in flight. Because page advances only in onSuccess, a failed
                // request is retried with the same number at the next stop at the bottom.
                if (isScrollToBottom && i == SCROLL_STATE_IDLE
                        && !isLoading) {
                    getMessageDetail(page + 1);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // i is the first visible position, i1 the visible count and i2 the total. For
                // example, 15 + 5 == 20 means row 19, the last one, is on screen. An empty list
                // also counts as the bottom, since 0 + 0 == 0.
                if (i + i1 == i2) {
                    isScrollToBottom = true;
                } else {
                    isScrollToBottom = false;
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests more only after a page has loaded and the server's havemore is
                // positive. Unlike the scroll path, page is increased before the call here.
                if (resultBean != null && resultBean.getHavemore() > 0) {
                    Log.i("czx", "hh");
                    if (resultBean.getHavemore() > 0) {
                        page++;
                        Log.i("czx", page + "");
                    }
                    getMessageDetail(page);
                }
                // The view is hidden whether or not a request was sent.
                view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // First load. The adapter does not exist until this page-1 request succeeds.
        getMessageDetail(page);

    }

    /**
     * Builds a new Retrofit client and a new parameter object on every call. The parameter page
     * shadows the field, and the field takes its value only in onSuccess.
     */
    private void getMessageDetail(int page) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://service.example/api/", mBaseActivity);
        MessageList getMessage = retrofit.create(MessageList.class);
        MessageListParams messagelistparams = new MessageListParams();
        messagelistparams.setUserid(MyApplication.mUserInfo.getUserid() + "");
        messagelistparams.setPage(page + "");
        // The thread to load comes from the "id_message" extra of the launching intent.
        messagelistparams.setMessageid(getIntent().getStringExtra("id_message"));
        // Called once the user id, page and message id are set, before getPostMap turns the object
        // into the form map.
        messagelistparams.initAccesskey();
        retrofit2.Call<BaseResult> call = getMessage.getMessage(CommonUtils.getPostMap(messagelistparams));
        // Set before enqueue so that scroll events arriving during the request cannot start a
        // second one.
        isLoading = true;
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Cleared before ResultHandler runs, whichever outcome it reports.
                isLoading = false;
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Records the page number only once its data has arrived.
                        MessageDetail.this.page = page;
                        // Page 1 discards the old rows and builds a new adapter around the new
                        // resultBean, which is how a pull-to-refresh replaces the list.
                        if (page == 1) {
                            Log.i("czx", result.getResult());
                            resultBean = new Gson().fromJson(result.getResult(), MessageDelait.class);
                            myadapter = new MessageDetailAdapter();
                            detail_list.setAdapter(myadapter);
                        } else {
                            Log.i("czx", result.getResult());
                            resultBean2 = new Gson().fromJson(result.getResult(), MessageDelait.class);
                            if (resultBean2 != null) {
                                //更改是否更多
                                resultBean.setHavemore(resultBean2.getHavemore());
                                // havemore is copied even when the page is empty, but rows are
                                // appended only when there are some. For example, 20 rows plus a
                                // page of 10 gives 30 rows after notifyDataSetChanged.
                                if (resultBean2.getMessagelist() != null && resultBean2.getMessagelist().size() > 0) {
                                    resultBean.getMessagelist().addAll(resultBean2.getMessagelist());
                                }
                            }
                            myadapter.notifyDataSetChanged();
                        }
                        // The title comes from the "title_message" extra and is set again on every
                        // success.
                        titlename.setText(getIntent().getStringExtra("title_message"));
                        ptrFrameLayout.refreshComplete();
                    }

                    @Override
                    public void onNetError() {
                        // Errors only close the indicator; page is not changed here.
                        ptrFrameLayout.refreshComplete();
                    }

                    @Override
                    public void onError(String code, String message) {
                        ptrFrameLayout.refreshComplete();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // A transport failure clears the flag, so a later scroll to the bottom can try
                // again.
                isLoading = false;
                ptrFrameLayout.refreshComplete();
            }
        });
    }


    /**
     * Retrofit endpoint relative to the client's base URL. Each entry of the map is sent as one
     * form field.
     */
    private interface MessageList {
        @FormUrlEncoded
        @POST("user/messageDetail")
        Call<BaseResult> getMessage(@FieldMap Map<String, Object> maps);
    }

    //定义布局
    class MyViewHoder {
        TextView title;
        TextView body;
        TextView date;
        TextView blue;
        ImageView right;
        LinearLayout itembottom;
        View line;
        RelativeLayout message_rl;
    }

    //定义adapter
    class MessageDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads resultBean directly. The adapter is only created after page 1 has set
            // resultBean.
            return resultBean.getMessagelist().size();
        }

        @Override
        public Object getItem(int i) {
            return resultBean.getMessagelist().get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            MyViewHoder hoder;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Passing the parent with attachToRoot false gives the row its layout params
                // without adding it to the list.
                view = inflater.inflate(R.layout.messagedetail_item, viewGroup, false);
                hoder = new MyViewHoder();
                hoder.title = (TextView) view.findViewById(R.id.det_item_title);
                hoder.body = (TextView) view.findViewById(R.id.det_item_body);
                hoder.date = (TextView) view.findViewById(R.id.time);
                hoder.blue = (TextView) view.findViewById(R.id.blue_text);
                hoder.right = (ImageView) view.findViewById(R.id.image_right);
                hoder.itembottom = (LinearLayout) view.findViewById(R.id.blue_all);
                hoder.line = (View) view.findViewById(R.id.det_line);
                hoder.message_rl = (RelativeLayout) view.findViewById(R.id.message_rl);
                view.setTag(hoder);
            } else {
                hoder = (MyViewHoder) view.getTag();
            }
            final MessageDelait.MessagelistBean messagelistBean = resultBean.getMessagelist().get(i);
            hoder.body.setText(messagelistBean.getDetail());
            hoder.title.setText(messagelistBean.getTitle());
            hoder.date.setText(messagelistBean.getTimestr());
            // The strip, the line and the click listener are reset on every bind, because a
            // recycled row may still carry the previous row's state.
            hoder.itembottom.setVisibility(View.VISIBLE);
            hoder.line.setVisibility(View.VISIBLE);
            hoder.message_rl.setOnClickListener(null);
            // link_type picks the label and the screen a click opens. Types 0 to 4 set them only
            // when link_title is non-empty, and types 1 to 4 also need link_content. Types 5, 6
            // and 12 always set them, type 8 sets a label only, and any other value hides the
            // strip and the line.
            switch (messagelistBean.getLink_type()) {
                case 0:
                    if (!CommonUtils.isEmpty(messagelistBean.getLink_title())) {
                        hoder.blue.setText("去完善资料");
                        hoder.message_rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(MessageDetail.this, PersonActivity.class));
                            }
                        });
                    }
                    break;
                case 1:
                    if (!CommonUtils.isEmpty(messagelistBean.getLink_title()) && !CommonUtils.isEmpty(messagelistBean.getLink_content())) {
                        hoder.blue.setText("查看订单详情");
                        hoder.message_rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // link_content is passed on as the order id. For example, type 1
                                // with content "42" opens the order detail screen with orderid
                                // "42".
                                startActivity(new Intent(MessageDetail.this, OrderDetialActivity.class).putExtra("orderid", messagelistBean.getLink_content()));
                            }
                        });
                    }
                    break;
                case 2:
                    if (!CommonUtils.isEmpty(messagelistBean.getLink_title()) && !CommonUtils.isEmpty(messagelistBean.getLink_content())) {
                        hoder.blue.setText("查看公司详情");
                        hoder.message_rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // For type 2, link_content is passed on as companyId.
                                startActivity(new Intent(MessageDetail.this, CompanyDetailActivity.class)
                                        .putExtra("companyId", messagelistBean.getLink_content()));
                            }
                        });
                    }
                    break;
                case 3:
                    if (!CommonUtils.isEmpty(messagelistBean.getLink_title()) && !CommonUtils.isEmpty(messagelistBean.getLink_content())) {
                        hoder.blue.setText("查看阿姨详情");
                        hoder.message_rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // For type 3, link_content is passed on as auntId.
                                startActivity(new Intent(MessageDetail.this, AuntDetailActivity.class)
                                        .putExtra("auntId", messagelistBean.getLink_content()));
                            }
                        });
                    }
                    break;
                case 4:
                    if (!CommonUtils.isEmpty(messagelistBean.getLink_title()) && !CommonUtils.isEmpty(messagelistBean.getLink_content())) {
                        hoder.blue.setText("查看网页");
                        hoder.message_rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // For type 4, link_content is passed on as contentid.
                                startActivity(new Intent(MessageDetail.this, WebActivity.class).putExtra("contentid", messagelistBean.getLink_content()));
                            }
                        });
                    }
                    break;
                case 5:
                    hoder.blue.setText("点击前去支付");
                    hoder.message_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens MainActivity with a "toOrder" extra instead of a dedicated
                            // screen.
                            Intent intent = new Intent(MessageDetail.this, MainActivity.class).putExtra("toOrder", "toOrder");
                            startActivity(intent);
                        }
                    });
                    break;
                case 6:
                    hoder.blue.setText("点击查看");
                    hoder.message_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(MessageDetail.this, MyCouponActivity.class));
                        }
                    });
                    break;
                case 8:
                    hoder.blue.setText("不跳转");
                    break;
                case 12:
                    hoder.blue.setText("查看首页");
                    hoder.message_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(MessageDetail.this, MainActivity.class));
                        }
                    });
                    break;
                default:
                    hoder.itembottom.setVisibility(View.GONE);
                    hoder.line.setVisibility(View.GONE);
                    break;
            }
            // The icon code comes from the "pic_message" extra. Codes "1" to "4" pick an image,
            // and any other value leaves whatever image the row already had.
            switch (getIntent().getStringExtra("pic_message")) {
                case "1":
                    hoder.right.setImageResource(R.mipmap.message_yellow);
                    break;
                case "2":
                    hoder.right.setImageResource(R.mipmap.message_red);
                    break;
                case "3":
                    hoder.right.setImageResource(R.mipmap.message_blue);
                    break;
                case "4":
                    hoder.right.setImageResource(R.mipmap.message_green);
                    break;
            }
            // Runs on every row bind, so the refresh header closes as soon as the list draws rows.
            ptrFrameLayout.refreshComplete();
            return view;
        }
    }
}
