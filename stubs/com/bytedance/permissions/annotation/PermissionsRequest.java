// Stand-in for the permission SDK's marker (outside, not served): names the scene of a method that
// asks for runtime permissions; nothing reads it at run time.
package com.bytedance.permissions.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface PermissionsRequest {
    boolean forceAllPermissionsRequest() default false;

    String scene() default "";
}
