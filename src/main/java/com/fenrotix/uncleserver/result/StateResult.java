/*
 * Wraps a single ActivityDialogBean and does not extend BaseResult, so it carries no response
 * code.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.ActivityDialogBean;

import java.io.Serializable;

public class StateResult implements Serializable{
    /**
     * Public as well as wrapped by a getter and setter, so code may read or replace it directly.
     */
    public ActivityDialogBean activityDialog;

    public ActivityDialogBean getActivityDialog() {
        return activityDialog;
    }

    public void setActivityDialog(ActivityDialogBean activityDialog) {
        this.activityDialog = activityDialog;
    }

}
