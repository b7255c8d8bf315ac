// Stand-in for the location SDK's core library (not served by any registry): the annotation that
// marks a class the SDK reaches through its API.
package com.nornera.android.core.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ApiAccess {
}
