/*
 * BaseResult subclass exposing an Address list, which is null when never assigned.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.Address;

import java.util.List;

public class AddressDataResult extends BaseResult {
    private List<Address> addressList;

    public List<Address> getAddressList() {
        return addressList;
    }
}
