/*
 * Works out which interfaces an effect class is bound to. It throws if that list is empty or names
 * an interface the class does not implement.
 */
package com.galmevex.effects.processor.parser

import com.galmevex.effects.processor.data.EffectInfo
import com.galmevex.effects.processor.exceptions.ClassDoesNotImplementInterfaceException
import com.galmevex.effects.processor.exceptions.InvalidTargetInterfaceException
import com.galmevex.effects.processor.extensions.KSClassDeclarationWrapper
import com.squareup.kotlinpoet.ANY
import com.squareup.kotlinpoet.ksp.toClassName

internal fun EffectInfo.findTargetInterfaceClassDeclarations(): List<KSClassDeclarationWrapper> {
    val interfaces = effectClassDeclaration.interfaces
    // Example: if targets is empty and target is Any on a class implementing A and B, the result
    // is [A, B]; if target is A, it is [A].
    val targets = effectAnnotation.getClassDeclarationList("targets")
        .ifEmpty {
            // fall back to the single "target" argument; Any means all implemented interfaces
            val deprecatedTarget = effectAnnotation.getClassDeclaration("target")
            if (deprecatedTarget.toClassName() == ANY) interfaces
            else listOf(deprecatedTarget)
        }

    // This only happens when Any falls back on a class with no interfaces.
    if (targets.isEmpty())
        throw ClassDoesNotImplementInterfaceException(effectAnnotation, effectClassDeclaration)

    val isAnyInvalidTarget = targets
        .any { interfaceDeclaration -> interfaceDeclaration !in interfaces }

    if (isAnyInvalidTarget)
        throw InvalidTargetInterfaceException(interfaces, effectAnnotation, effectClassDeclaration)

    return targets
}
