package com.fenrotix.uncleserver.data.model;

public class SecKillListBean {
}
