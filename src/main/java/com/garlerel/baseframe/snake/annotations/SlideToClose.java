package com.garlerel.baseframe.snake.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Slide-to-close setting of a screen: a drag from the left edge to the right closes it. Screens
 * without the annotation have it on; {@code @SlideToClose(enable = false)} turns it off.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SlideToClose {
    boolean enable() default true;
}
