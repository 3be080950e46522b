/*
 * Shows a full-width dialog with a title, a detail line and a grid of fixed personal-tag labels
 * fed to a LableAdapter. Both buttons only dismiss the dialog. As a
 * RechargeTcAdapter.NewItemListener, it records the hour passed to onNewClick in chooseHour.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrotix.uncleserver.Adapter.LableAdapter;
import com.fenrotix.uncleserver.Adapter.RechargeTcAdapter;
import com.fenrotix.uncleserver.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewLableDialog extends Dialog implements RechargeTcAdapter.NewItemListener {
    private final Context context;
    private String title;
    private TextView ok, cancel;
    private TextView title_tv, detail_tv;
    private GridView gridView;
    private LableAdapter lableAdapter;
    /**
     * Updated only through onNewClick; it starts at 0.
     */
    private int chooseHour;
    private int type;
    private TextView tv_confirm;
    private TextView tv_price;
    private int price;
    private String content;

    /**
     * Leaves content null and type 0. The detail line then receives null in onCreate.
     */
    public NewLableDialog(Context context, String title) {
        super(context, R.style.dim_dialog);

        this.context = context;
        this.title = title;
    }

    public NewLableDialog(Context context, String title, String content, int type) {
        super(context, R.style.dim_dialog);

        this.context = context;
        this.title = title;
        this.content = content;
        this.type = type;
    }


    private List<String> hourList = new ArrayList<>();


    @Override
    public void onNewClick(int hour) {
        this.chooseHour = hour;
    }

    /**
     * Wrapping Arrays.asList in an ArrayList gives a list that can grow or shrink. The labels are
     * handed to the adapter each time reChangeInfo builds one.
     */
    List<String> lableList = new ArrayList<>(Arrays.asList("宝妈", "90后萌妹子", "魅力大叔",
            "私企上班狗", "知性女人", "有车一族", "旅游达人"
            , "健身女人", "全职主妇", "都市白领", "公职人员",
            "自由职业", "重度洁癖症", "轻度洁癖症", "养生专家"));

    /**
     * Creates a fresh adapter on every call. gridView must already be found, which is why onCreate
     * calls this last.
     */
    private void reChangeInfo() {
        lableAdapter = new LableAdapter(context, lableList);
        gridView.setAdapter(lableAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_lable_layout);
        gridView = (GridView) findViewById(R.id.grid_view);

        ok = (TextView) findViewById(R.id.ok_tv);
        cancel = (TextView) findViewById(R.id.cancel_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        detail_tv = (TextView) findViewById(R.id.detail_tv);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        title_tv.setText(title);
        detail_tv.setText(content);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        reChangeInfo();
    }

    //自定义标题
    public void setTitle(String title) {
        if (title_tv != null) {
            title_tv.setText(title);
        }
    }

    //自定义提示内容
    public void setContent(String content) {
        // Only the argument is null-checked; detail_tv is bound in onCreate, so this must come
        // after the dialog is created.
        if (content != null) {
            detail_tv.setText(content);
        }
    }


}
