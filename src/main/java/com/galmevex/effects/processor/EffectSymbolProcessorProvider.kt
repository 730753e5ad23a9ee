/*
 * KSP instantiates this provider through its service registration and gets a processor that uses
 * only the environment's logger.
 */
package com.galmevex.effects.processor

import com.google.devtools.ksp.processing.SymbolProcessorEnvironment
import com.google.devtools.ksp.processing.SymbolProcessorProvider

class EffectSymbolProcessorProvider : SymbolProcessorProvider {

    override fun create(environment: SymbolProcessorEnvironment) = EffectSymbolProcessor(environment.logger)
}
