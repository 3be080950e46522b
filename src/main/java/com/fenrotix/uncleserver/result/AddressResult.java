/*
 * Adds no members; same shape as AddressDataResult under its own name.
 */
package com.fenrotix.uncleserver.result;

public class AddressResult extends AddressDataResult {
}
