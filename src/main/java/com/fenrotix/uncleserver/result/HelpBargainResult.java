/*
 * Empty class that, unlike most results here, does not extend BaseResult.
 */
package com.fenrotix.uncleserver.result;

public class HelpBargainResult {
}
