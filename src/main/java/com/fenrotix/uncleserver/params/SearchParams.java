/*
 * Adds no members; reuses NeedSearchParams under its own type name.
 */
package com.fenrotix.uncleserver.params;

public class SearchParams extends NeedSearchParams {
}
