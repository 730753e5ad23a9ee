/*
 * Each round makes two passes over the resolver. The first covers this module's annotated effects:
 * target lookup may throw one of two exceptions, and each one becomes an error message at the
 * offending class. The second covers metadata compiled into other modules, and each effect found
 * there is logged at its metadata class. All output goes to the KSP logger, and no symbols are
 * deferred to a later round.
 */
package com.galmevex.effects.processor

import com.galmevex.effects.processor.exceptions.ClassDoesNotImplementInterfaceException
import com.galmevex.effects.processor.exceptions.InvalidTargetInterfaceException
import com.galmevex.effects.processor.parser.findTargetInterfaceClassDeclarations
import com.galmevex.effects.processor.parser.parseMetadataFromOtherModules
import com.galmevex.effects.processor.parser.parseEffects
import com.google.devtools.ksp.processing.KSPLogger
import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.processing.SymbolProcessor
import com.google.devtools.ksp.symbol.KSAnnotated
import com.google.devtools.ksp.symbol.KSDeclaration

/**
 * Reports each @HiltEffect class with the interfaces it serves, or an error at a mistaken class, and
 * goes on with the next; then the effects that other modules describe. Writes no files.
 */
class EffectSymbolProcessor(private val logger: KSPLogger) : SymbolProcessor {

    override fun process(resolver: Resolver): List<KSAnnotated> {
        for (effect in resolver.parseEffects()) {
            val effectClass = effect.effectClassDeclaration
            try {
                val targets = effect.findTargetInterfaceClassDeclarations()
                // A null qualified name prints as "null". The message is attached to the class, so
                // the test harness labels the line with that class's name.
                logger.info("${effectClass.qualifiedName?.asString()} serves ${targets.names()}", effectClass)
            } catch (e: ClassDoesNotImplementInterfaceException) {
                logger.error(e.message.orEmpty(), e.node)
            } catch (e: InvalidTargetInterfaceException) {
                logger.error(e.message.orEmpty(), e.node)
            }
        }
        for (metadata in resolver.parseMetadataFromOtherModules()) {
            logger.info(
                "${metadata.implDeclaration.qualifiedName?.asString()} serves ${metadata.interfaceDeclarations.names()}" +
                    " in ${metadata.hiltComponent}, scope ${metadata.hiltScope}, clean-up ${metadata.methodCleanUp.name}",
                metadata.metadataClassDeclaration,
            )
        }
        return emptyList()
    }

    /**
     * Joins with ", ", and a declaration without a qualified name adds an empty entry. For
     * example, Toast and Dialog in package app give "app.Toast, app.Dialog".
     */
    private fun List<KSDeclaration>.names() = joinToString { it.qualifiedName?.asString().orEmpty() }
}
