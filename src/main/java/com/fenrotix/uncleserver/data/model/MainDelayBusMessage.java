/*
 * Declares no fields or methods; instances differ only by identity.
 */
package com.fenrotix.uncleserver.data.model;

public class MainDelayBusMessage {

}
