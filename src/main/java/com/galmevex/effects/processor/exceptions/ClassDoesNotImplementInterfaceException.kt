/*
 * Error for an effect class with no interfaces, naming the class by qualified name and the
 * annotation by short name, as in "app.NoInterface is annotated with @HiltEffect but implements no
 * interface".
 */
package com.galmevex.effects.processor.exceptions

import com.galmevex.effects.processor.extensions.KSAnnotationWrapper
import com.galmevex.effects.processor.extensions.KSClassDeclarationWrapper
import com.google.devtools.ksp.symbol.KSNode

class ClassDoesNotImplementInterfaceException(
    effectAnnotation: KSAnnotationWrapper,
    effectClassDeclaration: KSClassDeclarationWrapper,
) : Exception(
    "${effectClassDeclaration.qualifiedName?.asString()} is annotated with " +
        "@${effectAnnotation.shortName.asString()} but implements no interface: an effect class implements the interfaces it serves",
) {
    val node: KSNode = effectClassDeclaration
}
