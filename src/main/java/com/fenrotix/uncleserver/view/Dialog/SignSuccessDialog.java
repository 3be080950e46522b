/*
 * Builds a full-width result dialog from three strings given at construction, formats them into
 * its text views in onCreate, and closes on its one OK button.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

/**
 * Shown after a sign-in: the points just earned and how many more days earn the next award.
 */
public class SignSuccessDialog extends Dialog {
    /**
     * All three are kept as text and inserted as given, with no number parsing: point "5" shows as
     * 恭喜您获得5积分.
     */
    private String point;
    private String remainDays;
    private String awardPoint;

    public SignSuccessDialog(Context context, String point, String remainDays, String awardPoint) {
        super(context, R.style.dim_dialog);
        this.point = point;
        this.remainDays = remainDays;
        this.awardPoint = awardPoint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_success_tip);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        ((TextView) findViewById(R.id.point_tv)).setText("恭喜您获得" + point + "积分");
        // The hide test below is an exact string match: remainDays "3" with awardPoint "20" shows
        // 再签到3天，可额外获得20积分, while either one equal to "0" hides the line; "00" or an empty string
        // does not hide it.
        TextView award_tv = (TextView) findViewById(R.id.award_tv);
        // No award text when the server gives no next award.
        if ("0".equals(remainDays) || "0".equals(awardPoint)) {
            // GONE rather than INVISIBLE, so the row takes no space.
            award_tv.setVisibility(View.GONE);
        } else {
            award_tv.setText("再签到" + remainDays + "天，可额外获得" + awardPoint + "积分");
        }
        findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
