package com.torsalix.bb2coreModule.analytics.snowplow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to be used on screen classes for tracking screen view Events
 * EventName is the name of Screen View
 * DeferredEvent - which value would indicate if Current Screen is a Deferred State
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SnowplowEventTrackingAttributes {

    String EventName() default "";

    /**
     * Kept as a String defaulting to the text "false", so compare it as text rather than as a
     * boolean flag.
     */
    String DeferredEvent() default "false";

    String ScreenType() default "others";

    String ScreenSlug() default "others";
}
