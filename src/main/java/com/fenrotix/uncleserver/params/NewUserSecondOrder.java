/*
 * Adds nothing to BookingParams; it reuses that class's fields under another type name.
 */
package com.fenrotix.uncleserver.params;

public class NewUserSecondOrder extends BookingParams {
}
