// Stand-in for android.viewbinding.ViewBinding (view-binding runtime; its artifact is not served).
package android.viewbinding;

import android.view.View;

/** A binding class: holds the views of one layout and hands out its root. */
public interface ViewBinding {
    View getRoot();
}
