/*
 * Stand-in for the GrowingIO SDK (com.growingio.android.sdk), which is not served here: the marker
 * annotation that the SDK's build plugin puts on the methods it tracks. It does nothing.
 */
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE})
public @interface Instrumented {
}
