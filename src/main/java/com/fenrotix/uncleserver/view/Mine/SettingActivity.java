/*
 * Shows the settings screen: cache size and clearing, the user agreement and FAQ pages, and, for a
 * logged-in user, phone change, pay-password and logout entries. The "login" extra read in
 * getIntentData decides in initUI which rows are visible. initUI runs from onResume, so the cache
 * size, pay-password state and masked phone refresh each time the user returns from a child
 * screen, for example after SetNewPhoneActivity updates the stored phone. Several rows open
 * ChangePhoneActivity and differ only in the "type" extra they pass.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.DataCleanManager;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {
    private FrameLayout back;
    private TextView exit_tv;
    private RelativeLayout cache_rl, password, pay_password, change_rl, xieyi_rl, ques_rl;
    private TextView cache_tv, pay_password_state;
    /**
     * From the "login" intent extra; false when the extra is absent, which hides every account
     * row.
     */
    private boolean login;
    private TextView phone;
    private View line_view;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_setting);

        back = findViewById(R.id.back);
        exit_tv = findViewById(R.id.exit_tv);
        change_rl = findViewById(R.id.change_rl);
        password = findViewById(R.id.password_rl);
        pay_password = findViewById(R.id.pay_password_rl);
        pay_password_state = findViewById(R.id.pay_password_state);
        phone = findViewById(R.id.tv_phone);
        line_view = findViewById(R.id.line_view);
        ques_rl = findViewById(R.id.ques_rl);
        xieyi_rl = findViewById(R.id.xieyi_rl);
        cache_rl = findViewById(R.id.cache_rl);
        cache_tv = findViewById(R.id.cache_tv);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        login = getIntent().getBooleanExtra("login", false);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so values changed on other screens are
        // shown.
        initUI();

    }

    private void initUI() {
        try {
            // Any exception from reading the size is printed and the previous text stays.
            cache_tv.setText(DataCleanManager.getTotalCacheSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (login) {
            change_rl.setVisibility(View.VISIBLE);
            // The password row stays hidden in both branches.
            password.setVisibility(View.GONE);
            pay_password.setVisibility(View.VISIBLE);
            exit_tv.setVisibility(View.VISIBLE);
            line_view.setVisibility(View.VISIBLE);
            String phoneNumber = MyApplication.mUserInfo.getPhone();
            // A pay-password state of 0 shows "未设置"; any other value shows "已设置".
            if (MyApplication.mUserInfo.getPaypswstate() == 0) {
                pay_password_state.setText("未设置");
            } else {
                pay_password_state.setText("已设置");
            }
            if (!TextUtils.isEmpty(phoneNumber)) {
                // mask digits 4 to 7 of the phone number
                char[] c = phoneNumber.toCharArray();
                String maskedPhone = "";
                for (int i = 0; i < c.length; i++) {
                    if (i > 2 && i < 7) {
                        maskedPhone = maskedPhone + "*";
                    } else {
                        maskedPhone = maskedPhone + c[i];
                    }
                }
                // When the phone is empty, the view keeps its previous or layout text.
                phone.setText(maskedPhone);
            }
        } else {
            change_rl.setVisibility(View.GONE);
            password.setVisibility(View.GONE);
            pay_password.setVisibility(View.GONE);
            exit_tv.setVisibility(View.GONE);
            line_view.setVisibility(View.GONE);
        }

    }

    @Override
    protected void addListeners() {
        super.addListeners();
        cache_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears first, then re-reads the size, so the label shows what remains after
                // clearing.
                DataCleanManager.clearAllCache();
                MyToast.makeText(SettingActivity.this, "清理成功", Toast.LENGTH_SHORT).show();
                try {
                    cache_tv.setText(DataCleanManager.getTotalCacheSize());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        xieyi_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the agreement and FAQ rows open MoreActivity; only the "title" extra
                // differs.
                startActivity(new Intent(SettingActivity.this, MoreActivity.class).putExtra("title", "用户协议"));
            }
        });
        ques_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, MoreActivity.class).putExtra("title", "常见问题"));
            }
        });
        exit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logging out deletes the stored user info, sets the exit-login tag and resets
                // isWxLogin. The screen then closes and MainActivity opens with the "toHome"
                // extra. startActivity still works after finish() because the activity has not
                // been destroyed yet.
                MyApplication.mUserInfo.delUserInfo();
                myApplication.setExitLoginTag();
                MyToast.makeText(SettingActivity.this, "  您已退出登录  ", Toast.LENGTH_SHORT).show();
                MyApplication.isWxLogin = true;
                finish();
                startActivity(new Intent(SettingActivity.this, MainActivity.class).putExtra("toHome", "toHome"));
            }
        });
        change_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same target screen as the password and pay-password rows; only the "type"
                // value ("2" here) differs.
                startActivity(new Intent(SettingActivity.this, ChangePhoneActivity.class).putExtra("type", "2"));
            }
        });
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, ChangePhoneActivity.class).putExtra("type", "1"));
            }
        });
        pay_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, ChangePhoneActivity.class).putExtra("type", "5"));
            }
        });
    }

}
