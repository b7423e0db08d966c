/*
 * Kept at run time so RxBus.register can read it reflectively. code picks which posts arrive, and
 * threadMode defaults to the posting thread.
 */
package com.welnenix.component.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-argument method that receives RxBus events posted with the given code.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int code();

    ThreadMode threadMode() default ThreadMode.POSTING;
}
