/*
 * Holds one batch of shopping-cart entries as ShopCar models plus a haveMore flag, and extends
 * BaseResult so its code can go through ResultHandler.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.ShopCar;

import java.util.List;

public class ShoppingListResult extends BaseResult {

    /**
     * haveMore : 0
     * shoppingList : [{"addressid":0,"carid":0,"imgurl":"","point":0,"price":"","serviceid":0,"shopid":0,"shopname":"","state":0}]
     */

    private int haveMore;
    private List<ShopCar> shoppingList;

    /**
     * An int rather than a boolean; the sample shows 0, and callers compare the number themselves.
     */
    public int getHaveMore() {
        return haveMore;
    }

    public void setHaveMore(int haveMore) {
        this.haveMore = haveMore;
    }

    public List<ShopCar> getShoppingList() {
        return shoppingList;
    }

    public void setShoppingList(List<ShopCar> shoppingList) {
        this.shoppingList = shoppingList;
    }
}
