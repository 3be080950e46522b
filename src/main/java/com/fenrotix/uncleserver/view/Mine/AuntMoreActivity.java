/*
 * Shows a remote page in a WebView with JavaScript, app cache and DOM storage turned on, and
 * offers three ways out: back closes the screen, the book text records a visit and opens
 * RecommendAuntActivity, and the contact text places a call to a fixed number. The view fields are
 * assigned only by InjectUtil.inject in findViews, so code in the other hooks reads them only
 * after that injection has run. On destroy the script bridge is removed and the WebView is
 * released.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.injects.ContentView;
import com.fenrotix.uncleserver.Utils.injects.InjectUtil;
import com.fenrotix.uncleserver.Utils.injects.ViewById;
import com.fenrotix.uncleserver.view.aunt.RecommendAuntActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

@ContentView(R.layout.activity_aunt_more)
public class AuntMoreActivity extends BaseActivity {

    @ViewById(R.id.web)
    private WebView webView;
    @ViewById(R.id.back)
    private FrameLayout back;
    @ViewById(R.id.book_tv)
    private TextView book_tv;
    @ViewById(R.id.tv_contact)
    private TextView tv_contact;
    @ViewById(R.id.checkBox)
    private CheckBox checkBox;
    private final String data="http://203.0.113.10/other?view=auntList";
    @Override
    protected void getIntentData() {
        super.getIntentData();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // This is the only place in the class where the @ViewById fields get their views, so
        // nothing that runs before it may read them.
        InjectUtil.inject(this);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initViews() {
        super.initViews();

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);

        // Script on the loaded page can reach this object by the name "JSBrigeInterface", the same
        // name that onDestroy removes.
        webView.addJavascriptInterface(new JSBrigeInterface(), "JSBrigeInterface");
        webView.loadUrl(data);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        book_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visit is counted before leaving, under the key "aunt_more_next".
                CommonUtils.SaveVisitCount(mBaseActivity,"aunt_more_next");
                startActivity(new Intent(mBaseActivity, RecommendAuntActivity.class));
                // Finishing here means pressing back on the recommendation screen skips this page.
                finish();

            }
        });
        tv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no activity can take the call request, the catch shows a short toast instead
                // of letting the exception end the screen.
                try {
                    CommonUtils.callPhone(AuntMoreActivity.this,"400-000-0000");
                }catch (ActivityNotFoundException e){
                    Toast.makeText(mBaseActivity,"开启失败",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();

    }

    @Override
    protected void onDestroy() {
        // Guards the case where injection never ran; the bridge is removed before destroy so the
        // WebView no longer holds it.
        if (webView != null) {
            webView.removeJavascriptInterface("JSBrigeInterface");
            webView.destroy();
        }
        super.onDestroy();
    }

    private class JSBrigeInterface  {}
}
