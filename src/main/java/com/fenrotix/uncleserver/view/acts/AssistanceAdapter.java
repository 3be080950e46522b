/*
 * Drives a four-row RecyclerView for an assistance campaign screen: after upData supplies an
 * AssistanceActivityResult, getItemCount reports four rows and each position becomes its own view
 * type (head, button, coupon, record). onBindViewHolder turns the result's numeric state, combined
 * with the isHelpShow flag, into a display case that sets the head button's text, background,
 * click action and countdown mode. Clicks go to the registered setAssistAdapterOnClickListener or
 * open MainActivity with a "toHome" extra, and the record row feeds a nested
 * AssistanceRecordAdapter with the helper list padded to the needed count. One shared EndTimeCount
 * is replaced on each head bind and reports expiry through SetTimeCountFinishListener; the host
 * calls destroyTimeCount to stop it.
 */
package com.fenrotix.uncleserver.view.acts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.data.model.AssstanceRecord;
import com.fenrotix.uncleserver.result.AssistanceActivityResult;
import com.fenrotix.uncleserver.view.Dialog.ACommonDialog;
import com.fenrotix.uncleserver.view.Dialog.ActDescriptionDialog;
import com.fenrotix.uncleserver.view.base.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are fixed in order head, button, coupon, record, and every row reads from the single
 * AssistanceActivityResult given to upData.
 */
public class AssistanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AssstanceRecord> data = new ArrayList<>();

    private Context context;

    /**
     * Fixed in the constructor, so one adapter instance only ever uses one of the two state
     * mappings in getAssistanceType.
     */
    private boolean isHelpShow = false; //我的助力-助力好友的状态展示，与普通状态有点区别

    /**
     * Null until upData runs; onBindViewHolder dereferences it without a check, which holds only
     * because getItemCount returns 0 until upData has also set isShow.
     */
    private AssistanceActivityResult assistanceActivityResult;

    /**
     * Callbacks supplied by the host screen; every call site checks the listener for null first,
     * so clicks that need it do nothing until one is registered.
     */
    interface setAssistAdapterOnClickListener {
        void selfAssist(int assistId); //求助好友

        void helpAssist(int assistId, int userId); //助力好友

        /**
         * Both shown callers pass the mini-app title, the mini-app picture URL and
         * getAssistanceUserId as the third argument.
         */
        void shareMini(String title,String url,int assistId); //邀请好友、再帮一次

    }

    private setAssistAdapterOnClickListener AssistAdapterOnClickListener;


    /**
     * Called from EndTimeCount.onFinish once the head countdown reaches zero, so the host can
     * reload the campaign.
     */
    interface SetTimeCountFinishListener {
        void timeCountFinishListener(); //刷新数据
    }

    private SetTimeCountFinishListener setTimeCountFinishListener;

    /**
     * The context is kept for Glide loads, dialogs, drawable lookups and starting MainActivity, so
     * it must be able to start an activity.
     */
    AssistanceAdapter(Context context, boolean isHelpShow) {
        this.context = context;
        this.isHelpShow = isHelpShow;

        //防止化助力记录没有人进来的状态
        nullAssstanceRecordData = new AssstanceRecord();
        nullAssstanceRecordData.setNullView(true);

    }

    void setSetTimeCountFinishListener(SetTimeCountFinishListener setTimeCountFinishListener) {
        this.setTimeCountFinishListener = setTimeCountFinishListener;
    }

    void setAssistAdapterOnClickListener(setAssistAdapterOnClickListener AssistAdapterOnClickListener) {
        this.AssistAdapterOnClickListener = AssistAdapterOnClickListener;
    }

    /**
     * Gate for getItemCount: while false the list has no rows and no bind can touch the still-null
     * result.
     */
    private boolean isShow = false;

    /**
     * Stores the result, opens the gate and redraws all rows; calling it again rebinds the head,
     * which cancels the old countdown and builds a new one from the new getTime().
     */
    void upData(AssistanceActivityResult assistanceActivityResult) {
        this.assistanceActivityResult = assistanceActivityResult;
        isShow = true;
        notifyDataSetChanged();
    }


    /**
     * Created lazily on the first record-row bind and attached to that row's RecyclerView; later
     * binds only push new data into it through setUpdate.
     */
    private AssistanceRecordAdapter assistanceRecordAdapter;

    /**
     * Because getItemViewType returns the position, viewType here is 0 to 3 and picks one of the
     * four holders; all four layouts are inflated on each call but only the matching one is
     * wrapped, and any other viewType returns null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view_head = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistance_head, parent, false);
        View view_button = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistance_button, parent, false);
        View view_coupon = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistance_coupon, parent, false);
        View view_record = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistance_record, parent, false);

        if (viewType == this.HEAD_VIEW_TYPE) {
            return new AssistanceAdapter.HeadViewHolder(view_head);
        } else if (viewType == this.BUTTON_VIEW_TYPE) {
            return new AssistanceAdapter.ButtonViewHolder(view_button);
        } else if (viewType == this.COUPON_VIEW_TYPE) {
            return new AssistanceAdapter.CouponViewHolder(view_coupon);
        } else if (viewType == this.RECORD_VIEW_TYPE) {
            return new AssistanceAdapter.RecordViewHolder(view_record, context);
        }

        return null;

    }


    //头部

    private static class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView shuoming_tv; //规则说明
        ImageView head_im; //头部图片
        TextView state_tv; //助力状态

        TextView hour_tv; //时
        TextView min_tv; //分
        TextView secd_tv; //秒

        /**
         * Wraps the hour, minute and second fields; it is made visible together with the rule and
         * state views during the head bind.
         */
        LinearLayout time_ll;


        /**
         * Looks the views up once so each bind reuses them instead of searching the layout again.
         */
        HeadViewHolder(View view) {
            super(view);
            time_ll = (LinearLayout) view.findViewById(R.id.time_ll);
            head_im = (ImageView) view.findViewById(R.id.head_im);
            shuoming_tv = (TextView) view.findViewById(R.id.shuoming_tv);
            state_tv = (TextView) view.findViewById(R.id.state_tv);
            hour_tv = view.findViewById(R.id.hour_tv);
            min_tv = view.findViewById(R.id.min_tv);
            secd_tv = view.findViewById(R.id.secd_tv);
        }
    }

    //稍后再说按钮
    private static class ButtonViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shown only in the two failure cases; otherwise set to GONE in the bind.
         */
        TextView shuo_more_act_bt;

        ButtonViewHolder(View view) {
            super(view);
            shuo_more_act_bt = view.findViewById(R.id.shuo_more_act_bt);
        }
    }

    //赠券展示

    private static class CouponViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shown only when the result has a non-empty picUrl; otherwise GONE.
         */
        ImageView coupon_im;

        CouponViewHolder(View view) {
            super(view);
            coupon_im = view.findViewById(R.id.coupon_im);
        }
    }

    //助力记录

    private static class RecordViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView record_title_tv; //帮助记录title
        ImageView record_head_im; //领取者头像
        TextView record_head_tv; //领取者姓名
        TextView record_help_title_tv; //助力奖励标题

        /**
         * The context is needed here only to build the grid layout manager for the nested helper
         * list.
         */
        RecordViewHolder(View view, Context context) {
            super(view);

            record_title_tv = view.findViewById(R.id.record_title_tv);
            record_help_title_tv = view.findViewById(R.id.record_help_title_tv);

            record_head_tv = view.findViewById(R.id.record_head_tv);
            record_head_im = view.findViewById(R.id.record_head_im);


            recyclerView = (RecyclerView) view.findViewById(R.id.help_record_rv);
            // Four columns, so the padded helper list from dealWithAssistanceRecordList fills the
            // grid four slots per line; for example a needCount of 6 gives one full line and two
            // slots on a second.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            recyclerView.setLayoutManager(layoutManager);

        }
    }

    /**
     * These values match positions 0 to 3 because getItemViewType returns the position unchanged.
     */
    private final int HEAD_VIEW_TYPE = 0;
    private final int BUTTON_VIEW_TYPE = 1;
    private final int COUPON_VIEW_TYPE = 2;
    private final int RECORD_VIEW_TYPE = 3;


    //未开始
    private final int ASSISTANCE_WEIKAISHI = 101;
    //进行中
    private final int ASSISTANCE_JINXINGZHONG = 102;
    //失败
    private final int ASSISTANCE_SHIBAI = 103;
    //成功
    private final int ASSISTANCE_CHENGGONG = 104;
    //助力进行中
    private final int ASSISTANCE_HELP_JINXINGZHONG = 202;
    //助力失败
    private final int ASSISTANCE_HELP_SHIBAI = 203;
    //助力成功
    private final int ASSISTANCE_HELP_CHENGGONG = 204;
    //定性错误，不知道状态
    private final int ASSISTANCE_ERROR = 99;


    /**
     * Each of the four positions gets its own type, so onCreateViewHolder never shares a holder
     * between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Dispatches on the holder's class; every branch reads assistanceActivityResult, so this only
     * runs after upData.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AssistanceAdapter.HeadViewHolder) {
            // With a head image, the rule, state and time views are made visible only inside
            // onResourceReady, so they appear once the image has loaded; without one they are
            // shown at once.
            if (!CommonUtils.isEmpty(assistanceActivityResult.getTopPicUrl())) {
                // A SimpleTarget is used so the drawable is set by hand and the visibility changes
                // run in the same callback.
                Glide.with(context).load(assistanceActivityResult.getTopPicUrl()).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        ((AssistanceAdapter.HeadViewHolder) holder).head_im.setImageDrawable(resource);

                        ((AssistanceAdapter.HeadViewHolder) holder).shuoming_tv.setVisibility(View.VISIBLE);
                        ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setVisibility(View.VISIBLE);
                        ((AssistanceAdapter.HeadViewHolder) holder).time_ll.setVisibility(View.VISIBLE);


                    }
                });
            } else {
                //没有头图时直接显示
                ((AssistanceAdapter.HeadViewHolder) holder).shuoming_tv.setVisibility(View.VISIBLE);
                ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setVisibility(View.VISIBLE);
                ((AssistanceAdapter.HeadViewHolder) holder).time_ll.setVisibility(View.VISIBLE);

            }


            // The rule text is captured at bind time; the click handler formats this snapshot, not
            // a later result.
            String actDescriptionStr = assistanceActivityResult.getRule();

            ((AssistanceAdapter.HeadViewHolder) holder).shuoming_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isEmpty(actDescriptionStr)) {
                        // ASCII semicolons are first turned into full-width ones so both kinds
                        // split the rules; for example "a;b；c" splits into "a", "b", "c" and is
                        // rebuilt as "a；\nb；\nc；\n". Trailing empty pieces are dropped by split,
                        // so "a;" yields just "a；\n".
                        String[] descriptionArray = actDescriptionStr.replaceAll(";", "；").split("；");
                        String sDescription = "";
                        // Runs l from 1 to length and reads element l - 1, so each piece is
                        // visited once in order.
                        for (int l = 1; l < descriptionArray.length + 1; l++) {
                            sDescription += descriptionArray[l - 1] + "；\n";
                        }
                        // A new dialog is built on every click and kept in actDescriptionDialog.
                        actDescriptionDialog = new ActDescriptionDialog(context, sDescription);
                        actDescriptionDialog.show();
                    } else {
                        actDescriptionDialog = new ActDescriptionDialog(context, "规则获取失败");
                        actDescriptionDialog.show();
                    }
                }
            });


            // Cancels the previous timer before replacing it, so only one countdown keeps writing
            // to the head views after a rebind.
            if (endTimeCount != null) {
                endTimeCount.cancel();
            }
            // Built in every case with getTime() as milliseconds and one-second ticks, but started
            // only in the two in-progress cases; the others just write dashes or zeros into the
            // fields.
            endTimeCount = new EndTimeCount(assistanceActivityResult.getTime(), 1000,
                    ((AssistanceAdapter.HeadViewHolder) holder).hour_tv,
                    ((AssistanceAdapter.HeadViewHolder) holder).min_tv,
                    ((AssistanceAdapter.HeadViewHolder) holder).secd_tv);
            // Yields a 1xx code for the user's own campaign or a 2xx code when helping someone
            // else, or 99 for any unknown state.
            int assistanceType = getAssistanceType(assistanceActivityResult.getState(), isHelpShow);

            switch (assistanceType) {
                case ASSISTANCE_WEIKAISHI:
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setText(R.string.assistance_diancilingqu);
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setBackground(context.getResources().getDrawable(R.drawable.bg_assistance_bt));
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AssistanceAdapter.this.AssistAdapterOnClickListener != null) {
                                AssistanceAdapter.this.AssistAdapterOnClickListener.selfAssist(assistanceActivityResult.getAssistanceId());
                            }
                        }
                    });

                    // Not started yet, so the timer is not run and the fields show dashes.
                    endTimeCount.noTime();
                    break;
                case ASSISTANCE_JINXINGZHONG:
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setText(R.string.assistance_yaoqinzhuli);
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setBackground(context.getResources().getDrawable(R.drawable.bg_assistance_bt));
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AssistanceAdapter.this.AssistAdapterOnClickListener != null) {
                                AssistanceAdapter.this.AssistAdapterOnClickListener.shareMini(assistanceActivityResult.getMiniAppTitle(),assistanceActivityResult.getMiniAppPicUrl(),assistanceActivityResult.getAssistanceUserId());
                            }
                        }
                    });

                    // Starts ticking; each tick rewrites hours, minutes and seconds, and finishing
                    // calls the host's refresh listener.
                    endTimeCount.start();
                    break;
                case ASSISTANCE_SHIBAI:
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setText(R.string.assistance_zhulishibai);
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setBackground(context.getResources().getDrawable(R.drawable.bg_assistance_fail_bt));
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AssistanceAdapter.this.context.startActivity(
                                    new Intent(AssistanceAdapter.this.context, MainActivity.class).putExtra("toHome", "toHome"));
                        }
                    });

                    // The campaign is over, so the fields show zeros and the timer is never
                    // started.
                    endTimeCount.zeroTime();
                    break;
                case ASSISTANCE_CHENGGONG:
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setText(R.string.assistance_lijishiyong);
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setBackground(context.getResources().getDrawable(R.drawable.bg_assistance_bt));
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AssistanceAdapter.this.context.startActivity(
                                    new Intent(AssistanceAdapter.this.context, MainActivity.class).putExtra("toHome", "toHome"));

                        }
                    });

                    endTimeCount.zeroTime();
                    break;
                case ASSISTANCE_HELP_JINXINGZHONG:
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setText(R.string.assistance_bangtazhuli);
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setBackground(context.getResources().getDrawable(R.drawable.bg_assistance_bt));
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AssistanceAdapter.this.AssistAdapterOnClickListener != null) {
                                // The first argument is the campaign owner's getAssistanceUserId
                                // and the second is the signed-in user's id, read from
                                // MyApplication.mUserInfo at click time.
                                AssistanceAdapter.this.AssistAdapterOnClickListener.helpAssist(assistanceActivityResult.getAssistanceUserId(), MyApplication.mUserInfo.getUserid());
                            }
                        }
                    });

                    endTimeCount.start();
                    break;
                case ASSISTANCE_HELP_SHIBAI:
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setText(R.string.assistance_zhulishibai);
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setBackground(context.getResources().getDrawable(R.drawable.bg_assistance_fail_bt));
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AssistanceAdapter.this.context.startActivity(
                                    new Intent(AssistanceAdapter.this.context, MainActivity.class).putExtra("toHome", "toHome"));
                        }
                    });

                    // The helping attempt has ended, so zeros are shown and no countdown runs.
                    endTimeCount.zeroTime();

                    // Every button of this dialog only dismisses it; nothing else happens on any
                    // choice.
                    ACommonDialog.ACommonDialogOnClickListener aCommonDialogOnClickListener = new ACommonDialog.ACommonDialogOnClickListener() {
                        @Override
                        public void onACommonDialogOnOKClick(ACommonDialog ACommonDialog) {
                            ACommonDialog.dismiss();
                        }

                        @Override
                        public void onACommonDialogOnCancelClick(ACommonDialog ACommonDialog) {
                            ACommonDialog.dismiss();
                        }

                        @Override
                        public void onACommonDialogOnOneClick(ACommonDialog ACommonDialog) {
                            ACommonDialog.dismiss();
                        }
                    };

                    // Single-button dialog that cannot be dismissed by touching outside; it is
                    // built and shown each time the head row is bound in this case.
                    new ACommonDialog.DialogBuilder()
                            .setStr_title_tv("1")
                            .setStr_str1_tv("1")
                            .setStr_one_bt_tv("去看看")
                            .setCancelTouchout(false)
                            .setIs_two_choose_ll(false)
                            .setaCommonDialogOnClickListener(aCommonDialogOnClickListener)
                            .build(context).show();


                    break;
                case ASSISTANCE_HELP_CHENGGONG:
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setText(R.string.assistance_diancifaqizhuli);
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setBackground(context.getResources().getDrawable(R.drawable.bg_assistance_bt));
                    ((AssistanceAdapter.HeadViewHolder) holder).state_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AssistanceAdapter.this.AssistAdapterOnClickListener != null) {
                                AssistanceAdapter.this.AssistAdapterOnClickListener.selfAssist(assistanceActivityResult.getAssistanceId());
                            }
                        }
                    });

                    endTimeCount.noTime();
                    break;
                // Unknown states leave the state button's text, background and click listener as
                // they were and start no timer.
                case ASSISTANCE_ERROR:
                    break;

            }
        } else if (holder instanceof AssistanceAdapter.ButtonViewHolder) {
            // The button appears in both failure cases, own or helping; getAssistanceType is
            // called twice with the same arguments and returns the same code each time.
            if (getAssistanceType(assistanceActivityResult.getState(), isHelpShow) == ASSISTANCE_SHIBAI ||
                    getAssistanceType(assistanceActivityResult.getState(), isHelpShow) == ASSISTANCE_HELP_SHIBAI) {
                ((AssistanceAdapter.ButtonViewHolder) holder).shuo_more_act_bt.setVisibility(View.VISIBLE);

                ((AssistanceAdapter.ButtonViewHolder) holder).shuo_more_act_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AssistanceAdapter.this.context.startActivity(new Intent(AssistanceAdapter.this.context, MainActivity.class).putExtra("toHome", "toHome"));
                    }
                });

            } else {

                ((AssistanceAdapter.ButtonViewHolder) holder).shuo_more_act_bt.setVisibility(View.GONE);
            }


        } else if (holder instanceof AssistanceAdapter.CouponViewHolder) {
            // Coupon image is loaded straight into the view by Glide; with no URL the view is
            // hidden so it takes no space.
            if (!CommonUtils.isEmpty(assistanceActivityResult.getPicUrl())) {
                ((AssistanceAdapter.CouponViewHolder) holder).coupon_im.setVisibility(View.VISIBLE);
                Glide.with(context).load(assistanceActivityResult.getPicUrl()).into(((AssistanceAdapter.CouponViewHolder) holder).coupon_im);
            } else {
                ((AssistanceAdapter.CouponViewHolder) holder).coupon_im.setVisibility(View.GONE);

            }
        } else if (holder instanceof AssistanceAdapter.RecordViewHolder) {
            // Each title is set only when non-empty, otherwise the layout's own text stays.
            if (!CommonUtils.isEmpty(assistanceActivityResult.getAwardTitle())) {
                ((AssistanceAdapter.RecordViewHolder) holder).record_title_tv.setText(assistanceActivityResult.getAwardTitle());
            }
            if (!CommonUtils.isEmpty(assistanceActivityResult.getAssistAwardTitle())) {
                ((AssistanceAdapter.RecordViewHolder) holder).record_help_title_tv.setText(assistanceActivityResult.getAssistAwardTitle());
            }

            // getAssistUser is dereferenced without a null check, so the result must always carry
            // an assist user when this row binds.
            if (!CommonUtils.isEmpty(assistanceActivityResult.getAssistUser().getReal_name())) {
                ((AssistanceAdapter.RecordViewHolder) holder).record_head_tv.setText(assistanceActivityResult.getAssistUser().getReal_name());
            }


            if (!CommonUtils.isEmpty(assistanceActivityResult.getAssistUser().getAvatarurl())) {
                // Draws the avatar as a circle with a border of width 2, using the default logo
                // while loading and if loading fails.
                Glide.with(context).load(assistanceActivityResult.getAssistUser().getAvatarurl())
                        .transform(new GlideCircleTransform(context, 2, Color.parseColor("#6E1E0A")))
                        .placeholder(R.mipmap.coupon_logo_ago)
                        .error(R.mipmap.coupon_logo_ago)
                        .into(((AssistanceAdapter.RecordViewHolder) holder).record_head_im);
            } else {
                //没有头像时加载默认
                Glide.with(context).load(R.mipmap.coupon_logo_ago)
                        .transform(new GlideCircleTransform(context, 2, Color.parseColor("#6E1E0A")))
                        .into(((AssistanceAdapter.RecordViewHolder) holder).record_head_im);
            }


            // When the helper list is null the nested adapter is neither created nor updated.
            if (assistanceActivityResult.getUserModel() != null) {

                if (assistanceRecordAdapter != null) {
                    // The same padding rule applies on update and on first creation, so the grid
                    // always has at least needCount slots.
                    assistanceRecordAdapter.setUpdate(dealWithAssistanceRecordList(assistanceActivityResult.getUserModel(), assistanceActivityResult.getNeedCount()));
                } else {
                    assistanceRecordAdapter = new AssistanceRecordAdapter(dealWithAssistanceRecordList(assistanceActivityResult.getUserModel(), assistanceActivityResult.getNeedCount()), context);
                    ((AssistanceAdapter.RecordViewHolder) holder).recyclerView.setAdapter(assistanceRecordAdapter);
                }

                // Set again on every bind; tapping an empty helper slot asks the host to share,
                // the same action as the in-progress head button.
                assistanceRecordAdapter.setNullViewClickListener(new AssistanceRecordAdapter.NullViewClickListener() {
                    @Override
                    public void nullViewClickListener() {
                        if (AssistanceAdapter.this.AssistAdapterOnClickListener != null) {
                            AssistanceAdapter.this.AssistAdapterOnClickListener.shareMini(assistanceActivityResult.getMiniAppTitle(),assistanceActivityResult.getMiniAppPicUrl(),assistanceActivityResult.getAssistanceUserId());
                        }
                    }
                });

            }
        }
    }

    //处理未满人数

    private AssstanceRecord nullAssstanceRecordData;

    /**
     * Copies the helpers into a new list and appends placeholder records until it reaches
     * needCount; for example 3 helpers and a needCount of 5 add 2 placeholders. When there are
     * already needCount or more, the loop does not run and the copy is returned untrimmed.
     */
    private List<AssstanceRecord> dealWithAssistanceRecordList(List<AssstanceRecord> assstanceRecords, int needCount) {

        List<AssstanceRecord> paddedRecords = new ArrayList<>();
        paddedRecords.addAll(assstanceRecords);
        needCount = needCount - paddedRecords.size();
        for (int i = 0; i < needCount; i++) {
            paddedRecords.add(new AssstanceRecord(true));
        }

        return paddedRecords;
    }


    /**
     * Zero rows until upData; afterwards always the four fixed rows.
     */
    @Override
    public int getItemCount() {
        if (!isShow)
            return 0;
        return 4;
    }

    /**
     * Helping mode maps state 1 to 202, 2 to 204 and 3 to 203; own mode maps 0 to 101, 1 to 102, 2
     * to 104 and 3 to 103. Any other value, including 0 in helping mode, gives 99.
     */
    private int getAssistanceType(int state, boolean isHelpShow) {
        //助力
        if (isHelpShow) {
            if (state == 1) {
                return ASSISTANCE_HELP_JINXINGZHONG;
            } else if (state == 2) {
                return ASSISTANCE_HELP_CHENGGONG;
            } else if (state == 3) {
                return ASSISTANCE_HELP_SHIBAI;
            } else {
                return ASSISTANCE_ERROR;
            }
        }

        //普通 //未开始  0   进行中 1   成功 2  失败3
        if (state == 0) {
            return ASSISTANCE_WEIKAISHI;
        } else if (state == 1) {
            return ASSISTANCE_JINXINGZHONG;
        } else if (state == 2) {
            return ASSISTANCE_CHENGGONG;
        } else if (state == 3) {
            return ASSISTANCE_SHIBAI;
        } else {
            return ASSISTANCE_ERROR;
        }
    }

    /**
     * One timer shared across binds; replaced on each head bind and stopped by destroyTimeCount.
     */
    private EndTimeCount endTimeCount;
    private ActDescriptionDialog actDescriptionDialog;


    /**
     * Inner rather than static so onFinish can reach the adapter's finish listener.
     */
    class EndTimeCount extends CountDownTimer {
        private TextView hour_tv; //时
        private TextView min_tv; //分
        private TextView second_tv; //秒

        //创建CountDownTimer对象
        EndTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        /**
         * Keeps the head row's three fields, which every tick, noTime and zeroTime write to.
         */
        EndTimeCount(long millisInFuture, long countDownInterval, TextView hour_tv, TextView min_tv, TextView second_tv) {
            this(millisInFuture, countDownInterval);
            this.hour_tv = hour_tv;
            this.min_tv = min_tv;
            this.second_tv = second_tv;
        }

        /**
         * Shows zeros first, then tells the host the countdown ended so it can reload.
         */
        @Override
        public void onFinish() {//计时完毕
            cancel();
            second_tv.setText("00");
            min_tv.setText("00");
            hour_tv.setText("00");
            if (AssistanceAdapter.this.setTimeCountFinishListener != null) {
                AssistanceAdapter.this.setTimeCountFinishListener.timeCountFinishListener();
            }
        }


        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Milliseconds are cut to whole seconds, e.g. 3661500 becomes 3661; entries 1, 2 and 3
            // of the returned array fill hours, minutes and seconds, and entry 0 is not shown.
            String[] dayTime = CommonUtils.secToDayTime(millisUntilFinished / 1000);

            hour_tv.setText(dayTime[1]);
            min_tv.setText(dayTime[2]);
            second_tv.setText(dayTime[3]);
        }

        /**
         * Placeholder for a campaign that has not started; nothing is scheduled.
         */
        void noTime() {
            hour_tv.setText("—");
            min_tv.setText("—");
            second_tv.setText("—");
        }

        /**
         * Shows an ended countdown without running the timer.
         */
        void zeroTime() {
            hour_tv.setText("00");
            min_tv.setText("00");
            second_tv.setText("00");
        }


    }

    /**
     * Stops pending ticks and onFinish so they no longer write to the views or call the host; the
     * field keeps the cancelled timer, and the next head bind cancels it again before replacing
     * it.
     */
    public void destroyTimeCount() {
        if (endTimeCount != null) {
            endTimeCount.cancel();
        }
    }


}
