/*
 * Offers a dialog pinned near the bottom of the screen for picking an aunt or a company, clearing
 * the current pick, or closing. Before the user taps, the caller fills in location, service id,
 * third ids, service time and any current selections through the setters. Those values travel as
 * Intent extras to ChooseAuntActivity with request code 200 or to ChooseCompanyActivity with
 * request code 300. The pick comes back to the hosting activity's onActivityResult rather than to
 * this dialog, which dismisses itself right after launching. Clearing is reported only through
 * CallBackListener.clear().
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrotix.uncleserver.Common.Settings;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.DensityUtils;
import com.fenrotix.uncleserver.data.model.Aunt;
import com.fenrotix.uncleserver.data.model.Company;
import com.fenrotix.uncleserver.view.Service.ChooseAuntActivity;
import com.fenrotix.uncleserver.view.Service.ChooseCompanyActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能:选择阿姨或公司
 */

public class ServeChooseDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    public TextView aunt, company, cancel;
    /**
     * Used only by the delete tap, so it must be non-null if that option can be tapped.
     */
    private CallBackListener listener;
    private TextView delete_tv;
    private Company chooseCompany;
    private Aunt chooseAunt;
    /**
     * Forwarded to the aunt picker only when it is non-null and non-empty.
     */
    private List<Aunt> auntList;
    private String longitude;
    private String latitude;
    /**
     * The location, serverid and thirdids are sent to both pickers, while servertime goes only to
     * the aunt picker.
     */
    private String serverid;
    private String thirdids;
    private String servertime;
    private String servername;

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getThirdids() {
        return thirdids;
    }

    public void setThirdids(String thirdids) {
        this.thirdids = thirdids;
    }

    public void setAuntList(List<Aunt> auntList) {
        this.auntList = auntList;
    }

    public void setChooseCompany(Company chooseCompany) {
        this.chooseCompany = chooseCompany;
    }

    public void setChooseAunt(Aunt chooseAunt) {
        this.chooseAunt = chooseAunt;
    }

    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    /**
     * super(context) takes the default dialog theme, unlike the dim_dialog style the other dialogs
     * here pass.
     */
    public ServeChooseDialog(Context context, CallBackListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servechoose_layout);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // BOTTOM gravity makes params.y an offset up from the bottom edge, leaving a gap of
        // dp2px(10) under the dialog.
        params.gravity = Gravity.BOTTOM;
        // The width is Settings.DISPLAY_WIDTH less dp2px(20), which leaves an equal margin of
        // dp2px(10) on each side once the dialog is centred horizontally.
        params.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getContext(), 20);
        params.y = DensityUtils.dp2px(getContext(), 10);
        onWindowAttributesChanged(params);
        // Applies the dialog_anim style to the window's show and hide transitions.
        getWindow().setWindowAnimations(R.style.dialog_anim);
        aunt = (TextView) findViewById(R.id.aunt);
        company = (TextView) findViewById(R.id.company);
        cancel = (TextView) findViewById(R.id.cancel);
        delete_tv = (TextView) findViewById(R.id.delete_tv);
        aunt.setOnClickListener(this);
        company.setOnClickListener(this);
        cancel.setOnClickListener(this);
        delete_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aunt:
                // 选择阿姨
                Intent intent = new Intent(context, ChooseAuntActivity.class);
                // The cast requires the list implementation to be Serializable, as ArrayList is;
                // an empty list is not sent at all.
                if (auntList != null && auntList.size() != 0) {
                    intent.putExtra("auntList", (Serializable) auntList);
                }
                // Passes the current aunt so the picker can show it, and it is left out when
                // nothing has been chosen yet.
                if (chooseAunt != null) {
                    intent.putExtra("aunt", chooseAunt);
                }
                ((BaseActivity) context).startActivityForResult(intent
                        .putExtra("longitude", longitude)
                        .putExtra("latitude", latitude)
                        .putExtra("serverid", serverid)
                        .putExtra("thirdids", thirdids)
                        .putExtra("servertime", servertime), 200);
                dismiss();
                break;
            case R.id.company:
                // 选择公司
                Intent intent2 = new Intent(context, ChooseCompanyActivity.class);

                // Passes the current company to the picker only when one has already been chosen.
                if (chooseCompany != null) {
                    intent2.putExtra("company", chooseCompany);
                }
                ((BaseActivity) context).startActivityForResult(intent2
                        .putExtra("longitude", longitude)
                        .putExtra("latitude", latitude)
                        .putExtra("serverid", serverid)
                        .putExtra("thirdids", thirdids), 300);
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.delete_tv:
                // 通知回调清除选择
                listener.clear();
                dismiss();
                break;
        }
    }

    public interface CallBackListener {
        void clear();
    }

}
