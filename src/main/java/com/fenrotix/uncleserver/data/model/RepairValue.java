package com.fenrotix.uncleserver.data.model;

public class RepairValue extends HomeBaseValue {
}
