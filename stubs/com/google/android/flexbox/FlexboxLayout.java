// Stand-in for flexbox (com.google.android.flexbox.FlexboxLayout): a wrapping row layout (the
// app uses it as flex-direction row, flex-wrap wrap), laid out like the FlowLayout stand-in.
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.FlowLayout;

public class FlexboxLayout extends FlowLayout {
    public FlexboxLayout(Context context) {
        super(context);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
