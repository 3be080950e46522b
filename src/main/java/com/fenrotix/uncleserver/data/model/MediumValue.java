/*
 * Declares no members, so its fields and methods are exactly those of HomeBaseValue.
 */
package com.fenrotix.uncleserver.data.model;

public class MediumValue extends HomeBaseValue {
}
