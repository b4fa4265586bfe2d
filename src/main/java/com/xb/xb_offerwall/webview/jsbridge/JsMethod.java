/*
 * Marks a public provider method for JSBridge: name is the key requests use, and an empty name
 * leaves the method unregistered; permission defaults to WebPermission.FULL.
 */
package com.xb.xb_offerwall.webview.jsbridge;

import com.xb.xb_offerwall.webview.permission.WebPermission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsMethod {

    String name();

    long permission() default WebPermission.FULL;
}
