/*
 * Generic callback that receives a chosen item of type T and its index.
 */
package com.fenrotix.uncleserver.GeneInterface;

public interface IChooseContent<T> {

    void chooseContent(T t, int index);
}
