// Stand-in for the CCB bank payment SDK (com.ccb.companybank.CCBMainActivity).
// It shows that nothing was paid and closes, as when the user backs out of the bank screen.
package com.ccb.companybank;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class CCBMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText("建行支付未完成");
        setContentView(tv);
        Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
