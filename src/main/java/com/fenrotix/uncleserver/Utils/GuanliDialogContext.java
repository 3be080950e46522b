/*
 * Builds the next pending popup for an activity by removing one entry from one of two shared
 * queues on MyApplication and mapping its type code to a dialog class. Mode 0 takes the coupon
 * queue first and falls back to the activity queue, mode 1 reads only the activity queue, and mode
 * 3 reads only the coupon queue; any other mode yields null. Each call removes at most one entry,
 * so repeated calls drain the queues in order, including entries that produce no dialog. The
 * dialog is only constructed and returned here, and showing it is up to the caller.
 */
package com.fenrotix.uncleserver.Utils;

import android.app.Dialog;
import android.util.Log;

import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.data.model.MyAllActivityMessageValue;
import com.fenrotix.uncleserver.result.BirthdayAwardResult;
import com.fenrotix.uncleserver.result.NewUserCouponListResult;
import com.fenrotix.uncleserver.result.RedPocketResult;
import com.fenrotix.uncleserver.result.ResultAndType;
import com.fenrotix.uncleserver.view.Dialog.CouponDialog;
import com.fenrotix.uncleserver.view.Dialog.DepositDialog;
import com.fenrotix.uncleserver.view.Dialog.DoubleOnePoster;
import com.fenrotix.uncleserver.view.Dialog.NewUserCouponDialog;
import com.fenrotix.uncleserver.view.Dialog.NewUserCouponListDialog;
import com.fenrotix.uncleserver.view.Dialog.UnHongbao;
import com.fenrotix.uncleserver.view.base.BaseActivity;

public class GuanliDialogContext {
    private Dialog baseDialog = null;
    /**
     * These hold the last entry polled from each queue; they are overwritten on every poll and are
     * read only within the same call.
     */
    MyAllActivityMessageValue.ActivityDialogsBean activityDialogsBean;
    ResultAndType resultForCoupon;

    public Dialog dialogContext(BaseActivity activity, int type) {
        if (type == 0) {
            // Peeking first leaves the queue untouched when it is empty, and only an empty coupon
            // queue lets mode 0 move on to the activity queue.
            if (null != MyApplication.AppCouponDialogsBeanQueue.peek()) {
                resultForCoupon = MyApplication.AppCouponDialogsBeanQueue.poll();
                // Case 1 below does not assign baseDialog, so it returns the dialog
                // built by the previous call, because baseDialog is a field kept between calls.
                switch (resultForCoupon.getType()) {
                    // The type tag decides which result class getResult is cast to; an entry whose
                    // tag and result class disagree throws ClassCastException here.
                    case 33://新人优惠券礼包

                        NewUserCouponListResult result = (NewUserCouponListResult) resultForCoupon.getResult();
                        baseDialog = new NewUserCouponListDialog(activity, result);
                        break;
                    case 34:
                        //生日优惠券
                        BirthdayAwardResult birthdayAwardResult = (BirthdayAwardResult) resultForCoupon.getResult();
                        // All seven coupon fields are read from the birthday result's coupon
                        // value, so that value must be non-null.
                        baseDialog = new CouponDialog(activity, birthdayAwardResult.getCouponvalue().getTitle(), birthdayAwardResult.getCouponvalue().getCategorystr(), birthdayAwardResult.getCouponvalue().getCondition(), birthdayAwardResult.getCouponvalue().getTimeline(), birthdayAwardResult.getCouponvalue().getPrice(), birthdayAwardResult.getCouponvalue().getProf(), birthdayAwardResult.getCouponvalue().getType());
                        break;

                    // The entry is still removed from the queue, but no dialog is built for it.
                    case 35:
                        //原来的未读优惠券提示弹窗，两张以上
                        Log.i("原来的未读优惠券提示弹窗，两张以上", "现在不用了，哎，就是这么任性999999999999999999999");
                        baseDialog = null;
                        break;
                    case 36:
                        //开红包
                        RedPocketResult redPocketResult = (RedPocketResult) resultForCoupon.getResult();
                        baseDialog = new UnHongbao(activity, redPocketResult.getRedPacketCount(), redPocketResult.getRedPackets());
                        break;
                    default:
                        baseDialog = null;
                        break;
                }
            } else if (null != MyApplication.AppActivityDialogsBeanQueue.peek()) {
                activityDialogsBean = MyApplication.AppActivityDialogsBeanQueue.poll();
                switch (activityDialogsBean.getType()) {
                    case 1:
                        // 不改变当前弹窗
                        break;
                    case 2:
                    case 5:
                        // Types 2 and 5 build the same deposit dialog from the picture url and the
                        // whole button-url list.
                        baseDialog = new DepositDialog(activity, activityDialogsBean.getPicurl(), activityDialogsBean.getBtn_url());

                        break;
                    // Reads the first two button-url entries as separate arguments, so a type-4
                    // bean needs a list of at least two; otherwise get throws
                    // IndexOutOfBoundsException.
                    case 4:
                        baseDialog = new NewUserCouponDialog(activity, activityDialogsBean.getPicurl(),activityDialogsBean.getBtn_url().get(0), activityDialogsBean.getBtn_url().get(1));
                        break;
                    // Types 6 to 8 pass null for the title, while type 9 passes the bean's title
                    // to the same poster dialog.
                    case 6:
                    case 7:
                    case 8:
                        baseDialog = new DoubleOnePoster(activity, activityDialogsBean.getPicurl(),  activityDialogsBean.getCity(),activityDialogsBean.getLink(), null);

                        break;
                    case 9:
                        baseDialog = new DoubleOnePoster(activity, activityDialogsBean.getPicurl(),  activityDialogsBean.getCity(),activityDialogsBean.getLink(),activityDialogsBean.getTitle());
                        break;
                    // Type 15 and unknown types consume the bean and return null.
                    case 15:
                        baseDialog = null;

                        break;
                    default:
                        baseDialog = null;
                        break;
                }
            } else
                baseDialog = null;
        } else if (type == 1) {
            if (null != MyApplication.AppActivityDialogsBeanQueue.peek()) {
                activityDialogsBean = MyApplication.AppActivityDialogsBeanQueue.poll();
                switch (activityDialogsBean.getType()) {
                    case 1:
                        // 不改变当前弹窗
                        break;
                    case 2:
                    case 5:
                        baseDialog = new DepositDialog(activity, activityDialogsBean.getPicurl(), activityDialogsBean.getBtn_url());
                        break;
                    case 4:
                        baseDialog = new NewUserCouponDialog(activity, activityDialogsBean.getPicurl(), activityDialogsBean.getBtn_url().get(0), activityDialogsBean.getBtn_url().get(1));
                        break;
                    case 6:
                    case 7:
                    case 8:
                        baseDialog = new DoubleOnePoster(activity, activityDialogsBean.getPicurl(), activityDialogsBean.getCity(), activityDialogsBean.getLink(), null);
                        break;
                    case 9:
                        baseDialog = new DoubleOnePoster(activity, activityDialogsBean.getPicurl(), activityDialogsBean.getCity(), activityDialogsBean.getLink(), activityDialogsBean.getTitle());
                        break;
                    case 15:
                        baseDialog = null;

                        break;
                    default:
                        baseDialog = null;
                        break;
                }
            } else
                baseDialog = null;
        } else if (type == 3) {
            if (null != MyApplication.AppCouponDialogsBeanQueue.peek()) {
                resultForCoupon = MyApplication.AppCouponDialogsBeanQueue.poll();
                switch (resultForCoupon.getType()) {
                    case 33://新人优惠券礼包
                        NewUserCouponListResult result = (NewUserCouponListResult) resultForCoupon.getResult();
                        baseDialog = new NewUserCouponListDialog(activity, result);
                        break;
                    case 34:
                        //生日优惠券
                        BirthdayAwardResult birthdayAwardResult = (BirthdayAwardResult) resultForCoupon.getResult();
                        baseDialog = new CouponDialog(activity, birthdayAwardResult.getCouponvalue().getTitle(), birthdayAwardResult.getCouponvalue().getCategorystr(), birthdayAwardResult.getCouponvalue().getCondition(), birthdayAwardResult.getCouponvalue().getTimeline(), birthdayAwardResult.getCouponvalue().getPrice(), birthdayAwardResult.getCouponvalue().getProf(), birthdayAwardResult.getCouponvalue().getType());

                        break;
                    case 35:
                        baseDialog = null;
                        break;
                    case 36:
                        //开红包
                        RedPocketResult redPocketResult = (RedPocketResult) resultForCoupon.getResult();
                        baseDialog = new UnHongbao(activity, redPocketResult.getRedPacketCount(), redPocketResult.getRedPackets());
                        break;
                    default:
                        baseDialog = null;
                        break;
                }
            } else
                baseDialog = null;
        } else
            baseDialog = null;

        // May be null, so callers must check before showing it.
        return baseDialog;
    }


}
