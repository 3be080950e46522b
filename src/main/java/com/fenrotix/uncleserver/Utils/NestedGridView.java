package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.util.AttributeSet;

import com.fenrotix.uncleserver.view.Customerview.MyGridView;

/**
 * The full-height grid for scrolling parents; the same thing as MyGridView under this name.
 */
public class NestedGridView extends MyGridView {

    public NestedGridView(Context context) {
        super(context);
    }

    public NestedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
