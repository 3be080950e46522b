/*
 * Runtime-kept marker on an activity class whose value is the layout resource id used as its
 * content view.
 */
package com.fenrotix.uncleserver.Utils.injects;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 布局注入：BaseActivity.onCreate 在 findViews 之前 setContentView(value)
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
    int value();
}
