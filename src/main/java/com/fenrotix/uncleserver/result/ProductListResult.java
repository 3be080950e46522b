/*
 * Wraps one list of ProductValue items behind a getter, with no setter.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.ProductValue;

import java.util.List;

public class ProductListResult {
    private List<ProductValue> productValue;

    public List<ProductValue> getProductValue() {
        return productValue;
    }
}
