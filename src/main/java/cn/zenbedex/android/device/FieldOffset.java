/*
 * Runtime-retained annotation carrying one int value, allowed on fields and methods so reflection
 * can read it.
 */
package cn.zenbedex.android.device;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface FieldOffset {
    int value();
}
