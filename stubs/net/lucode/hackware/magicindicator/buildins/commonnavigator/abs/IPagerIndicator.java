// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): marks the current tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /** The title views as laid out, and the current page. */
    void onPageSelected(List<View> titles, int position);
}
