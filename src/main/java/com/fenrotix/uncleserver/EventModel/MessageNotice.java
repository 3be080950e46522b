package com.fenrotix.uncleserver.EventModel;

/**
 * 消息提醒
 */
public class MessageNotice {
}
