/*
 * Error for a target the effect class does not implement. The message lists the given interfaces
 * as allowed targets, joined by commas, as in "the targets may be: app.Toast, app.Dialog", and the
 * class is the node to report at.
 */
package com.galmevex.effects.processor.exceptions

import com.galmevex.effects.processor.extensions.KSAnnotationWrapper
import com.galmevex.effects.processor.extensions.KSClassDeclarationWrapper
import com.google.devtools.ksp.symbol.KSNode

class InvalidTargetInterfaceException(
    interfaces: List<KSClassDeclarationWrapper>,
    effectAnnotation: KSAnnotationWrapper,
    effectClassDeclaration: KSClassDeclarationWrapper,
) : Exception(
    "A target of @${effectAnnotation.shortName.asString()} on ${effectClassDeclaration.qualifiedName?.asString()} " +
        "is not an interface it implements; the targets may be: " +
        interfaces.joinToString { it.qualifiedName?.asString().orEmpty() },
) {
    val node: KSNode = effectClassDeclaration
}
