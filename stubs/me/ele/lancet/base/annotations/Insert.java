// Stand-in for a Lancet AOP weaver annotation (me.ele.lancet, not served); marks a hook, weaves nothing.
package me.ele.lancet.base.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Insert {
    String value();

    boolean mayCreateSuper() default false;
}
