package com.fenrotix.uncleserver.EventModel;

/**
 * 登陆消息
 */
public class LoginMessage {
}
