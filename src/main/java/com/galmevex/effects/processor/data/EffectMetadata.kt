/*
 * Carries one effect read from another module's metadata: resolved declarations, Hilt component
 * and scope names, clean-up name, and the metadata class that messages attach to.
 */
package com.galmevex.effects.processor.data

import com.galmevex.effects.processor.extensions.KSClassDeclarationWrapper
import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.squareup.kotlinpoet.ClassName

data class EffectMetadata(
    val interfaceDeclarations: List<KSClassDeclarationWrapper>,
    val implDeclaration: KSClassDeclarationWrapper,
    val hiltComponent: ClassName,
    val hiltScope: ClassName,
    val methodCleanUp: EffectCleanUpMethodName,
    val metadataClassDeclaration: KSClassDeclaration,
)
