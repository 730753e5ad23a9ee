/*
 * Holds HiltEffect's KotlinPoet class name, whose canonical name identifies the annotation.
 */
package com.galmevex.effects.processor.data

import com.galmevex.effects.annotations.HiltEffect
import com.squareup.kotlinpoet.asClassName

object Const {
    val hiltEffectAnnotationName = HiltEffect::class.asClassName()
}
