/*
 * Builds a shareable poster from the logged-in user's data and the extras, then turns the poster
 * view into an image for sharing. getIntentData reads the coupon extras before initViews uses
 * MyApplication.mUserInfo and those extras to fill the avatar, name, invite code, QR image and
 * coupon section. The share button opens NewShareDialog with this activity as its listener. The
 * friend and Moments callbacks both go through sharePoster, which saves poster_rl to a file and
 * hands that path to ShareModel.
 */
package com.fenrotix.uncleserver.view.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.Adapter.CouponDisplayAdapter;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.OnShareItemClickListener;
import com.fenrotix.uncleserver.Utils.ShareModel;
import com.fenrotix.uncleserver.data.model.ShareContent;
import com.fenrotix.uncleserver.result.NewOrderSecondCouponsItem;
import com.fenrotix.uncleserver.view.Dialog.NewShareDialog;
import com.fenrotix.uncleserver.view.Mine.PosterActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.util.List;

/**
 * Invite poster: the user's avatar, invite code and QR code, and, after a payment
 * (coupon_new "1"), the coupons the order lets the user hand to friends (PayActivity has already
 * registered them for the order). Sharing sends a picture
 * of the poster to WeChat friends or Moments.
 */
public class InvitePosterActivity extends BaseActivity implements OnShareItemClickListener {
    private View poster_rl;
    private String coupon_new;
    private List<NewOrderSecondCouponsItem> couponList;

    /**
     * The extra comes back as a Serializable, so the cast to a typed list is unchecked; a wrong
     * element type would only fail when an item is read.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void getIntentData() {
        super.getIntentData();
        coupon_new = getIntent().getStringExtra("coupon_new");
        couponList = (List<NewOrderSecondCouponsItem>) getIntent().getSerializableExtra("couponList");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_invite_poster);
        poster_rl = findViewById(R.id.poster_rl);
    }

    @Override
    protected void initViews() {
        super.initViews();
        Glide.with(this).load(MyApplication.mUserInfo.getAvatarurl()).placeholder(R.mipmap.avataurl_default)
                .error(R.mipmap.avataurl_default).transform(new GlideCircleTransform(this)).into((ImageView) findViewById(R.id.avatar_iv));
        // An empty real name falls back to the phone number on the name line.
        String name = MyApplication.mUserInfo.getReal_name();
        ((TextView) findViewById(R.id.name_tv)).setText(TextUtils.isEmpty(name) ? MyApplication.mUserInfo.getPhone() : name);
        String invitation_code = MyApplication.mUserInfo.getInvitation_code();
        TextView code_tv = (TextView) findViewById(R.id.invite_code_tv);
        // With an invite code, the QR image is generated here as a 350 by 350 bitmap holding the
        // fixed link plus the code. Without one, only a notice text is set and the QR view keeps
        // whatever the layout gives it.
        if (!CommonUtils.isEmpty(invitation_code)) {
            code_tv.setText("我的邀请码是:" + invitation_code);
            // Same QR content as the invite screen.
            ((ImageView) findViewById(R.id.qr_iv)).setImageBitmap(CodeUtils.createImage("http://weixin.qq.com/r/gDgSCg7EAVN_rUpp922S?QRcode=" + invitation_code, 350, 350, null));
        } else {
            code_tv.setText("没有获取到邀请码");
        }
        TextView coupon_tip_tv = (TextView) findViewById(R.id.coupon_tip_tv);
        ListView coupon_lv = (ListView) findViewById(R.id.coupon_lv);
        // The coupon section needs both the flag "1" and a non-empty list. The tip shows the
        // count, so a list of 2 gives "送你2张优惠券，扫码领取"; otherwise the list is hidden and a download
        // tip is shown.
        if ("1".equals(coupon_new) && couponList != null && couponList.size() > 0) {
            coupon_tip_tv.setText("送你" + couponList.size() + "张优惠券，扫码领取");
            coupon_lv.setAdapter(new CouponDisplayAdapter(couponList, this));
        } else {
            coupon_tip_tv.setText("扫码下载，和我一起享受品质家政服务");
            coupon_lv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share click is counted under the key invite_poster_share before the dialog
                // opens.
                CommonUtils.SaveVisitCount(InvitePosterActivity.this, "invite_poster_share");
                new NewShareDialog(InvitePosterActivity.this, R.style.dim_dialog, InvitePosterActivity.this).show();
            }
        });
    }

    /**
     * type 0 shares to a WeChat friend, 1 to Moments.
     */
    private void sharePoster(int type) {
        // Falls back to the internal cache when getExternalCacheDir returns null. The same file
        // name is reused, so each share overwrites the previous poster image.
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "invite_poster.png");
        String imagePath = PosterActivity.saveImage(this, poster_rl, file.getAbsolutePath());
        new ShareModel(mBaseActivity, new ShareContent()).imageShare(imagePath, type, this);
        CommonUtils.shareAPP(this);
    }

    @Override
    public void onFriendClick() {
        sharePoster(0);
    }

    @Override
    public void onCircleClick() {
        sharePoster(1);
    }

    @Override
    public void onQqClick() {
    }

    @Override
    public void onQqRoomClick() {
    }

    @Override
    public void onSinaClick() {
    }
}
