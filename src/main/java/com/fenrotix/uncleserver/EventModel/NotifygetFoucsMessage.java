package com.fenrotix.uncleserver.EventModel;

/**
 * 获取焦点
 */
public class NotifygetFoucsMessage {
}
