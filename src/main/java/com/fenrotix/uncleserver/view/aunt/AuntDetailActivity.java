/*
 * Shows one worker's profile and lets the user book a service with them. Two form-encoded POST
 * requests run in parallel: getAuntData fills the header, star rating, review summary, one sample
 * comment and the info rows through setData, and getTopAuntServerData loads the bookable services
 * into a selection dialog through setServerData. The two requests share one loading dialog, and
 * whichever response arrives first dismisses it. setData stores auntInfo and setServerData stores
 * serverAdapter, canBook and selectedServer, and the booking button and dialog handlers read these
 * fields. Confirming a service sets RESULT_OK with the worker, opens a booking screen chosen by
 * the service id and finishes this activity.
 */
package com.fenrotix.uncleserver.view.aunt;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.fenrotix.uncleserver.Adapter.FilterItemAdapter;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.injects.ContentView;
import com.fenrotix.uncleserver.Utils.injects.InjectUtil;
import com.fenrotix.uncleserver.Utils.injects.ViewById;
import com.fenrotix.uncleserver.data.model.Aunt;
import com.fenrotix.uncleserver.data.model.AuntDetail;
import com.fenrotix.uncleserver.data.model.CompanyServer;
import com.fenrotix.uncleserver.params.AuntDetailParams;
import com.fenrotix.uncleserver.params.AuntServerParams;
import com.fenrotix.uncleserver.result.AuntDetailDataResult;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.result.TopAuntServerResult;
import com.fenrotix.uncleserver.view.Dialog.CanNotBookDialog;
import com.fenrotix.uncleserver.view.Dialog.CompanyServerDialog;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.Service.ServeHelpActivity;
import com.fenrotix.uncleserver.view.Service.ServeMoreActivity;
import com.fenrotix.uncleserver.view.Service.ServeOneActivity;
import com.fenrotix.uncleserver.view.Service.ServeTwoActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.comments.AllCommentsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * No view field below is assigned in this class, so each is usable only after findViews has run
 * InjectUtil.inject(this).
 */
@ContentView(R.layout.activity_aunt_detail)
public class AuntDetailActivity extends BaseActivity {


    @ViewById(R.id.back)
    private FrameLayout back;

    /**
     * Skill list; setData writes it last, replacing the commas from the server with the
     * enumeration comma.
     */
    @ViewById(R.id.aunt_sv)
    private TextView aunt_sv;

    /**
     * One row joining age, origin place, nation and marriage through setLine.
     */
    @ViewById(R.id.aunt_message)
    private TextView auntMessage;
    @ViewById(R.id.aunt_school)
    private TextView auntSchool;
    @ViewById(R.id.aunt_language)
    private TextView auntLanguage;
    @ViewById(R.id.aunt_undergo)
    private TextView auntUndergo;
    @ViewById(R.id.aunt_time)
    private TextView auntTime;
    @ViewById(R.id.aunt_weight)
    private TextView auntWeight;
    @ViewById(R.id.aunt_sign)
    private TextView auntSign;
    @ViewById(R.id.aunt_animal)
    private TextView auntAnimal;

    @ViewById(R.id.aunt_kefu)
    private LinearLayout auntKefu;

    /**
     * Disabled in initViews and enabled again only by a response or failure of the service-list
     * request, so it can't be tapped before canBook is known.
     */
    @ViewById(R.id.btn_booking)
    private TextView booking;
    /**
     * Hidden until the service-list request answers, then shown only if the caller allowed it
     * through isShowBook.
     */
    @ViewById(R.id.booking_ll)
    private LinearLayout booking_ll;
    @ViewById(R.id.aunt_hd_pic_im)
    private ImageView aunt_hd_pic_im;
    @ViewById(R.id.aunt_name_tx)
    private TextView aunt_name_tx;
    @ViewById(R.id.aunt_jieshao_tx)
    private TextView aunt_jieshao_tx;
    @ViewById(R.id.total_num_tx)
    private TextView total_num_tx;
    @ViewById(R.id.high_perc_tx)
    private TextView high_perc_tx;
    /**
     * Holds the worker's star images; setData casts children 0 to 4 to ImageView by index, so the
     * layout must hold five ImageView children in order.
     */
    @ViewById(R.id.main_star_container)
    private ViewGroup mainstarContainer;

    @ViewById(R.id.comments_ll)
    private LinearLayout comments_ll;
    @ViewById(R.id.head_portrait_im)
    private ImageView head_portrait_im;
    @ViewById(R.id.user_name_tx)
    private TextView user_name_tx;

    @ViewById(R.id.service_tx)
    private TextView service_tx;

    @ViewById(R.id.date_tx)
    private TextView date_tx;
    /**
     * Star images for the sample comment, indexed the same way as mainstarContainer.
     */
    @ViewById(R.id.star_container)
    private ViewGroup starContainer;
    @ViewById(R.id.comment_details_tx)
    private TextView comment_details_tx;

    /**
     * Shows the sample comment's labels, one inflated tag view per label.
     */
    @ViewById(R.id.comments_tag)
    private TagFlowLayout comments_tag;

    @ViewById(R.id.more_comments_tx)
    private TextView more_comments_tx;

    /**
     * Replaced in setData by the list made from the split label string.
     */
    private List<String> commentsTagLists;
    private TagAdapter tagAdapter;


    /**
     * Shown in requestOnCreate and again in getAuntData, and dismissed by whichever request
     * answers first; onDestroy nulls it, and every callback checks for null before dismissing.
     */
    private LoadingDialog dialog;

    /**
     * Its cancel, ok and serverList views are wired in requestOnCreate, so they must already exist
     * when the dialog is constructed in initViews.
     */
    private CompanyServerDialog serverDialog;
    /**
     * Stays null until setServerData receives a non-empty list; the dialog's cancel, ok and item
     * handlers and goBooking all call it.
     */
    private FilterItemAdapter serverAdapter;
    private CanNotBookDialog canNotBookDialog;

    private List<CompanyServer> companyServerList;

    /**
     * Read from the launching intent; sent in both requests and forwarded to the all-comments
     * screen.
     */
    private String auntId;
    /**
     * Display-ready text such as the count wrapped in its prefix and suffix, forwarded to the
     * comments screen; null until setData fills it.
     */
    private String totalNum;
    private String highPerc;

    /**
     * Index of the last confirmed service: -1 before any list arrives, 0 once a non-empty list
     * loads, then whatever ok commits. cancel rolls the adapter back to it.
     */
    private int selectedServer = -1;

    /**
     * Decides which dialog a booking tap opens; stays false unless the service response reports 1.
     */
    private boolean canBook = false;

    /**
     * Set by setData; the ok handler needs it to build the result, and every booking screen
     * receives it as the "aunt" extra.
     */
    private AuntDetail auntInfo;
    private AuntDetail auntDetail;

    /**
     * Kept so onDestroy can cancel the detail request; the request's onFailure sees isCanceled and
     * returns before touching views.
     */
    private Call<AuntDetailDataResult> auntDetailCall;

    /**
     * Defaults to true when the launching intent has no such extra; read once the service request
     * answers.
     */
    private boolean isShowBook = true;

    /**
     * 初始化标签
     */
    private void initTag(List<String> list) {
        // Each label becomes its own TextView. Passing comments_tag with attachToRoot false gives
        // the view the flow layout's layout params while leaving the adding of the view to
        // TagFlowLayout.
        tagAdapter = new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from
                        (mBaseActivity).inflate(R.layout.item_tag_comments, comments_tag, false);
                tv.setText(s);
                return tv;
            }

        };
        comments_tag.setAdapter(tagAdapter);
    }


    @Override
    protected void getIntentData() {
        super.getIntentData();
        // auntId is null when the extra is missing, and that null is then sent as the id in both
        // requests.
        auntId = getIntent().getStringExtra("auntId");
        isShowBook = getIntent().getBooleanExtra("isShowBook", true);
    }


    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        InjectUtil.inject(this);

    }

    @Override
    protected void initViews() {
        super.initViews();

        // The dialogs are created here because requestOnCreate shows the loading dialog and wires
        // the server dialog's views.
        dialog = new LoadingDialog(this);

        serverDialog = new CompanyServerDialog(this);
        canNotBookDialog = new CanNotBookDialog(this);

        commentsTagLists = new ArrayList<>();

        // The booking bar stays disabled and hidden until the service-list callback decides its
        // state.
        booking.setEnabled(false);
        booking_ll.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Only the detail request is stored, so only that one is cancelled here; its onFailure
        // returns early on cancellation.
        super.onDestroy();
        dialog = null;
        if (auntDetailCall != null) {
            auntDetailCall.cancel();
        }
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

        more_comments_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.SaveVisitCount(mBaseActivity, "aunt_detail_comment");
                Intent intent = new Intent(mBaseActivity, AllCommentsActivity.class);
                // The count and percentage extras are null if setData hasn't run or skipped those
                // fields.
                intent.putExtra("auntId", auntId)
                        .putExtra("totalNum", totalNum)
                        .putExtra("highPerc", highPerc);
                startActivity(intent);
            }
        });

        booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // canBook reflects the last service response; with an empty or missing list it
                // stays false and the cannot-book dialog opens.
                if (canBook) {
                    serverDialog.show();
                } else {
                    canNotBookDialog.show();
                }
            }
        });

        auntKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.SaveVisitCount(mBaseActivity, "aunt_detail_kehu");

                //联系客服
                try {
                    // Starting the dial screen can throw ActivityNotFoundException, which is
                    // caught and shown as a short toast.
                    CommonUtils.callPhone(AuntDetailActivity.this, "400-000-0000");
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mBaseActivity, "开启失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();

        // Both requests start at once and their order of completion is not fixed, so each of their
        // callbacks must cope with the other's state still being unset.
        dialog.show();
        getAuntData();
        getTopAuntServerData();

        serverDialog.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discards taps made since the dialog opened by moving the check mark back to the
                // last committed index.
                serverAdapter.setCheckItem(selectedServer);
                serverDialog.dismiss();
            }
        });

        serverDialog.ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is committed before the null check, so even without worker data
                // the chosen index is kept for the next opening.
                selectedServer = serverAdapter.getCheckItemPosition();
                if (auntInfo == null) {
                    serverDialog.dismiss();
                    return;
                }
                Intent intent = new Intent();
                // Integer.parseInt throws NumberFormatException if the worker id isn't numeric;
                // the age is turned into a string by concatenating it with an empty string.
                intent.putExtra("aunt", new Aunt(Integer.parseInt(auntInfo.getAuntid()),auntInfo.getAvatarurl(), auntInfo.getName(), auntInfo.getOrigin_place(), auntInfo.getScore(), "" + auntInfo.getAge()));
                // The result is set before goBooking because goBooking finishes this activity, and
                // the caller receives it at that point.
                setResult(RESULT_OK, intent);
                serverDialog.dismiss();
                goBooking();
            }
        });

        serverDialog.serverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only moves the check mark; nothing is stored until ok is pressed.
                serverAdapter.setCheckItem(position);
            }
        });
    }

    /**
     * Fills the whole profile from one parsed response. Each field that is empty keeps the
     * layout's own text or gets the fallback text, so a partial response still renders.
     */
    private void setData(AuntDetailDataResult res) {
        auntInfo = res.getAuntInfo();
        auntInfo.setFromtoplist(true);
        AuntDetail auntDetail = res.getAuntInfo();
        String skills = res.getSkills();
        AuntDetailDataResult.AutoCommentBean AutoComment = res.getAutoComment();

        if (auntDetail.getAvatarurl() != null && !CommonUtils.isEmpty(auntDetail.getAvatarurl())) {
            Glide.with(this).load(auntDetail.getAvatarurl())
                    .transform(new GlideCircleTransform(this))
                    .placeholder(R.mipmap.coupon_logo_ago)
                    .error(R.mipmap.coupon_logo_ago)
                    .into(aunt_hd_pic_im);
        } else {
            Glide.with(this).load(R.mipmap.default_head_pic)
                    .transform(new GlideCircleTransform(this))
                    .into(aunt_hd_pic_im);
        }
        if (auntDetail.getName() != null && !CommonUtils.isEmpty(auntDetail.getName())) {
            aunt_name_tx.setText(auntDetail.getName());
        }
        if (auntDetail.getSelf_comment() != null && !CommonUtils.isEmpty(auntDetail.getSelf_comment())) {
            aunt_jieshao_tx.setText(auntDetail.getSelf_comment());
        }
        // A fractional score adds a half star after the full ones. For example 3.5 fills children
        // 0 to 2 and gives child 3 a half star, while 4.0 fills children 0 to 3 with no half star.
        // The loop stops after index 4.
        if (auntDetail.getScore() > 0) {
            boolean xiaoshu = false;
            if (auntDetail.getScore() - (int) auntDetail.getScore() > 0) {
                xiaoshu = true;
            }

            for (int i = 0; i < (int) auntDetail.getScore() && i <= 4; i++) {
                ((ImageView) mainstarContainer.getChildAt(i)).setImageResource(R.drawable.star_selected);
            }
            if (xiaoshu) {//有小数部分
                ((ImageView) mainstarContainer.getChildAt((int) auntDetail.getScore())).setImageResource(R.drawable.star_half_selected); //显示半星
            }
        }
        // The count text is also saved in totalNum so the comments screen shows the same wording.
        if (!TextUtils.isEmpty(String.valueOf(res.getTotalNum()))) {
            total_num_tx.setText("共" + res.getTotalNum() + "条");
            totalNum = "共" + res.getTotalNum() + "条";
            more_comments_tx.setVisibility(View.VISIBLE);
        } else {
            more_comments_tx.setVisibility(View.INVISIBLE);
        }
        // This check runs after the count check, so its branch decides the final visibility of the
        // more-comments link.
        if (res.getHighPerc() != null && !CommonUtils.isEmpty(res.getHighPerc())) {
            high_perc_tx.setText("好评" + res.getHighPerc());
            highPerc = "好评" + res.getHighPerc();
            more_comments_tx.setVisibility(View.VISIBLE);
        } else {
            more_comments_tx.setVisibility(View.INVISIBLE);
        }

        //自动评论
        if (AutoComment != null) {
            comments_ll.setVisibility(View.VISIBLE);
            if (AutoComment.getUserPic() != null && !CommonUtils.isEmpty(AutoComment.getUserPic())) {
                Glide.with(this).load(AutoComment.getUserPic())
                        .transform(new GlideCircleTransform(this))
                        .placeholder(R.mipmap.coupon_logo_ago)
                        .error(R.mipmap.coupon_logo_ago)
                        .into(head_portrait_im);
            }

            // The reviewer's name is masked. One character is shown as it is; longer names keep
            // only the first and last characters with "**" between, so "ABC" and "AB" become
            // "A**C" and "A**B".
            if (!CommonUtils.isEmpty(AutoComment.getUserName())) {
                if (AutoComment.getUserName().length() == 1) {
                    user_name_tx.setText(AutoComment.getUserName());
                } else if (AutoComment.getUserName().length() >= 2) {
                    String str = AutoComment.getUserName();
                    StringBuffer sb = new StringBuffer();
                    sb.append(str.charAt(0)).append("**").append(str.charAt(str.length() - 1));
                    user_name_tx.setText(sb.toString());
                }
            }
            if (AutoComment.getCategoryName() != null && !CommonUtils.isEmpty(AutoComment.getCategoryName())) {
                service_tx.setText(AutoComment.getCategoryName());
            }
            if (AutoComment.getDate() != null && !CommonUtils.isEmpty(AutoComment.getDate())) {
                try {
                    // Only the first whitespace-separated token is kept, so "X Y" shows as "X". A
                    // string with no tokens gives an empty array, and the catch writes a blank.
                    String[] d = AutoComment.getDate().split("\\s+");
                    date_tx.setText(d[0]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    date_tx.setText(" ");
                }
            }
            if (AutoComment.getContent() != null && !CommonUtils.isEmpty(AutoComment.getContent())) {
                comment_details_tx.setText(AutoComment.getContent());
            }
            if (!TextUtils.isEmpty(String.valueOf(AutoComment.getScore()))) {
                // The comment score is divided by three to get its star count, and the loop stops
                // after index 4; for example a score of 12 lights stars 0 to 3.
                for (int i = 0; i < AutoComment.getScore() / 3 && i <= 4; i++) {
                    ((ImageView) starContainer.getChildAt(i)).setImageResource(R.drawable.star_selected);
                }
            }
            if (AutoComment.getLabel() != null && !CommonUtils.isEmpty(AutoComment.getLabel())) {
                // Labels arrive comma-separated, so "a,b" becomes two tags.
                String[] auntLabel = AutoComment.getLabel().split(",");
                commentsTagLists.clear();
                commentsTagLists = Arrays.asList(auntLabel);
                initTag(commentsTagLists);
            }

        } else {
            comments_ll.setVisibility(View.GONE);
        }

        // 基本信息
        setLine(auntMessage, String.format("%s%s", auntDetail.getAge(), "岁"),
                auntDetail.getOrigin_place(), auntDetail.getNation(), auntDetail.getMarriage());

        // Political status, education and religion form the second row, each empty part dropped by
        // setLine.
        setLine(auntSchool, auntDetail.getPolitical(), auntDetail.getCulture(), auntDetail.getReligion());

        setLine(auntLanguage, auntDetail.getLanguage());

        // Work history and register time each fall back to the fallback text when empty.
        if (!CommonUtils.isEmpty(auntDetail.getWork_his())) {
            auntUndergo.setText(auntDetail.getWork_his());
        } else {
            auntUndergo.setText("未设置");
        }

        if (!CommonUtils.isEmpty(auntDetail.getRegister())) {
            auntTime.setText(auntDetail.getRegister());
        } else {
            auntTime.setText("未设置");
        }

        StringBuilder sb = new StringBuilder();
        // Besides an empty value, the literal text "null" also counts as missing; for example
        // height 160 and weight 50 give "160cm    50kg".
        if (!CommonUtils.isEmpty(auntDetail.getHeight()) && !auntDetail.getHeight().equals("null")) {
            sb.append(auntDetail.getHeight());
            sb.append("cm    ");
        } else {
            sb.append("未设置   ");
        }

        if (!CommonUtils.isEmpty(auntDetail.getWeight()) && !auntDetail.getWeight().equals("null")) {
            sb.append(auntDetail.getWeight());
            sb.append("kg");
        } else {
            sb.append("未设置");
        }
        auntWeight.setText(sb.toString());

        if (!CommonUtils.isEmpty(auntDetail.getConstellation())) {
            auntSign.setText(auntDetail.getConstellation());
        } else {
            auntSign.setText(" 未设置");
        }

        if (!CommonUtils.isEmpty(auntDetail.getZodiacl())) {
            auntAnimal.setText(auntDetail.getZodiacl());
        } else {
            auntAnimal.setText("未设置");
        }

        // 技能
        if (!CommonUtils.isEmpty(skills)) {
            // For example "a,b" is shown as "a、b".
            String str = skills.replace(",", "、");
            aunt_sv.setText(str);
        } else {
            aunt_sv.setText("服务分类:未设置");
        }

    }

    /**
     * Joins the non-empty values with "  |  ". A separator follows each kept value except the one
     * at the last index, so a skipped last value leaves one separator to trim. For example ("A",
     * null, "B", "") builds "A  |  B  |  " and trims it to "A  |  B"; if every value is skipped,
     * the fallback text is shown.
     */
    private void setLine(TextView tv, String... infos) {
        if (infos.length == 0) {
            return;
        }
        String s = "";
        for (int i = 0; i < infos.length; i++) {
            if (infos[i] == null || "".equals(infos[i])) {
                continue;
            }
            s += infos[i];

            if (i < infos.length - 1) {
                s += "  |  ";
            }
        }

        if (s.endsWith("  |  ")) {
            // 最后一项为空时去掉末尾的分隔符
            s = s.substring(0, s.length() - 5);
        }

        tv.setText(s);
        if (s.equals("")) {
            tv.setText("未设置");
        }
    }

    // 可预订的服务数据
    private void setServerData(TopAuntServerResult res) {
        // A null or empty list returns here, leaving serverAdapter null, selectedServer at -1 and
        // canBook unchanged.
        companyServerList = res.getServerlist();
        if (companyServerList == null || companyServerList.size() <= 0) {
            return;
        }
        // The first service is the default selection, matching the adapter's starting state that
        // cancel restores.
        selectedServer = 0;
        if (!TextUtils.isEmpty(String.valueOf(res.getCanBook()))) {
            //是否可预订
            if (res.getCanBook() == 1) { //1可预订
                canBook = true;
            } else if (res.getCanBook() == 0) {//0不可预订
                canBook = false;
            }
        } else {
            canBook = false;
        }

        // A new adapter over the fetched list replaces the dialog list's contents.
        serverAdapter = new FilterItemAdapter(this, companyServerList);
        serverDialog.serverList.setAdapter(serverAdapter);
    }


    /**
     * Books the service that is checked in the adapter, passing its name, id and picture flag to
     * the routing overload.
     */
    public void goBooking() {
        CompanyServer server = (CompanyServer) serverAdapter.getCheckItem();
        int serverId = server.getServerid();
        int needPic = server.getNeedpic();
        goBooking(server.getServer_name(), serverId, needPic);
    }

    /**
     * 根据不同的服务id跳入对应的预订界面
     *
     * @param serverId
     */
    private void goBooking(String title, int serverId, int needPic) {
        // Ids 25, 100, 29 and 30 go to MoreActivity with type "2". In the switch, 0 opens
        // ServeMoreActivity with no extras; 5 and 6 open ServeTwoActivity; 7 and 9 open
        // ServeHelpActivity; 8 opens ServeOneActivity; 1 to 4 and 10 to 21 open MoreActivity with
        // type "2". Any other id opens nothing.
        if (serverId == 25 || serverId == 100 || serverId == 29 || serverId == 30) {
            startActivity(new Intent(mBaseActivity, MoreActivity.class)
                    .putExtra("aunt", auntInfo)
                    .putExtra("type", "2")
                    .putExtra("serverid", "" + serverId)
                    .putExtra("title", title)
                    .putExtra("needpic", needPic));
        }else {
            switch (serverId) {
                case 0:
                    startActivity(new Intent(mBaseActivity, ServeMoreActivity.class));
                    break;
                case 1:
                case 2:
                    startActivity(new Intent(mBaseActivity, MoreActivity.class)
                            .putExtra("aunt", auntInfo)
                            .putExtra("type", "2")
                            .putExtra("serverid", "" + serverId)
                            .putExtra("title", title)
                            .putExtra("needpic", needPic));
                    break;
                case 3:
                    startActivity(new Intent(mBaseActivity, MoreActivity.class)
                            .putExtra("aunt", auntInfo)
                            .putExtra("type", "2")
                            .putExtra("serverid", "" + serverId)
                            .putExtra("title", title)
                            .putExtra("needpic", needPic));
                    break;
                case 4:
                    startActivity(new Intent(mBaseActivity, MoreActivity.class)
                            .putExtra("aunt", auntInfo)
                            .putExtra("type", "2")
                            .putExtra("serverid", "" + serverId)
                            .putExtra("title", title)
                            .putExtra("needpic", needPic));
                    break;
                case 5:
                case 6:
                    startActivity(new Intent(mBaseActivity, ServeTwoActivity.class)
                            .putExtra("aunt", auntInfo)
                            .putExtra("serverid", "" + serverId)
                            .putExtra("title", title)
                            .putExtra("needpic", needPic));
                    break;
                case 7:
                case 9:
                    startActivity(new Intent(mBaseActivity, ServeHelpActivity.class)
                            .putExtra("aunt", auntInfo)
                            .putExtra("serverid", "" + serverId).putExtra("title", title)
                            .putExtra("needpic", needPic));
                    break;
                case 8:
                    startActivity(new Intent(mBaseActivity, ServeOneActivity.class)
                            .putExtra("aunt", auntInfo)
                            .putExtra("serverid", "" + serverId)
                            .putExtra("title", title)
                            .putExtra("needpic", needPic));
                    break;
                case 10:
                case 11:
                case 12:
                case 13:
                    startActivity(new Intent(mBaseActivity, MoreActivity.class)
                            .putExtra("aunt", auntInfo)
                            .putExtra("type", "2")
                            .putExtra("serverid", "" + serverId)
                            .putExtra("title", title)
                            .putExtra("needpic", needPic));
                    break;
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                    startActivity(new Intent(mBaseActivity, MoreActivity.class)
                            .putExtra("aunt", auntInfo)
                            .putExtra("type", "2")
                            .putExtra("serverid", "" + serverId)
                            .putExtra("title", title)
                            .putExtra("needpic", needPic));
                    break;

                case 19:
                    startActivity(new Intent(mBaseActivity, MoreActivity.class)
                            .putExtra("aunt", auntInfo)
                            .putExtra("type", "2")
                            .putExtra("serverid", "" + serverId)
                            .putExtra("title", title)
                            .putExtra("needpic", needPic));
                    break;

                case 20:
                case 21:
                    startActivity(new Intent(mBaseActivity, MoreActivity.class)
                            .putExtra("aunt", auntInfo)
                            .putExtra("type", "2")
                            .putExtra("serverid", "" + serverId)
                            .putExtra("title", title)
                            .putExtra("needpic", needPic));
                    break;
                default:
                    break;
            }
        }


        // Runs for every id, so an unmatched id closes this screen without opening another.
        finish();
    }

    /**
     * Retrofit interface for the detail request: a form-encoded POST to the relative path
     * home/auntDetail, with one form field per map entry.
     */
    private interface AuntDetailData {
        @FormUrlEncoded
        @POST("home/auntDetail")
        Call<AuntDetailDataResult> getAuntDetailData(@FieldMap Map<String, Object> postMap);

    }

    private void getAuntData() {
        // A new Retrofit service is built on each call from CommonUtils.buildRetrofit.
        AuntDetailData api = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(AuntDetailData.class);

        AuntDetailParams params = new AuntDetailParams();
        params.setAuntid(auntId);
        // The user id is added only when it is nonzero.
        if (MyApplication.mUserInfo.getUserid() != 0) {
            params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        }
        params.initAccesskey();

        Call<AuntDetailDataResult> call = api.getAuntDetailData(CommonUtils.getPostMap(params));
        // Stored before enqueue so onDestroy can cancel it even while it is still in flight.
        auntDetailCall = call;
        if (dialog != null) {
            dialog.show();
        }
        call.enqueue(new Callback<AuntDetailDataResult>() {
            @Override
            public void onResponse(Call<AuntDetailDataResult> call, Response<AuntDetailDataResult> response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The body's result field holds a JSON string, which Gson parses a second time
                // into the same result type; an empty result leaves the screen unfilled.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<AuntDetailDataResult>() {
                    @Override
                    public void onSuccess(AuntDetailDataResult result) {
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            AuntDetailDataResult data = new Gson().fromJson(result.getResult(), AuntDetailDataResult.class);
                            setData(data);
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(Call<AuntDetailDataResult> call, Throwable t) {
                // A cancelled call means the activity is being destroyed, so it returns before
                // dismissing the dialog or showing a toast.
                if (call.isCanceled()) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getTopAuntServerData() {
        // Sends the worker id, city and coordinates, the coordinates turned into strings; the Log
        // lines echo the values sent.
        NetService agent = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(NetService.class);
        AuntServerParams params = new AuntServerParams();
        params.setAuntid(auntId);
        Log.i("setAuntid", "id: " + auntId);
        params.setCity(MyApplication.city);
        params.setLatitude(MyApplication.latitude + "");
        Log.i("setLatitude", "setLatitude: " + params.getLatitude());
        params.setLongitude(MyApplication.longitude + "");
        Log.i("setLongitude", "setLongitude: " + params.getLongitude());
        params.initAccesskey();

        Call<BaseResult> call = agent.getTopAuntServer(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The booking bar is revealed once a response arrives, whether or not the handler
                // reports success.
                if (isShowBook) {
                    booking_ll.setVisibility(View.VISIBLE);
                } else {
                    booking_ll.setVisibility(View.GONE);
                }
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Enabling comes before the empty check, so with an empty result the
                        // button works but canBook stays false and opens the cannot-book dialog.
                        booking.setEnabled(true);
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            TopAuntServerResult data = new Gson().fromJson(result.getResult(), TopAuntServerResult.class);
                            setServerData(data);
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Enabled on failure too; with no list loaded, canBook stays false and a tap shows
                // the cannot-book dialog.
                booking.setEnabled(true);
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
