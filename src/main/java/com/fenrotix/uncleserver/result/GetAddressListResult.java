/*
 * Adds nothing to BaseResult, so it carries only the inherited code, message, result and havemore
 * fields.
 */
package com.fenrotix.uncleserver.result;

public class GetAddressListResult extends BaseResult {
}
