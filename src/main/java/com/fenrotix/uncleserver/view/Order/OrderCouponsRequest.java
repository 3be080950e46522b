/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenrotix.uncleserver.view.Order;

public class OrderCouponsRequest {
}
