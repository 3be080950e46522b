/*
 * A star-rating dialog for one order. Each rating change shows a message and fetches the reason
 * tags for that score from the server, and the tags appear in a grid where tapping toggles them.
 * Pressing ok posts the score, the selected tag names joined by commas and the order id, then
 * dismisses the dialog without waiting for the reply. A parsed success reply sends a broadcast
 * carrying the returned count. The reasons field is shared by the fetch callback, the grid adapter
 * and the submit step, and signRequest orders the fetches so that a late reply is ignored.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.ImageViewPlus;
import com.fenrotix.uncleserver.Utils.RatingBar;
import com.fenrotix.uncleserver.params.DoComentParams;
import com.fenrotix.uncleserver.params.GetOrderDetailparams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class OrdertosayDialog extends BaseDialog {

    private TextView cancel, ok,tv_share;
    private RatingBar rb1;
    private Context context;
    /**
     * Last value reported by the rating listener; the score sent on submit is read from rb1
     * instead.
     */
    private float stars;
    private GridView signLine;
    private TextView tv_commit_say;
    /**
     * Rebuilt from scratch on every submit as the comma-joined names of the selected tags.
     */
    private StringBuffer signs;
    /**
     * Null until a tag list reply for the latest request is parsed; each later reply replaces it
     * wholesale.
     */
    private listReason reasons;
    private String orderid;
    /**
     * Counts tag list requests so each callback can tell whether it belongs to the most recent
     * one.
     */
    private int signRequest;


    /**
     * The order id is kept as given and sent with the comment.
     */
    public OrdertosayDialog(Context context,String orderid) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.orderid = orderid;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_order_to_say;
    }

    @Override
    protected void findViews() {
        cancel = findViewById(R.id.cancel_tv);
        ok = findViewById(R.id.ok_tv);
        tv_share = findViewById(R.id.tv_share);
        rb1 = findViewById(R.id.rb1);
        tv_commit_say = findViewById(R.id.tv_commit_say);
        // starsChange matches only the exact values 1 through 5, so the bar is set to whole-star
        // steps.
        rb1.setStepSize(RatingBar.StepSize.Full);
        signLine = findViewById(R.id.signLine);
        // Created here so the field is never null before doComent rebuilds it.
        signs = new StringBuffer();
    }

    @Override
    protected void setWindowParam() {
        // Listeners use the view fields set in findViews; running this before findViews would hit
        // null views.
        addListener();
    }

    private void addListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rb1.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                stars = RatingCount;
                starsChange(stars);
                // tv_share appears on the first non-zero rating and nothing here hides it again.
                if (stars != 0) {
                    tv_share.setVisibility(View.VISIBLE);
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is only queued before dismiss, so its reply is handled after the
                // dialog has closed, using the stored context.
                doComent();
                dismiss();
            }
        });

    }

    /**
     * Maps an exact score to a message and a tag type: scores 1 to 4 ask for type "4" and 5 asks
     * for type "1". Any other value, such as 0 or 2.5, changes only the text color and fetches
     * nothing.
     */
    private void starsChange(float stars) {
        tv_commit_say.setTextColor(Color.parseColor("#EA541D"));
        if (stars == 1.0) {
            tv_commit_say.setText("非常不满意，下次不会再选他");
            getSignlist("4");
        } else if (stars == 2.0) {
            tv_commit_say.setText("不满意，各方面都不太好");
            getSignlist("4");
        } else if (stars == 3.0) {
            tv_commit_say.setText("您的评价会让服务人员做的更好");
            getSignlist("4");
        } else if (stars == 4.0) {
            tv_commit_say.setText("比较满意，再接再励");
            getSignlist("4");
        } else if (stars == 5.0) {
            tv_commit_say.setText("一级棒，无可挑剔");
            getSignlist("1");
        }
    }

    private void getSignlist(String type) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.uncle.example/api/", context);
        // This local, also named signs, hides the StringBuffer field of the same name for the rest
        // of this method.
        SignList signs = retrofit.create(SignList.class);
        GetOrderDetailparams mParams = new GetOrderDetailparams();
        mParams.setType(type);
        mParams.initAccesskey();
        // Pre-increment, so the first request captures 1 and the second 2; a reply to request 1
        // arriving after request 2 was sent finds 1 != 2 and returns.
        final int request = ++signRequest;
        // Only the reply to the latest request replaces the whole reason list and sets a new
        // adapter. Tags selected under an earlier rating are dropped.
        signs.getSignList(CommonUtils.getPostMap(mParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (request != signRequest) {
                            return;
                        }
                        Log.i("ordertosay", result.getResult());
                        // Gson returns null for a null or empty result string, and then no new
                        // adapter is set.
                        reasons = new Gson().fromJson(result.getResult(), listReason.class);
                        if (reasons != null) {
                            signLine.setAdapter(new signAdapter());
                        }
                    }

                    // Server and network errors are silently ignored, leaving whatever grid was
                    // shown before.
                    @Override
                    public void onError(String status, String info) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });

    }

    /**
     * Sends score1 from the bar, score2 and score3 always as "0", plus the joined tags; reasons is
     * read before the request, so selections must be made before ok is pressed.
     */
    private void doComent() {
        signs = new StringBuffer();
        // reasons is only loaded after a rating has been chosen
        if (reasons != null) {
            for (int i = 0; i < reasons.getListReason().size(); i++) {
                if (reasons.getListReason().get(i).isSelect()) {
                    signs.append(reasons.getListReason().get(i).getName() + ",");

                }
            }
        }
        if (signs.length() > 0) {
            // Removes the trailing comma: tags A and B build "A,B," and end as "A,B"; with nothing
            // selected the string stays empty and is sent as is.
            signs.delete(signs.length() - 1, signs.length());
        }
        Log.i("ordertosay", signs.toString());
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.uncle.example/api/", context);
        Coment coment = retrofit.create(Coment.class);
        DoComentParams mParams = new DoComentParams();
        // MyApplication.mUserInfo must be set before submit, or this line throws; appending ""
        // turns the id into a string.
        mParams.setUserid(MyApplication.mUserInfo.getUserid() + "");
        mParams.setOrderid(orderid+"");
        // The int cast truncates, so a step value of 4.5 would be sent as "4".
        mParams.setScore1((int)rb1.getStarStep() + "");
        mParams.setScore2("0");
        mParams.setScore3("0");
        mParams.setReason(signs.toString());
        mParams.initAccesskey();
        coment.toComent(CommonUtils.getPostMap(mParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // A non-null parse broadcasts the count with fixed packetid "0" and type
                        // "5" extras to receivers of this action; a null parse only calls dismiss.
                        CommentOrderResult mresult = new Gson().fromJson(result.getResult(), CommentOrderResult.class);
                        if (mresult != null) {
                            Intent intent = new Intent();
                            intent.setAction("com.fenrotix.uncleserver.push");
                            intent.putExtra("count", mresult.getCount());
                            intent.putExtra("packetid", "0");
                            intent.putExtra("type", "5");
                            getContext().sendBroadcast(intent);
                        }else {
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(String status, String info) {
                        Toast.makeText(context, "评价提交失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "评价提交失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(context, "评价提交失败", Toast.LENGTH_SHORT).show();
            }
        });


    }

    private interface Coment {
        @FormUrlEncoded
        @POST("order/commentOrder")
        Call<BaseResult> toComent(@FieldMap Map<String, Object> params);
    }

    private interface SignList {
        @FormUrlEncoded
        @POST("system/getReasonUser")
        Call<BaseResult> getSignList(@FieldMap Map<String, Object> params);
    }

    /**
     * Reads reasons on every call, so it is only installed once reasons is non-null; selection
     * state lives in the beans, not in the row views.
     */
    class signAdapter extends BaseAdapter{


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
            MyViewHoder hoder;
            // Recycled rows reuse the holder kept in the view tag.
            if (convertView==null){
                convertView = getLayoutInflater().inflate(R.layout.sign_item,parent,false);
                hoder = new MyViewHoder();
                hoder.name = convertView.findViewById(R.id.signitem);
                convertView.setTag(hoder);
            }else {
                hoder = (MyViewHoder) convertView.getTag();
            }
            // Text and selection are reapplied from the bean on every bind, so a reused row never
            // shows the state of its previous position.
            hoder.name.setText(reasons.getListReason().get(position).getName());
            hoder.name.setSelected(reasons.getListReason().get(position).isSelect());
            final MyViewHoder finalViewHoder = hoder;
            // A fresh listener is set on each bind, replacing the one bound to the row's earlier
            // position.
            hoder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalViewHoder.name.setSelected(!finalViewHoder.name.isSelected());
                    // Copies the toggled view state into the bean, which doComent reads when
                    // building the reason string.
                    reasons.getListReason().get(position).setSelect(finalViewHoder.name.isSelected());
                }
            });
            return  convertView;

        }
    }

    class MyViewHoder{
        TextView name;
        ImageViewPlus pic;
    }
    /**
     * Gson target for the tag list reply; with default Gson naming, the field names must match the
     * JSON keys.
     */
    class listReason{

        private List<ListReasonBean> listReason;
        public List<ListReasonBean> getListReason() {
            return listReason;
        }

        public void setListReason(List<ListReasonBean> listReason) {
            this.listReason = listReason;
        }
        /**
         * If the reply carries no select key, select stays false until the user taps the tag.
         */
        class ListReasonBean {
            private String name;

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            private boolean select;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * Gson target for the comment reply; its count is forwarded in the broadcast extra.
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
}
