package com.galmevex.effects.annotations

import kotlin.reflect.KClass

/**
 * Marks an effect class. With neither argument set, every interface the class implements is a
 * target.
 */
@Target(AnnotationTarget.CLASS)
annotation class HiltEffect(
    @Deprecated("Use targets")
    val target: KClass<*> = Any::class,
    val targets: Array<KClass<*>> = [],
)
