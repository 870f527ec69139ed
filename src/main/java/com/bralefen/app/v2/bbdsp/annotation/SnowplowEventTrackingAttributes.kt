/*
 * Declares a class-level annotation, kept at runtime for reflection, carrying screen type, screen
 * slug, event name and a deferred flag, all as strings with defaults.
 */
package com.bralefen.app.v2.bbdsp.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SnowplowEventTrackingAttributes(val ScreenType: String = "others",
                                                 val ScreenSlug: String = "others",
                                                 val EventName: String = "",
                                                 val DeferredEvent: String = "false")
