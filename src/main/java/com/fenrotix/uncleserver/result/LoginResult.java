package com.fenrotix.uncleserver.result;

/**
 * Adds no fields; it carries only what BaseResult holds.
 */
public class LoginResult extends BaseResult {
}
