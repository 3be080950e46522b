/*
 * An order-rating screen collects a whole-star score and one or more server-supplied tags, then
 * posts them as the order's comment. Each star change updates a hint line and loads a tag list
 * whose request type depends on the score. The loaded list is shared state: the grid adapter shows
 * it, tag taps flip its select flags, and the submit step reads those flags. Submitting also asks
 * for activity-dialog state and may post a MessageEvent, and sharing goes through ShareDialog
 * callbacks.
 */
package com.fenrotix.uncleserver.view.Order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.EventModel.MessageEvent;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.ImageViewPlus;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.OnShareItemClickListener;
import com.fenrotix.uncleserver.Utils.RatingBar;
import com.fenrotix.uncleserver.Utils.ShareModel;
import com.fenrotix.uncleserver.data.model.ShareContent;
import com.fenrotix.uncleserver.params.DoComentParams;
import com.fenrotix.uncleserver.params.GetMoviePosterStateParams;
import com.fenrotix.uncleserver.params.GetOrderDetailparams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.PosterDialog;
import com.fenrotix.uncleserver.view.Dialog.ShareDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Implements OnShareItemClickListener so the ShareDialog built in initViews can call back into
 * this screen for each share target.
 */
public class OrderToSay extends BaseActivity implements OnShareItemClickListener {

    private RatingBar rb1;
    private Context context;
    private Context mcontext;
    private Intent intent;
    private String orderid;
    private TextView cancel;
    private TextView ok;
    private TextView tv_share;
    private GridView signLine;
    private TextView tv_commit_say;
    /**
     * Built from scratch on each doComent call, so tags from an earlier submit never carry over.
     */
    private StringBuffer signs;
    /**
     * Static, so it keeps its value across instances; a successful comment sets it to true.
     */
    public static boolean isorder;
    /**
     * Stays null until the first tag-list response is parsed; the submit handler relies on the
     * exception this causes to show the tag prompt.
     */
    private listReason reasons;
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void findViews(Bundle savedInstance) {
        super.findViews(savedInstance);
        // The layout is set here rather than in onCreate, so every findViewById below depends on
        // this call coming first.
        setContentView(R.layout.dialog_order_to_say);
        cancel = findViewById(R.id.cancel_tv);
        ok = findViewById(R.id.ok_tv);
        tv_share = findViewById(R.id.tv_share);
        rb1 = findViewById(R.id.rb1);
        tv_commit_say = findViewById(R.id.tv_commit_say);//评价对应文字
        // Whole-star steps keep the rating on integer values, which the equality checks in
        // starsChange need.
        rb1.setStepSize(RatingBar.StepSize.Full);
        signLine=findViewById(R.id.signLine);
        signs= new StringBuffer();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each rating change stores the score, refreshes the hint text and tag list, and reveals
        // the share button once the score is non-zero; nothing here hides it again.
        rb1.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                stars = RatingCount;
                starsChange(stars);
                if(stars!=0){
                    tv_share.setVisibility(View.VISIBLE);
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This request goes out on every tap, before the star and tag checks below, so it
                // runs even when the submit is rejected.
                GetMovieDialogState("诸暨市","1");
                if(stars!=0){
                    int num = 0;
                    // If the tag list has not loaded, reasons is null and the loop throws; the
                    // catch turns that into the same "choose a tag" prompt.
                    try {
                        // num becomes 1 when at least one tag is selected; the loop does not stop
                        // early.
                        for (int i = 0; i < reasons.getListReason().size(); i++) {
                            if (reasons.getListReason().get(i).isSelect()) {
                                num=1;
                            }

                        }
                        if(num==0){
                            MyToast.makeText(OrderToSay.this,"请选择标签",Toast.LENGTH_SHORT).show();
                        }else{
                            doComent();
                            // The activity closes right after the comment request is queued, so
                            // the result callbacks in doComent run after this point.
                            finish();
                        }
                    }catch (Exception e){

                        MyToast.makeText(OrderToSay.this,"请选择标签",Toast.LENGTH_SHORT).show();

                    }
                }else{
                    MyToast.makeText(OrderToSay.this,"请选择星级",Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.show();
            }
        });
    }

    /**
     * 0 means no rating yet; the submit handler uses that to ask for a star rating.
     */
    private float stars;
    private ShareModel shareModel;
    private ShareContent shareContent;
    private ShareDialog shareDialog;

    /**
     * Scores 1 to 4 load tag type "4" and a score of 5 loads type "1", each with its own hint
     * text. For example, 3 stars shows the encouragement line and requests type "4". Any other
     * value only changes the text colour and sends no request.
     */
    private void starsChange(float ratingCount) {
        tv_commit_say.setTextColor(Color.parseColor("#EA541D"));
        if (ratingCount == 1) {
            tv_commit_say.setText("非常不满意，下次不会再选他");
            getSignlist("4");
        } else if (ratingCount == 2) {
            tv_commit_say.setText("不满意，各方面都不太好");
            getSignlist("4");
        } else if (ratingCount == 3) {
            tv_commit_say.setText("您的评价会让服务人员做的更好");
            getSignlist("4");
        } else if (ratingCount == 4) {
            tv_commit_say.setText("比较满意，再接再励");
            getSignlist("4");
        } else if (ratingCount == 5) {
            tv_commit_say.setText("一级棒，无可挑剔");
            getSignlist("1");
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        context = this;
        intent =getIntent();
        // The order id arrives as an int extra and is stored as text; a missing extra gives "0".
        orderid=intent.getIntExtra("order_id", 0) + "";
        shareDialog = new ShareDialog(this, R.style.dim_dialog, this);
        shareContent = new ShareContent();
        shareModel = new ShareModel(mBaseActivity, shareContent);
        // Reads the invitation code from MyApplication.mUserInfo, so the user info must already be
        // loaded when this screen opens.
        shareContent.setDescription("邀请码："+MyApplication.mUserInfo.getInvitation_code());
        shareContent.setImg_url("http://image.appservice.example/2020.png");
        shareContent.setTitle("邀请你下载");
        shareContent.setLink("https://www.appservice.example/qr");
    }

    /**
     * Each share callback passes the target to ShareModel (1 or 2 chooses the variant), records a
     * visit count under its own key, then calls CommonUtils.shareAPP.
     */
    @Override
    public void onFriendClick() {
        shareModel.shareWeiXin(1);
        CommonUtils.SaveVisitCount(this,"commitshareFriend");
        CommonUtils.shareAPP(this);
    }

    @Override
    public void onCircleClick() {
        shareModel.shareWeiXin(2);
        CommonUtils.SaveVisitCount(this,"commitshareWX");
        CommonUtils.shareAPP(this);
    }

    @Override
    public void onQqClick() {
        shareModel.shareToQQ(1);
        CommonUtils.SaveVisitCount(this,"commitshareQQ");
        CommonUtils.shareAPP(this);
    }

    /**
     * Unlike the other three share callbacks, this one records no visit count.
     */
    @Override
    public void onQqRoomClick() {
        shareModel.shareToQQ(2);
        CommonUtils.shareAPP(this);
    }

    @Override
    public void onSinaClick() {

    }
    /**
     * Gson target for the tag-list result: a listReason array whose items carry a name and a
     * select flag that the UI toggles.
     */
    class listReason{
        private List<ListReasonBean> listReason;

        public List<ListReasonBean> getListReason() {
            return listReason;
        }

        public void setListReason(List<ListReasonBean> listReason) {
            this.listReason = listReason;
        }
        class ListReasonBean{
            private String name;
            private boolean select;

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
    /**
     * Each call sends a new request with the given type. A successful response replaces reasons
     * and installs a fresh adapter, so tags chosen under an earlier score are dropped. When
     * several requests are in flight, the last response to arrive is the one shown.
     */
    private void getSignlist( String type) {
        OrderToSay.SignList signList = CommonUtils.buildRetrofit("https://www.appservice.example/api/", mBaseActivity).create(OrderToSay.SignList.class);
        GetOrderDetailparams getOrderDetailparams = new GetOrderDetailparams();
        getOrderDetailparams.setType(type);
        getOrderDetailparams.initAccesskey();
        signList.getSignList(CommonUtils.getPostMap(getOrderDetailparams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult ret) {
                        Log.i("czx",ret.getResult());
                        Gson gson = new Gson();
                        // The result string is itself JSON and is parsed a second time into
                        // listReason.
                        reasons=gson.fromJson(ret.getResult(), listReason.class);
                        // The adapter is only set when parsing produced an object, so a null
                        // result leaves the earlier grid in place.
                        if (reasons!=null)
                            signLine.setAdapter(new signAdapter());
                        return;
                    }
                    @Override
                    public void onNetError() {
                        // Only network errors are shown to the user; server errors and call
                        // failures pass silently.
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onError(String error_code, String error_msg) {
                    }
                });
            }
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }
    /**
     * Reads reasons on every call rather than keeping a copy, so it always shows the list
     * currently held by the activity.
     */
    class signAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return reasons.getListReason().size();
        }

        @Override
        public Object getItem(int position) {
            return reasons.getListReason();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHoder viewHoder;
            // New rows are inflated once and their holder is cached in the tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.sign_item, parent,false);
                viewHoder=new MyViewHoder();
                viewHoder.name=convertView.findViewById(R.id.signitem);
                convertView.setTag(viewHoder);
            }else {
                viewHoder=(MyViewHoder)convertView.getTag();
            }
            viewHoder.name.setText(reasons.getListReason().get(position).getName());
            viewHoder.name.setSelected(reasons.getListReason().get(position).isSelect());
             final MyViewHoder finalViewHoder = viewHoder;
             // The listener is set again on every bind because rows are recycled and position
             // changes. It flips the view's selected state and writes it back into the bean, which
             // is where the submit check and doComent read it.
             viewHoder.name.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     finalViewHoder.name.setSelected(!finalViewHoder.name.isSelected());
                     reasons.getListReason().get(position).setSelect(finalViewHoder.name.isSelected());
                 }
             });
            return convertView;
        }
    }
    class MyViewHoder {
        TextView name;
        ImageViewPlus pic;
    }
    /**
     * Path is relative to the base URL given to buildRetrofit, and the map is sent as form fields.
     */
    private interface SignList {
        @FormUrlEncoded
        @POST("system/getReasonUser")
        Call<BaseResult> getSignList(@FieldMap Map<String, Object> params);
    }
    /**
     * Joins the names of the selected tags with commas and removes the final comma. For example,
     * selecting A and B builds "A,B," and then "A,B"; with no selection the string stays empty.
     */
    private void doComent() {
        signs=new StringBuffer();
        for (int i = 0; i < reasons.getListReason().size(); i++) {
            if (reasons.getListReason().get(i).isSelect()) {
                signs.append(reasons.getListReason().get(i).getName() + ",");
            }
        }

        if(signs.length()>0){
            signs.delete(signs.length()-1,signs.length());
        }
       Log.i("czx",signs.toString());
       final Coment com =
               CommonUtils.buildRetrofit("https://www.appservice.example/api/", mBaseActivity).create(Coment.class);
        DoComentParams doComentParams = new DoComentParams();
        doComentParams.setUserid(""+MyApplication.mUserInfo.getUserid());
        doComentParams.setOrderid(""+orderid);
        // The star step is cut to an int, and the same value fills all three score fields.
        int starRar=(int)rb1.getStarStep();
        doComentParams.setScore1(""+starRar);
        doComentParams.setScore2(""+starRar);
        doComentParams.setScore3(""+starRar);
        doComentParams.setReason(signs.toString());
        // Called after every field is set, following the same order as the other requests here.
        doComentParams.initAccesskey();
        com.toComent(CommonUtils.getPostMap(doComentParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult ret) {
                        Gson gson = new Gson();
                        CommentOrderResult commentOrderResult = gson.fromJson(ret.getResult(), CommentOrderResult.class);
                        MyToast.makeText(OrderToSay.this, "评论成功",Toast.LENGTH_SHORT).show();
                        isorder=true;
                        // A count in the reply is sent to the app as a broadcast with fixed
                        // packetid and type extras. With no count, the screen finishes here
                        // instead.
                        if(commentOrderResult.getCount()!=null){
                            Intent intent = new Intent();
                            intent.setAction("com.fenrotix.uncleserver.push");
                            intent.putExtra("count",commentOrderResult.getCount());
                            intent.putExtra("packetid","0");
                            intent.putExtra("type","5");
                            getApplicationContext().sendBroadcast(intent);
                        }else{
                            finish();
                        }
                    }
                    @Override
                    public void onNetError() {
                        // Network errors, server errors and call failures all show the same
                        // submit-failed message.
                        Toast.makeText(context, "     提交失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onError(String error_code, String error_msg) {
                        Toast.makeText(getApplicationContext(), "     提交失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "     提交失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Gson target for the comment reply, of which only count is read.
     */
    private class CommentOrderResult implements Serializable {
        private String count;
        public String getCount() {
            return count;
        }
        public void setCount(String count) {
            this.count = count;
        }
    }
    /**
     * Form-encoded POST whose path is relative to the base URL given to buildRetrofit.
     */
    private interface Coment {
        @FormUrlEncoded
        @POST("order/commentOrder")
        Call<BaseResult> toComent(@FieldMap Map<String, Object> params);
    }
    /**
     * The city sent is Constants.city, or Constants.DEFAULT_CITY when that is empty; invalue
     * becomes the request type.
     */
    private void GetMovieDialogState(String city, String invalue) {
        OrderToSay.GetMovieDialogState gameList = CommonUtils.buildRetrofit("https://www.appservice.example/api/", mBaseActivity).create(OrderToSay.GetMovieDialogState.class);
        GetMoviePosterStateParams getGamelistParams = new GetMoviePosterStateParams();
        if (TextUtils.isEmpty(Constants.city)) {
            getGamelistParams.setCity(Constants.DEFAULT_CITY);
        } else {
            getGamelistParams.setCity(Constants.city);
        }
        getGamelistParams.setType(invalue);
        getGamelistParams.initAccesskey();
        gameList.getMovieDialogState(CommonUtils.getPostMap(getGamelistParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult ret) {
                        // An empty result string does nothing at all.
                        if (CommonUtils.isEmpty(ret.getResult())) {
                        } else {
                            Gson gson = new Gson();
                            StateResult state = gson.fromJson(ret.getResult(), StateResult.class);
                            // A MessageEvent is posted to the default EventBus only when the
                            // dialog has a name and its state is 0.
                            if (state.getActivityDialog().getName()!=null) {
                                if (state.getActivityDialog().getState()==0) {
                                    EventBus.getDefault().post(new MessageEvent("发送消息"));
                                }
                            }
                        }
                    }
                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onError(String error_code, String error_msg) {
                    }
                });
            }
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Gson target for the activity-dialog reply, holding a nested object with picture URL, name
     * and state.
     */
    public class StateResult implements Serializable {
        private activityDialogBean activityDialog;

        public activityDialogBean getActivityDialog() {
            return activityDialog;
        }

        public void setActivityDialog(activityDialogBean activityDialog) {
            this.activityDialog = activityDialog;
        }

        class activityDialogBean {
            private String picurl;
            private String name;
            /**
             * 6 is only the initializer; the check above reacts to 0.
             */
            private int state = 6;

            public String getPicurl() {
                return picurl;
            }

            public void setPicurl(String picurl) {
                this.picurl = picurl;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }
        }
    }

    private interface GetMovieDialogState {
        @FormUrlEncoded
        @POST("home/activityDialog")
        Call<BaseResult> getMovieDialogState(@FieldMap Map<String, Object> params);
    }
    /**
     * Casts context to BaseActivity, so it relies on initViews having set context to this
     * activity. The dialog texts and trailing argument are fixed values.
     */
    private void showPosterMovieDialog() {
        PosterDialog posterDialog = new PosterDialog((BaseActivity) context, "晒海报  领影票", "恭喜您获得免费领取观影劵资格", "抵扣", "07.30-08.01", "0.00", "某某服务全平台通用", 0);
        posterDialog.show();
    }
}
