/*
 * Dialog telling the user how many points they earned, with two buttons. Both buttons finish every
 * tracked activity except MainActivity, then dismiss the dialog. Ok first starts PointActivity so
 * the user is taken to the points page; cancel only closes the activities.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.view.Mine.PointActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

public class GetScoreDialog extends Dialog {
    private final Context context;
    private TextView title_tv;
    private TextView cancel;
    private TextView ok;
    private TextView tv_score;
    /**
     * Number shown in the message; set once by the constructor.
     */
    private int point = 0;

    public GetScoreDialog(Context context,int point) {
        super(context,R.style.dim_dialog);
        this.context = context;
        this.point = point;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_getscore);
        tv_score = findViewById(R.id.detail_tv);
        ok = findViewById(R.id.ok_tv);
        cancel = findViewById(R.id.cancel_tv);
        title_tv = findViewById(R.id.title_tv);
        // Widen the window to the full screen width and let its height follow the content.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        Window window = this.getWindow();

        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PointActivity is started before the loop that finishes the other tracked
                // activities.
                context.startActivity(new Intent(context, PointActivity.class));
                // Skips null entries, MainActivity and activities already finishing; every other
                // activity in the application's list is finished.
                for (int i = 0; i < MyApplication.mActivityList.size(); i++) {
                    Activity  activity1 = MyApplication.mActivityList.get(i);
                    if (!(activity1 instanceof MainActivity)
                            && activity1 != null
                            && !activity1.isFinishing()) {
                        activity1.finish();
                    }
                }
                GetScoreDialog.this.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < MyApplication.mActivityList.size(); i++) {
                    Activity  activity1 = MyApplication.mActivityList.get(i);
                    if (!(activity1 instanceof MainActivity)
                            && activity1 != null
                            && !activity1.isFinishing()) {
                        activity1.finish();
                    }
                }
                GetScoreDialog.this.dismiss();
            }
        });
        // Builds the message from point, e.g. 20 gives 您已获得20积分.
        tv_score.setText("您已获得"+point+"积分");


    }


    /**
     * title_tv is only looked up in onCreate, so this works only once the dialog has been created,
     * i.e. after show().
     */
    public void setTitle(String title) {
        title_tv.setText(title);
    }
}
