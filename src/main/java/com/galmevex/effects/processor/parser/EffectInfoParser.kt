/*
 * Collects the classes carrying the Hilt effect annotation and turns each one into an EffectInfo.
 */
package com.galmevex.effects.processor.parser

import com.galmevex.effects.processor.data.Const
import com.galmevex.effects.processor.data.EffectInfo
import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.symbol.KSClassDeclaration

internal fun Resolver.parseEffects(): Sequence<EffectInfo> {
    // Symbols with the annotation that are not classes are dropped without error.
    val effectDeclarations = getSymbolsWithAnnotation(Const.hiltEffectAnnotationName.canonicalName)
        .filterIsInstance<KSClassDeclaration>()

    return effectDeclarations.map(::EffectInfo)
}
