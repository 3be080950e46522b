/*
 * Runs the screen where a user rates a finished order and sends the rating to the server. Order
 * data and the aunt list arrive in the launching intent, and one of three satisfaction buttons
 * picks a level and loads that level's reason tags from the server. The level, the selected tags
 * and the free text each add points from counts that getScoreCount loads on resume, and the points
 * drive the score label, the progress bar and the bottom button text. The fields reasons,
 * isSatisfied, the rating bar's star step and the score doubles are shared by the click handlers,
 * the network callbacks and doComent. Submitting is only possible once a tag list has arrived. A
 * separate dialog offers sharing an invitation through ShareModel.
 */
package com.fenrotix.uncleserver.view.Order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.Adapter.AuntInfoListAdapter;
import com.fenrotix.uncleserver.Adapter.ManyAuntInfoListAdapter;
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
import com.fenrotix.uncleserver.Utils.ToastUtil;
import com.fenrotix.uncleserver.data.model.OrderDetailAuntValue;
import com.fenrotix.uncleserver.data.model.PointCountBean;
import com.fenrotix.uncleserver.data.model.ShareContent;
import com.fenrotix.uncleserver.params.DoComentParams;
import com.fenrotix.uncleserver.params.GetMoviePosterStateParams;
import com.fenrotix.uncleserver.params.GetOrderDetailparams;
import com.fenrotix.uncleserver.params.SignAgainParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.PointCountResult;
import com.fenrotix.uncleserver.result.PointResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.GetScoreDialog;
import com.fenrotix.uncleserver.view.Dialog.ShareDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class CommentDetailActivity extends BaseActivity implements OnShareItemClickListener {

    private Context mcontext;
    private ShareModel shareModel;
    private ImageView btn_sas, btn_un_sas, btn_zan;
    private Intent intent;
    private TextView cancel, ok, tv_share, tv_max_score, tv_commit_say, tv_para_one, tv_para_two;
    private FrameLayout back;
    private ShareDialog shareDialog;
    private EditText et_input;
    private TextView btn_commit, tv_choose_read, tv_fill_read;
    private ListView listView;
    private RecyclerView recy_many;
    private RatingBar rb1;
    /**
     * Last value reported by the rating bar listener; both submit handlers refuse to send while it
     * is still zero.
     */
    private float stars;
    /**
     * True for the great and general levels, false for unsatisfied; it decides whether tag taps
     * move the stars and which fallback reason doComent sends.
     */
    private Boolean isSatisfied = true;
    private Context context;
    /**
     * Stays null until a tag request succeeds, and is replaced on each success; the selection
     * flags of the tags live on its beans, so a new list drops earlier selections.
     */
    private listReason reasons;
    private int categoryId;
    private String actulatime, orderid, category;
    private GridView signLine;
    /**
     * Rebuilt from the selected tags on every doComent call; the copy made in findViews is never
     * read before that.
     */
    private StringBuffer signs;
    /**
     * Replaced by the list passed in the intent; its size picks the layout in initAuntDetail.
     */
    private List<OrderDetailAuntValue> auntList = new ArrayList<OrderDetailAuntValue>();
    private TextView tv_getscore;
    private ShareContent shareContent;
    private FlexboxLayout flowLayout;
    private LinearLayout ll_para;
    private ZzHorizontalProgressBar pb;
    /**
     * Set to true after a successful comment; public and static, so it outlives this activity
     * instance.
     */
    public static boolean isorder = false;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Falls back to 0 when the launching intent carries no categoryid.
        this.categoryId = getIntent().getIntExtra("categoryid", 0);
        this.actulatime = getIntent().getStringExtra("actualtime");
        this.orderid = getIntent().getStringExtra("orderid");
        this.category = getIntent().getStringExtra("category");
        auntList = (List<OrderDetailAuntValue>) getIntent().getSerializableExtra("auntList");
    }

    /**
     * Chooses the aunt layout by count: exactly one shows the ListView adapter, more than one a
     * horizontal RecyclerView, and zero or fewer hides both. For example three aunts give the
     * horizontal list and a hidden ListView.
     */
    void initAuntDetail(int auntCount) {
        if (auntCount == 1) {
            listView.setVisibility(View.VISIBLE);
            recy_many.setVisibility(View.GONE);
            AuntInfoListAdapter auntInfoListAdapter = new AuntInfoListAdapter(this);
            // Only category 31 gets the extra setCategoryId call; setData receives categoryId in
            // every case.
            if (categoryId == 31) {
                auntInfoListAdapter.setCategoryId(categoryId);
            }
            listView.setAdapter(auntInfoListAdapter);
            auntInfoListAdapter.setData(auntList, category, actulatime, categoryId, false);
        } else if (auntCount > 1) {
            listView.setVisibility(View.GONE);
            recy_many.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recy_many.setLayoutManager(layoutManager);
            ManyAuntInfoListAdapter manyAuntInfoListAdapter = new ManyAuntInfoListAdapter(this, auntList);
            recy_many.setAdapter(manyAuntInfoListAdapter);
        } else {
            listView.setVisibility(View.GONE);
            recy_many.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume with a fixed city and type "1", so the point counts and the maximum
        // score are fetched again each time the screen returns to the front.
        getScoreCount("诸暨市", "1");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Stores the new rating and lets starsChange update isSatisfied and the description text.
        rb1.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(final float RatingCount) {
                stars = RatingCount;
                starsChange(stars);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stars == 0.0) {
                    MyToast.makeText(CommentDetailActivity.this, "请选择满意或者不满意", Toast.LENGTH_SHORT).show();
                } else {
                    // If the tag list has not loaded yet, reasons is null, so getListReason throws
                    // and the catch shows a message to try again. In that case no request is sent.
                    try {
                        for (int i = 0; i < reasons.getListReason().size(); i++) {
                            reasons.getListReason().get(i).isSelect();
                        }
                        doComent();
                    } catch (Exception e) {
                        MyToast.makeText(CommentDetailActivity.this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stars == 0.0) {
                    MyToast.makeText(CommentDetailActivity.this, "请选择满意或者不满意", Toast.LENGTH_SHORT).show();
                } else {
                    // Same gate and the same exception handling as the ok button.
                    try {
                        for (int i = 0; i < reasons.getListReason().size(); i++) {
                            reasons.getListReason().get(i).isSelect();
                        }
                        doComent();
                    } catch (Exception e) {
                        MyToast.makeText(CommentDetailActivity.this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The dialog reports the chosen channel back through the OnShareItemClickListener methods
        // of this activity.
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.show();
            }
        });
        btn_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing any level resets tag points to zero and grants the full button points,
                // because a new tag list is requested below and replaces the old one. With counts
                // 10, 5 and 5 the label then reads 10.
                label_score = 0;
                button_score = button_score_count;
                tv_getscore.setText(getCurrentScore() + "");
                if (!btn_zan.isSelected()) {
                    btn_zan.setSelected(true);
                    btn_zan.setImageResource(R.mipmap.icon_checkgreat);
                    btn_sas.setSelected(false);
                    btn_sas.setImageResource(R.mipmap.icon_general);
                    btn_un_sas.setSelected(false);
                    btn_un_sas.setImageResource(R.mipmap.icon_unsatisfacted);
                }
                isSatisfied = true;
                // Great hides the rating bar and fixes five stars, which doComent later sends as
                // all three scores.
                rb1.setVisibility(View.GONE);
                rb1.setStar(5);
                getSignlist("1");
                et_input.setVisibility(View.VISIBLE);
                tv_choose_read.setVisibility(View.VISIBLE);
                tv_fill_read.setVisibility(View.VISIBLE);
                refreshHint(3);
                refreshDes(3);
                // currentType must be set before refreshBottomText, which picks its prompt from
                // it.
                currentType = 3;
                refreshBottomText(btn_commit);
            }
        });
        btn_sas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                label_score = 0;
                button_score = button_score_count;
                tv_getscore.setText(getCurrentScore() + "");
                if (!btn_sas.isSelected()) {
                    btn_sas.setSelected(true);
                    btn_sas.setImageResource(R.mipmap.icon_checkgeneral);
                    btn_zan.setSelected(false);
                    btn_zan.setImageResource(R.mipmap.icon_great);
                    btn_un_sas.setSelected(false);
                    btn_un_sas.setImageResource(R.mipmap.icon_unsatisfacted);
                }
                // General shares the great level's tag type "1", hidden bar and five stars; only
                // the hint, an empty description and currentType 2 differ.
                isSatisfied = true;
                rb1.setVisibility(View.GONE);
                rb1.setStar(5);
                getSignlist("1");
                et_input.setVisibility(View.VISIBLE);
                tv_choose_read.setVisibility(View.VISIBLE);
                tv_fill_read.setVisibility(View.VISIBLE);
                refreshHint(2);
                refreshDes(2);
                currentType = 2;
                refreshBottomText(btn_commit);
            }
        });
        btn_un_sas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                label_score = 0;
                button_score = button_score_count;
                tv_getscore.setText(getCurrentScore() + "");
                if (!btn_un_sas.isSelected()) {
                    btn_un_sas.setSelected(true);
                    btn_un_sas.setImageResource(R.mipmap.icon_checkunsatisfacted);
                    btn_zan.setSelected(false);
                    btn_zan.setImageResource(R.mipmap.icon_great);
                    btn_sas.setSelected(false);
                    btn_sas.setImageResource(R.mipmap.icon_general);
                }
                // Unsatisfied starts at four stars and leaves the bar's visibility as it was; each
                // tag selected later removes one star in tagTap, so two tags give two stars and
                // three tags give one.
                isSatisfied = false;
                rb1.setStar(4);
                // Type "4" requests the tag list for the unsatisfied level.
                getSignlist("4");
                et_input.setVisibility(View.VISIBLE);
                tv_choose_read.setVisibility(View.VISIBLE);
                tv_fill_read.setVisibility(View.VISIBLE);
                refreshHint(1);
                refreshDes(1);
                currentType = 1;
                refreshBottomText(btn_commit);
            }
        });
        // Only afterTextChanged acts; the other two callbacks are required by TextWatcher.
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text that is not blank after trim earns the full suggestion points; text of
                // spaces only counts as empty and earns none.
                if (!TextUtils.isEmpty(et_input.getText().toString().trim())) {
                    sugesstion_score = suggetion_score_count;
                } else {
                    sugesstion_score = 0;
                }
                // Only the score label and progress bar change here; the bottom button is left as
                // it was.
                tv_getscore.setText(getCurrentScore() + "");
            }
        });
    }

    /**
     * Types 1 and 3 get a fixed sentence; any other type, such as 2 for general, clears the
     * description.
     */
    private void refreshDes(int type) {
        if (type == 1) {
            tv_commit_say.setText("“抱歉影响您的体验，平台将对服务人员进行管束”");
        } else if (type == 3) {
            tv_commit_say.setText("“感谢您对我的喜欢，您的满意是我前进的动力^_^”");
        } else {
            tv_commit_say.setText("");
        }
    }

    /**
     * Types outside 1 to 3 leave the current hint unchanged.
     */
    private void refreshHint(int type) {
        if (type == 1) {
            et_input.setHint("亲亲，您的宝贵建议会督促我们的努力改进~");
        } else if (type == 2) {
            et_input.setHint("亲亲，您的宝贵建议会督促我们的努力改进~");
        } else if (type == 3) {
            et_input.setHint("说说哪里好嘛，其他用户也想知道~");
        }
    }

    /**
     * Sets the bottom button to one of three states: no level chosen, level chosen but no tag, or
     * level and tag both counted. With button 10 and label 5, choosing a level gives 10 of 15 and
     * the reason prompt on grey; one tag gives 15 of 15 and the submit text on blue. Only text,
     * colour and the input and hint-paragraph visibility change; the commit click handler checks
     * stars, not this state.
     */
    private void refreshBottomText(TextView view) {
        if (getCurrentScore() == 0) {
            // A zero score means no level was picked yet, so the text box is hidden and the
            // paragraph with the points offer is shown instead.
            et_input.setVisibility(View.GONE);
            ll_para.setVisibility(View.VISIBLE);
            view.setText("请评价服务满意度");
            view.setBackgroundResource(R.color.home_border_color);
        } else if (button_score + label_score < button_score_count + label_score_count) {
            et_input.setVisibility(View.VISIBLE);
            ll_para.setVisibility(View.GONE);
            view.setText(currentType == 1 ? "请选择服务差评理由" : (currentType == 2 ? "请选择服务一般理由" : "请选择服务超赞理由"));
            view.setBackgroundResource(R.color.home_border_color);
        } else if (button_score + label_score >= button_score_count + label_score_count) {
            et_input.setVisibility(View.VISIBLE);
            ll_para.setVisibility(View.GONE);
            view.setText("提交");
            view.setBackgroundResource(R.color.home_blue_color);
        }
    }

    /**
     * Earned points per part; each one is either zero or its matching count, never a partial
     * value.
     */
    private double button_score = 0, label_score = 0, sugesstion_score = 0;
    /**
     * Counts loaded by getScoreCount; until that response arrives they are all zero.
     */
    private double button_score_count = 0;
    private double label_score_count = 0;
    private double suggetion_score_count = 0;
    /**
     * Sum of the three counts, used as the denominator for the progress bar.
     */
    private double max_score_count = 0;
    /**
     * 1 means unsatisfied, 2 general and 3 great; refreshBottomText turns it into the reason
     * prompt.
     */
    private int currentType = 1;

    // Sums the points earned so far and updates the progress bar as a share of the maximum
    private int getCurrentScore() {
        Log.d("kk", "button_s" + button_score);
        Log.d("kk", "label_score" + label_score);
        Log.d("kk", "sugesstion_score" + sugesstion_score);
        // With counts 10, 5 and 5 the maximum is 20; a chosen level plus text gives 15, so the bar
        // shows 75.
        double result = button_score + label_score + sugesstion_score;
        Double calculatedProgress = new Double(100.0 * (result / max_score_count));
        int progress = calculatedProgress.intValue();
        pb.setProgress(progress);

        // Truncates toward zero. Callers show it and test it for zero; the submit state compares
        // button and label points only, so suggestion points never count toward it.
        return (int) result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rebuilds the tag chips from scratch on every new list and hides the grid, so only the flex
     * layout is visible. Each chip passes its index to tagTap, which reads the same index from
     * reasons, so the list passed in must be reasons' own list.
     */
    private void refreshFlowLayout(List<listReason.ListReasonBean> listReasons) {
        signLine.setVisibility(View.GONE);
        flowLayout.removeAllViews();
        for (int i = 0; i < listReasons.size(); i++) {
            final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.new_sign_item, null, false);
            final TextView textview = layout.findViewById(R.id.signitem);
            textview.setText(TextUtils.isEmpty(listReasons.get(i).getName()) ? "" : listReasons.get(i).getName());
            // A final copy of the loop index is needed because the anonymous listener can only
            // capture final locals.
            final int finalI = i;
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tagTap(textview, finalI);
                }
            });
            flowLayout.addView(layout);
        }
    }

    /**
     * Toggles one tag and then recomputes the tag points from all flags. For the unsatisfied level
     * it also caps the selection at three and moves the stars one step per tag; for the other
     * levels it only hides the rating bar.
     */
    public void tagTap(final TextView textview, int position) {
        if (!isSatisfied) {
            // Counts tags already selected before this tap, so a fourth selection is refused
            // before any state changes.
            int count = 0;
            for (int j = 0; j < reasons.getListReason().size(); j++) {
                if (reasons.getListReason().get(j).isSelect()) {
                    count++;
                }
            }
            if (!textview.isSelected()) {
                if (count >= 3) {
                    ToastUtil.show(CommentDetailActivity.this, "最多只能选择三个标签");
                    return;
                }
                // Selecting a tag on the unsatisfied level costs one star; deselecting gives it
                // back.
                rb1.setStar(rb1.getStarStep() - 1);
            } else {
                // The star step never goes above five; at five the tap returns before the tag is
                // toggled.
                if (rb1.getStarStep() + 1 > 5.0f) {
                    return;
                }
                rb1.setStar(rb1.getStarStep() + 1);
            }
        } else {
            rb1.setVisibility(View.GONE);
        }
        // The view's selected state is the source of truth and is copied into the bean, so the
        // flag sent by doComent matches what the chip shows.
        textview.setSelected(!textview.isSelected());
        reasons.getListReason().get(position).setSelect(textview.isSelected());
        int k = 0;
        for (int j = 0; j < reasons.getListReason().size(); j++) {
            if (reasons.getListReason().get(j).isSelect()) {
                k++;
            }
        }
        // Tag points are all or nothing: one selected tag earns the same label_score_count as
        // three.
        if (k == 0) {
            label_score = 0;
            tv_getscore.setText(getCurrentScore() + "");
        } else {
            label_score = label_score_count;
            tv_getscore.setText(getCurrentScore() + "");
        }
        // Unlike the grid adapter's handler, tag taps here also refresh the bottom button.
        refreshBottomText(btn_commit);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_comment_detail);
        context = this;
        ll_para = (LinearLayout) findViewById(R.id.ll_para);
        tv_para_one = (TextView) findViewById(R.id.tv_para_one);
        tv_para_two = (TextView) findViewById(R.id.tv_para_two);
        flowLayout = findViewById(R.id.signFlowLine);
        recy_many = (RecyclerView) findViewById(R.id.recy_many);
        back = (FrameLayout) findViewById(R.id.back);
        listView = (ListView) findViewById(R.id.listview);
        tv_choose_read = (TextView) findViewById(R.id.tv_choose_read);
        tv_fill_read = (TextView) findViewById(R.id.tv_fill_read);
        et_input = (EditText) findViewById(R.id.et_input);
        btn_sas = (ImageView) findViewById(R.id.btn_sas);
        btn_zan = (ImageView) findViewById(R.id.btn_zan);
        btn_un_sas = (ImageView) findViewById(R.id.btn_un_sas);
        btn_commit = (TextView) findViewById(R.id.btn_commit);
        cancel = (TextView) findViewById(R.id.cancel_tv);
        ok = (TextView) findViewById(R.id.ok_tv);
        tv_share = (TextView) findViewById(R.id.tv_share);
        rb1 = (RatingBar) findViewById(R.id.rb1);
        tv_commit_say = (TextView) findViewById(R.id.tv_commit_say);
        rb1.setStepSize(RatingBar.StepSize.Full);
        signLine = (GridView) findViewById(R.id.signLine);
        signs = new StringBuffer();
        tv_getscore = (TextView) findViewById(R.id.tv_getscore);
        pb = (ZzHorizontalProgressBar) findViewById(R.id.pb);
        tv_max_score = (TextView) findViewById(R.id.tv_max_score);
        // No counts have arrived yet, so every score is zero and the button shows the first
        // prompt.
        refreshBottomText(btn_commit);
        // Starts the request whose answer fills the points exchange text.
        getUserPoint();
    }

    /**
     * Asks the server for the user's point settings and, on success, writes the number of points
     * that buy one unit of balance into the second paragraph. Errors and failures leave the
     * paragraph as it was.
     */
    private void getUserPoint() {
        GetUserPoint signList = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(GetUserPoint.class);
        SignAgainParams params = new SignAgainParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        // Called before getPostMap so whatever it sets on the params is part of the posted fields.
        params.initAccesskey();
        signList.getUserPoint(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(CommentDetailActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // The payload is a JSON string inside BaseResult and is parsed a second
                        // time with Gson.
                        PointResult pointResult = new Gson().fromJson(baseResult.getResult(), PointResult.class);
                        int moneyMax = pointResult.getUserPoint().getPointMoney();
                        tv_para_two.setText(moneyMax + "积分可兑换1元余额哦~");
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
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
     * Keeps the tag text view with its recycled row so getView skips findViewById on reuse.
     */
    class MyViewHoder {
        ImageViewPlus pic;
        TextView name;
    }

    /**
     * GridView adapter over the current reasons list. getSignlist binds it and then calls
     * refreshFlowLayout, which hides the grid right away. Its click handler repeats tagTap's rules
     * but does not refresh the bottom button.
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
            final MyViewHoder viewHoder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.sign_item, parent, false);

                viewHoder = new MyViewHoder();
                viewHoder.name = (TextView) convertView.findViewById(R.id.signitem);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (MyViewHoder) convertView.getTag();
            }
            viewHoder.name.setText(reasons.getListReason().get(position).getName());
            // The listener is set again on every bind, so a recycled row always acts on its
            // current position.
            viewHoder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isSatisfied) {
                        int count = 0;
                        for (int j = 0; j < reasons.getListReason().size(); j++) {
                            if (reasons.getListReason().get(j).isSelect()) {
                                count++;
                            }
                        }
                        if (!viewHoder.name.isSelected()) {
                            if (count >= 3) {
                                ToastUtil.show(CommentDetailActivity.this, "最多只能选择三个标签");
                                return;
                            }
                            rb1.setStar(rb1.getStarStep() - 1);
                        } else {
                            if (rb1.getStarStep() + 1 > 5.0f) {
                                return;
                            }
                            rb1.setStar(rb1.getStarStep() + 1);
                        }
                    } else {
                        rb1.setVisibility(View.GONE);
                    }
                    viewHoder.name.setSelected(!viewHoder.name.isSelected());
                    reasons.getListReason().get(position).setSelect(viewHoder.name.isSelected());
                    int k = 0;
                    for (int j = 0; j < reasons.getListReason().size(); j++) {
                        if (reasons.getListReason().get(j).isSelect()) {
                            k++;
                        }
                    }
                    if (k == 0) {
                        label_score = 0;
                        tv_getscore.setText(getCurrentScore() + "");
                    } else {
                        label_score = label_score_count;
                        tv_getscore.setText(getCurrentScore() + "");
                    }

                }
            });
            return convertView;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        intent = getIntent();
        // This activity is passed as the share listener, so the dialog's choices arrive in the
        // On*Click methods below.
        shareDialog = new ShareDialog(this, R.style.dim_dialog, this);
        shareContent = new ShareContent();
        shareModel = new ShareModel(CommentDetailActivity.this.mBaseActivity, shareContent);
        shareContent.setDescription("邀请码：" + MyApplication.mUserInfo.getInvitation_code());
        shareContent.setImg_url("http://image.homeservice.example/2020.png");
        shareContent.setTitle("邀请你下载");
        shareContent.setLink("https://www.homeservice.example/qr");
        // Needs auntList from getIntentData and the list views found in findViews.
        initAuntDetail(auntList.size());

    }

    /**
     * Channel 1 of shareToQQ; the visit count is saved under its own key before the app-level
     * share call.
     */
    @Override
    public void onQqClick() {
        shareModel.shareToQQ(1);
        CommonUtils.SaveVisitCount(this, "commitshareQQ");
        CommonUtils.shareAPP(this);
    }

    @Override
    public void onQqRoomClick() {
        shareModel.shareToQQ(2);
        CommonUtils.shareAPP(this);
    }

    @Override
    public void onFriendClick() {
        // Channels 1 and 2 of shareWeiXin are the friend and circle choices, each with its own
        // visit-count key.
        shareModel.shareWeiXin(1);
        CommonUtils.SaveVisitCount(this, "commitshareFriend");
        CommonUtils.shareAPP(this);
    }

    @Override
    public void onCircleClick() {
        shareModel.shareWeiXin(2);
        CommonUtils.SaveVisitCount(this, "commitshareWX");
        CommonUtils.shareAPP(this);
    }

    /**
     * The Sina choice has no effect.
     */
    @Override
    public void onSinaClick() {
    }

    /**
     * Any whole rating from one to four marks the order as unsatisfied; five marks it satisfied,
     * loads the type "1" tags and hides the bar. Other values, such as zero, only show the
     * description in the accent colour.
     */
    private void starsChange(float starsCount) {
        tv_commit_say.setVisibility(View.VISIBLE);
        tv_commit_say.setTextColor(Color.parseColor("#EA541D"));
        if (starsCount == 1.0) {
            isSatisfied = false;
        } else if (starsCount == 2.0) {
            isSatisfied = false;
        } else if (starsCount == 3.0) {
            isSatisfied = false;
        } else if (starsCount == 4.0) {
            isSatisfied = false;
        } else if (starsCount == 5.0) {
            isSatisfied = true;
            getSignlist("1");
            rb1.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the reason tags for a level type and, on success, replaces reasons and rebuilds
     * both the grid adapter and the chips. Each call starts a new request, so the response that
     * arrives last decides which list is shown. Server errors leave the old list in place.
     */
    private void getSignlist(String type) {
        SignList signList = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(SignList.class);
        GetOrderDetailparams params = new GetOrderDetailparams();
        params.setType(type);
        params.initAccesskey();
        signList.getSignList(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        Log.i("czx", baseResult.getResult());
                        reasons = new Gson().fromJson(baseResult.getResult(), listReason.class);
                        // Gson gives null for an empty payload, and then the previous list and
                        // views stay.
                        if (reasons != null) {
                            signLine.setAdapter(new signAdapter());
                            refreshFlowLayout(reasons.getListReason());
                        }

                    }

                    @Override
                    public void onError(String e, String failulreMsg) {
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });

    }

    /**
     * Builds and posts the rating. Selected tag names are joined with commas, so "A" and "B"
     * become "A,B," and then "A,B" after the trailing comma is cut. Needs reasons to be loaded;
     * the callers catch the exception when it is not.
     */
    private void doComent() {
        signs = new StringBuffer();
        for (int i = 0; i < reasons.getListReason().size(); i++) {
            if (reasons.getListReason().get(i).isSelect()) {
                signs.append(reasons.getListReason().get(i).getName() + ",");
            }
        }
        if (signs.length() > 0) {
            signs.delete(signs.length() - 1, signs.length());
        }
        Log.i("czx", signs.toString());
        Coment coment = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(Coment.class);
        DoComentParams params = new DoComentParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setOrderid(orderid + "");
        // The same star step goes into all three scores: five for great or general, and four minus
        // the selected tags for unsatisfied.
        int count = (int) rb1.getStarStep();

        params.setScore1(count + "");
        params.setScore2(count + "");
        params.setScore3(count + "");
        // With no tag selected the reason is "1" for a satisfied rating and "-1" otherwise; with
        // tags it is the joined names.
        if (TextUtils.isEmpty(signs.toString())) {
            if (isSatisfied) {
                params.setReason("1");
            } else {
                params.setReason("-1");
            }
        } else {
            params.setReason(signs.toString());
        }

        // Text is sent only when it is not blank, and then trimmed.
        if (!TextUtils.isEmpty(et_input.getText().toString().trim())) {
            params.setContent(et_input.getText().toString().trim());
        }
        params.initAccesskey();
        coment.toComent(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // The reply carries the points awarded, which the dialog shows; the
                        // activity itself stays open.
                        NewCommentOrderResult model = new Gson().fromJson(baseResult.getResult(), NewCommentOrderResult.class);
                        MyToast.makeText(CommentDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        isorder = true;
                        int score = model.getPoint();
                        GetScoreDialog getScoreDialog = new GetScoreDialog(CommentDetailActivity.this, score);
                        getScoreDialog.show();
                    }

                    @Override
                    public void onError(String e, String failulreMsg) {
                        Toast.makeText(context, "     提交失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     提交失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(context, "     提交失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Retrofit form-post endpoints relative to the base URL passed to buildRetrofit; each one
     * receives the field map built by getPostMap.
     */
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

    private interface GetUserPoint {
        @FormUrlEncoded
        @POST("user/getUserPoint")
        Call<BaseResult> getUserPoint(@FieldMap Map<String, Object> params);

    }

    /**
     * Checks the home activity dialog state and posts a MessageEvent on the default EventBus when
     * the dialog has a name and state 0. The city argument is not read; the city comes from
     * Constants.city, or the default city when that is empty.
     */
    private void GetMovieDialogState(String city, String type) {
        GetMovieDialogState signList = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(GetMovieDialogState.class);
        GetMoviePosterStateParams params = new GetMoviePosterStateParams();
        if (TextUtils.isEmpty(Constants.city)) {
            params.setCity(Constants.DEFAULT_CITY);
        } else {
            params.setCity(Constants.city);
        }
        params.setType(type);
        params.initAccesskey();
        signList.getMovieDialogState(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(CommentDetailActivity.this.mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        if (!CommonUtils.isEmpty(baseResult.getResult())) {
                            StateResult stateResult = new Gson().fromJson(baseResult.getResult(), StateResult.class);
                            if (stateResult.activityDialog.getName() != null) {
                                if (stateResult.activityDialog.getState() == 0) {
                                    EventBus.getDefault().post(new MessageEvent("发送消息"));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String e, String failulreMsg) {
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private interface GetMovieDialogState {
        @FormUrlEncoded
        @POST("home/activityDialog")
        Call<BaseResult> getMovieDialogState(@FieldMap Map<String, Object> params);
    }

    /**
     * Loads the points per part, stores each count that is present and non-empty, and sums them
     * into the maximum. For example strings "10", "5" and "5" give a maximum of 20, shown in the
     * max label and the offer text. A missing part keeps its previous count.
     */
    private void getScoreCount(String city, String type) {
        GetScoreCount signList = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(GetScoreCount.class);
        GetMoviePosterStateParams params = new GetMoviePosterStateParams();
        params.setCity(city);
        params.setType(type);
        params.initAccesskey();
        signList.getScoreCount(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(CommentDetailActivity.this.mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        if (!CommonUtils.isEmpty(baseResult.getResult())) {
                            PointCountBean pointCountBean = new Gson().fromJson(baseResult.getResult(), PointCountResult.class).getPointCount();
                            if (pointCountBean != null) {
                                if (!TextUtils.isEmpty(pointCountBean.getComment_point_user())) {
                                    button_score_count = Integer.parseInt(pointCountBean.getComment_point_user());
                                }
                                if (!TextUtils.isEmpty(pointCountBean.getComment_label_point_user())) {
                                    label_score_count = Integer.parseInt(pointCountBean.getComment_label_point_user());
                                }

                                if (!TextUtils.isEmpty(pointCountBean.getComment_content_point_user())) {
                                    suggetion_score_count = Integer.parseInt(pointCountBean.getComment_content_point_user());
                                }
                                max_score_count = button_score_count + label_score_count + suggetion_score_count;
                                Log.d("kk", max_score_count + "------------");
                                tv_max_score.setText((int) max_score_count + "");
                                // These two hints are hidden once counts arrive; any level button
                                // shows them again.
                                tv_fill_read.setVisibility(View.GONE);
                                tv_choose_read.setVisibility(View.GONE);
                                tv_para_one.setText("完成评价可获得" + (int) max_score_count + "积分");
                            }
                        }
                    }

                    @Override
                    public void onError(String e, String failulreMsg) {
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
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
     * Same form-post shape as the other endpoint interfaces, for the point counts.
     */
    private interface GetScoreCount {
        @FormUrlEncoded
        @POST("system/getPointCount")
        Call<BaseResult> getScoreCount(@FieldMap Map<String, Object> params);
    }

    /**
     * Gson target for the activity dialog reply; GetMovieDialogState reads only name and state.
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
            private String name;
            private String picurl;
            /**
             * Only a state of 0 makes GetMovieDialogState post its event.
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

    /**
     * Gson target for the tag list reply, with JSON keys matching the field names. The select flag
     * on each bean also holds the on-screen selection that tagTap and doComent share.
     */
    class listReason {

        private List<ListReasonBean> listReason;

        public List<ListReasonBean> getListReason() {
            return listReason;
        }

        public void setListReason(List<ListReasonBean> listReason) {
            this.listReason = listReason;
        }

        class ListReasonBean {
            private boolean select;
            private String name;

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
     * Gson target for the comment reply; point is the number passed to GetScoreDialog.
     */
    private class NewCommentOrderResult implements Serializable {
        private int point;

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

    }

}
