/*
 * Declares an empty activity that adds nothing beyond what BaseActivity provides.
 */
package com.fenrotix.uncleserver.view.Service;

import com.fenrotix.uncleserver.view.base.BaseActivity;

public class IntegrityReportActivity extends BaseActivity {
}
