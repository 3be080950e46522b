/*
 * An empty type: it declares no fields or methods of its own.
 */
package com.fenrotix.uncleserver.result;

public class OrderStepResult {
}
