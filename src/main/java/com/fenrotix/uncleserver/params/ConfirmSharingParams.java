/*
 * Adds nothing to OrderParams; it is only a separate type.
 */
package com.fenrotix.uncleserver.params;

public class ConfirmSharingParams extends OrderParams {
}
