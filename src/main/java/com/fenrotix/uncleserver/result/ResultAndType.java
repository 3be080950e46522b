/*
 * Mutable pair of an int type tag and an untyped result Object; callers must check type before
 * casting result.
 */
package com.fenrotix.uncleserver.result;

public class ResultAndType {
    private int type;
    private Object result;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
