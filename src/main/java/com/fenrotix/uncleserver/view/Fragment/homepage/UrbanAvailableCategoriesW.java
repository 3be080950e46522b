/*
 * Serializable result holder that adds an Integer array of categories to BaseResult, with a
 * getter, a setter and a toString.
 */
package com.fenrotix.uncleserver.view.Fragment.homepage;

import com.fenrotix.uncleserver.result.BaseResult;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 获取城市可用品类
 */

public class UrbanAvailableCategoriesW extends BaseResult implements Serializable {

    private Integer[] categoryList;

    public Integer[] getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(Integer[] categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each element, or "null" when no array has been set.
        return "UrbanAvailableCategoriesW{" +
                "categoryList=" + Arrays.toString(categoryList) +
                '}';
    }
}
