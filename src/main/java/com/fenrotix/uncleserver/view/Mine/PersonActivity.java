/*
 * Shows the logged-in user's profile fields and returns to the right place on exit. getIntentData
 * reads back_type, findViews looks up the eight views, onResume fills them from the shared user
 * object, and both the back arrow and the hardware back key go through goBack, so the two exits
 * behave the same.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.UserInfo;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

/**
 * The user's profile as MyApplication.mUserInfo holds it. It is read again on every resume, so
 * changes saved elsewhere show when the user comes back. back_type "1" (from the launch ad) goes
 * on to MainActivity when leaving.
 */
public class PersonActivity extends BaseActivity {
    private ImageView avatar_iv;
    private TextView name_tv, phone_tv, sex_tv, birthday_tv, level_tv, signature_tv, invite_code_tv;
    /**
     * Null unless the caller passed the extra; only the exact string "1" changes goBack.
     */
    private String back_type;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        back_type = getIntent().getStringExtra("back_type");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        avatar_iv = (ImageView) findViewById(R.id.avatar_iv);
        name_tv = (TextView) findViewById(R.id.name_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        sex_tv = (TextView) findViewById(R.id.sex_tv);
        birthday_tv = (TextView) findViewById(R.id.birthday_tv);
        level_tv = (TextView) findViewById(R.id.level_tv);
        signature_tv = (TextView) findViewById(R.id.signature_tv);
        invite_code_tv = (TextView) findViewById(R.id.invite_code_tv);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on findViews having run, since it writes to the views found there.
        UserInfo userInfo = MyApplication.mUserInfo;
        // Placeholder while loading and the same default image on error; the circle transform
        // crops the avatar round.
        Glide.with(this).load(userInfo.getAvatarurl()).placeholder(R.mipmap.avataurl_default)
                .error(R.mipmap.avataurl_default).transform(new GlideCircleTransform(this)).into(avatar_iv);
        name_tv.setText(orUnset(userInfo.getReal_name()));
        phone_tv.setText(orUnset(userInfo.getPhone()));
        sex_tv.setText(orUnset(userInfo.getSex()));
        birthday_tv.setText(orUnset(userInfo.getBirthday()));
        level_tv.setText(orUnset(userInfo.getLevelname()));
        signature_tv.setText(orUnset(userInfo.getSignature()));
        invite_code_tv.setText(orUnset(userInfo.getInvitation_code()));
    }

    /**
     * Maps null or empty to 未设置: a null signature shows 未设置, "abc" shows abc.
     */
    private String orUnset(String value) {
        return TextUtils.isEmpty(value) ? "未设置" : value;
    }

    private void goBack() {
        // Any other value, including null, just finishes and falls back to the previous screen.
        if ("1".equals(back_type)) {
            // Started before finish(), so the user lands on MainActivity rather than on whatever
            // lies below.
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Returning true consumes the key, so the default back handling does not finish the
            // activity a second time.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
