/*
 * Callback for choice events: an address with a boolean flag, plus three choices that take no
 * arguments.
 */
package com.fenrotix.uncleserver.GeneInterface;

import com.fenrotix.uncleserver.data.model.Address;

public interface ServeChooseCallBack {

    void addressChoose(Address address, boolean choosedNon雇主地址);

    void auntChoose();
    void companyChoose();

    void deletePicChoose();
}
