/*
 * Kept in class files, so compiled modules can describe each effect by class names, Hilt
 * component, scope and clean-up method.
 */
package com.galmevex.effects.annotations

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class TargetInterfaceMetadata(
    val implementationClassName: String,
    val interfaceClassNames: Array<String>,
    val hiltComponentClassName: String,
    val hiltScopeClassName: String,
    val cleanUpMethodName: String,
)
