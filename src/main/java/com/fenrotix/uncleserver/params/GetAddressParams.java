/*
 * Adds nothing to GetAddressListParams; it is only a separate type.
 */
package com.fenrotix.uncleserver.params;

public class GetAddressParams extends GetAddressListParams {
}
