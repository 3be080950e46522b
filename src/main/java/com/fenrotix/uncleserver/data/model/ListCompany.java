/*
 * Declares no members of its own, so everything it carries comes from HomeBaseValue.
 */
package com.fenrotix.uncleserver.data.model;

public class ListCompany extends HomeBaseValue {
}
