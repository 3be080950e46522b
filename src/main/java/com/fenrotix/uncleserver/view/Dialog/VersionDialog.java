/*
 * Shows a full-width update prompt whose HTML body comes from the constructor. Ok sends the user
 * to the store listing for this app, and falls back to downloadurl when no store app is present.
 * Cancel either hands off to the application's finish() or just dismisses, depending on
 * versiontype. The static goToMarket opens a store listing for any package without a fallback.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;

public class VersionDialog extends Dialog {
    private final Context context;
    private TextView title_tv;
    private WebView detail_wv;
    private TextView ok;
    private TextView cancel;
    private String downloadurl;
    private String newcontent;
    private int versiontype;

    public VersionDialog(Context context, String downloadurl, String newcontent,
                         int versiontype) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.downloadurl = downloadurl;
        this.newcontent = newcontent;
        this.versiontype = versiontype;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version);
        ok = (TextView) findViewById(R.id.ok_tv);
        cancel = (TextView) findViewById(R.id.cancel_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        detail_wv = (WebView) findViewById(R.id.detail_wv);
        android.view.WindowManager.LayoutParams layoutParam = getWindow()
                .getAttributes();
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(layoutParam);

        // The title is fixed here because the constructor takes none. setTitle after show() is the
        // only way to change it.
        title_tv.setText("温馨提示");

        // newcontent is rendered as HTML with a null base URL, so relative links and images inside
        // it have nothing to resolve against.
        detail_wv.loadDataWithBaseURL(null, newcontent, "text/html", "utf-8", null);

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The store listing is tried first. Only when no activity handles the market
                // scheme is downloadurl opened instead, and the dialog stays open either way.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.fenrotix.uncleserver")));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadurl)));
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // versiontype 1 gives cancel no dismiss path; it calls MyApplication's finish()
                // instead. Any other value just closes the dialog.
                if (versiontype == 1) {
                    MyApplication.getInstance().finish();
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Opens the market page of the given package.
     *
     * @param context context used to start the market activity
     * @param appId   package name of the app
     */
    public static void goToMarket(Context context, String appId) {
        // Unlike the ok button, this method only logs a missing store app and opens no fallback
        // URL.
        Uri uri = Uri.parse("market://details?id=" + appId);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * This has no null guard, because title_tv exists only after onCreate.
     */
    public void setTitle(String titleStr) {
        title_tv.setText(titleStr);

    }
}
