/*
 * Declares no members; behaves exactly like OrderParams under its own type name.
 */
package com.fenrotix.uncleserver.params;

public class PayDepositParams extends OrderParams {
}
