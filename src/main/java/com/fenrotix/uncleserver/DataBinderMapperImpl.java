/*
 * Maps the app's three binding layouts to their generated binding classes and serves them to the
 * merged mapper. getLayoutId turns a root view's tag into a layout id, and getDataBinder checks
 * that the tag matches the requested layout before it builds the binding. convertBrIdToString
 * reads BR_NAMES by BR id. collectDependencies adds the base adapters mapper.
 */
package com.fenrotix.uncleserver;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.fenrotix.uncleserver.databinding.DialogChooseHouseAreaBindingImpl;
import com.fenrotix.uncleserver.databinding.ItemHealthCoinMinBindingImpl;
import com.fenrotix.uncleserver.databinding.ItemHouseAreaBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-binding output: maps the app's binding layouts to their bindings. A layout's root carries
 * the tag "layout/NAME_0" and each bound view without an id the tag "binding_N".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The index of each name must equal its BR id, for example imgUrl at index 5 because BR.imgUrl
     * is 5. Adding a BR id means inserting its name at the same position here.
     */
    private static final String[] BR_NAMES = {"_all", "secondListBean", "hour_text", "isChoose", "eventproxy",
            "imgUrl", "hour", "houseSquareBean", "price", "state", "img_content", "chooseHouseBean", "img_title", "desc"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // String.valueOf turns a null tag into the text "null", which matches no tag, so known
        // becomes 0 rather than the call throwing.
        int known = getLayoutId(String.valueOf(view.getTag()));
        // Layouts outside these three give null before the tag is checked, so a view with no tag
        // fails only for a layout this mapper owns.
        if (layoutId != R.layout.dialog_choose_house_area && layoutId != R.layout.item_health_coin_min
                && layoutId != R.layout.item_house_area) {
            return null;
        }
        if (view.getTag() == null) throw new RuntimeException("view must have a tag");
        // The tag must name the same layout that was requested. For example, a root tagged
        // layout/item_house_area_0 that is bound as dialog_choose_house_area throws here.
        if (known != layoutId) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + view.getTag());
        }
        if (layoutId == R.layout.dialog_choose_house_area) return new DialogChooseHouseAreaBindingImpl(component, view);
        if (layoutId == R.layout.item_health_coin_min) return new ItemHealthCoinMinBindingImpl(component, view);
        // Only item_house_area can reach this line, because the guard above admits three layouts
        // and two are handled already.
        return new ItemHouseAreaBindingImpl(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // none of the app's binding layouts has a <merge> root
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) return 0;
        if ("layout/dialog_choose_house_area_0".equals(tag)) return R.layout.dialog_choose_house_area;
        if ("layout/item_health_coin_min_0".equals(tag)) return R.layout.item_health_coin_min;
        if ("layout/item_house_area_0".equals(tag)) return R.layout.item_house_area;
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids outside 0..13 give null instead of an ArrayIndexOutOfBoundsException.
        return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
