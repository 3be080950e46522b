/*
 * Adds no fields and carries only what BaseResult declares.
 */
package com.fenrotix.uncleserver.result;

public class GetVcodeResult extends BaseResult {
}
