/*
 * Kept at runtime because UIEventManager looks it up by reflection on every dispatch. value names
 * the single event type a method receives, so handling two types takes two methods.
 */
package com.neusoft.nmaf.im.ui.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method taking one UIEvent: UIEventManager calls it, on the main thread, for
 * every broadcast event of the given type while its object is registered.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UIEventHandler {
    UIEventType value();
}
