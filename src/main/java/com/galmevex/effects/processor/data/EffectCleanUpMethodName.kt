/*
 * Typed wrapper for a clean-up method name, compared by value.
 */
package com.galmevex.effects.processor.data

data class EffectCleanUpMethodName(val name: String)
