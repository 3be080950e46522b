/*
 * Carries an Address and a boolean flag together as one mutable event object; the constructor sets
 * both, and the setters can replace either one afterwards.
 */
package com.fenrotix.uncleserver.EventModel;

import com.fenrotix.uncleserver.data.model.Address;

public class AddressChooseEvent {

    private  Address currentAddress;
    private boolean change;

    public AddressChooseEvent(Address currentAddress, boolean change) {
        this.currentAddress = currentAddress;
        this.change = change;
    }

    public Address getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(Address currentAddress) {
        this.currentAddress = currentAddress;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }
}
