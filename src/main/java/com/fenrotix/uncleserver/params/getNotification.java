/*
 * Declares an empty class with no fields or methods. Unlike its neighbours, it does not extend
 * BaseParam.
 */
package com.fenrotix.uncleserver.params;

public class getNotification {
}
