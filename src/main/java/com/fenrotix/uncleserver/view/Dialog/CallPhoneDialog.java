/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.fenrotix.uncleserver.view.Dialog;

public class CallPhoneDialog{
}
