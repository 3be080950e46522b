/*
 * Response with two int codes, ordertriage and type, both 0 when never set.
 */
package com.fenrotix.uncleserver.result;

public class JudgeTypeAndOrderTriageResult extends BaseResult {
    private int ordertriage;
    private int type;

    public int getOrdertriage() {
        return ordertriage;
    }

    public void setOrdertriage(int ordertriage) {
        this.ordertriage = ordertriage;
    }

    /**
     * The field is type, but its accessors are named Typeforact, so callers and bean introspection
     * see a property called typeforact.
     */
    public int getTypeforact() {
        return type;
    }

    public void setTypeforact(int type) {
        this.type = type;
    }
}
