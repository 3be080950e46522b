/*
 * Runtime-kept field marker whose value is the view id looked up and assigned when an activity is
 * injected.
 */
package com.fenrotix.uncleserver.Utils.injects;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件注入：InjectUtil.inject 用 findViewById(value) 给字段赋值
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewById {
    int value();
}
