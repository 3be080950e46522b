/*
 * Declares no members, so all fields and methods come from HomeBaseValue.
 */
package com.fenrotix.uncleserver.data.model;

public class HomeValue extends HomeBaseValue {
}
