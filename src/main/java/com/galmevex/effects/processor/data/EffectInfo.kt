/*
 * Pairs an annotated class's wrapper with its HiltEffect annotation, found by comparing each
 * annotation type's resolved qualified name.
 */
package com.galmevex.effects.processor.data

import com.galmevex.effects.processor.extensions.KSAnnotationWrapper
import com.galmevex.effects.processor.extensions.KSClassDeclarationWrapper
import com.google.devtools.ksp.symbol.KSClassDeclaration

class EffectInfo(classDeclaration: KSClassDeclaration) {

    val effectClassDeclaration = KSClassDeclarationWrapper(classDeclaration)

    /**
     * Runs at construction and throws NoSuchElementException when no annotation matches.
     */
    val effectAnnotation: KSAnnotationWrapper = effectClassDeclaration.wrappedAnnotations.first {
        it.annotationType.resolve().declaration.qualifiedName?.asString() ==
            Const.hiltEffectAnnotationName.canonicalName
    }
}
