/*
 * A GridView measured with an open-ended height, so it lays out every row instead of scrolling on
 * its own.
 */
package com.fenrotix.uncleserver.view.Customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView{

    public MyGridView(Context context) {
        this(context,null);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }
    /**
     * MeasureSpec keeps its mode in the top two bits, so shifting by two gives the largest size a
     * spec can carry.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure the full height so every item is shown inside a scrolling parent
        int expandSpec =  MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
