/*
 * A source-only marker annotation for parameters and fields that carries no values.
 */
package com.torsalix.bb2coreModule.view.indicator.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER,AnnotationTarget.FIELD)
annotation class AIndicatorOrientation
