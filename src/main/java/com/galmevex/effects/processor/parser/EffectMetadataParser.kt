/*
 * Rebuilds effect metadata that other modules recorded as classes in the hilt_effects_plugin
 * package. Each class there is checked for a TargetInterfaceMetadata annotation. Its string
 * arguments name the interfaces, the implementation, the Hilt component, the scope and the
 * clean-up method. Those names are resolved into declarations or class names to build an
 * EffectMetadata.
 */
package com.galmevex.effects.processor.parser

import com.galmevex.effects.processor.data.EffectCleanUpMethodName
import com.galmevex.effects.processor.data.EffectMetadata
import com.galmevex.effects.processor.extensions.KSAnnotationWrapper
import com.galmevex.effects.processor.extensions.KSClassDeclarationWrapper
import com.google.devtools.ksp.getClassDeclarationByName
import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.symbol.KSAnnotation
import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.squareup.kotlinpoet.ClassName

internal fun Resolver.parseMetadataFromOtherModules(): List<EffectMetadata> {
    // Only declarations in this package are scanned, and classes without the annotation are
    // skipped.
    return getDeclarationsFromPackage("hilt_effects_plugin")
        .filterIsInstance<KSClassDeclaration>()
        .mapNotNull { metadataDeclaration ->
            val targetInterfaceMetadataAnnotation =
                metadataDeclaration.annotations.findTargetInterfaceMetadataAnnotation()
                    ?: return@mapNotNull null

            buildEffectMetadata(
                metadataDeclaration = metadataDeclaration,
                annotation = targetInterfaceMetadataAnnotation
            )
        }
        .toList()
}

private fun Resolver.buildEffectMetadata(
    metadataDeclaration: KSClassDeclaration,
    annotation: KSAnnotationWrapper
): EffectMetadata? {
    // Interface names that do not resolve to a class declaration are dropped instead of failing.
    val interfaceDeclarations = annotation.getStringList("interfaceClassNames")
        .mapNotNull(::getClassDeclarationByName)
        .map(::KSClassDeclarationWrapper)
    val implDeclaration =
        getClassDeclarationByName(annotation.getString("implementationClassName"))
    // bestGuess only parses the string, so the component and scope are not checked against the
    // resolver.
    val hiltComponent = ClassName.bestGuess(annotation.getString("hiltComponentClassName"))
    val hiltScope = ClassName.bestGuess(annotation.getString("hiltScopeClassName"))
    val cleanUpMethodName = annotation.getString("cleanUpMethodName")

    // An entry with no resolvable interface or implementation gives null, which leaves it out of
    // the result.
    if (interfaceDeclarations.isEmpty() || implDeclaration == null)
        return null

    return EffectMetadata(
        interfaceDeclarations = interfaceDeclarations,
        implDeclaration = KSClassDeclarationWrapper(implDeclaration),
        hiltComponent = hiltComponent,
        hiltScope = hiltScope,
        methodCleanUp = EffectCleanUpMethodName(cleanUpMethodName),
        metadataClassDeclaration = metadataDeclaration
    )
}

private fun Sequence<KSAnnotation>.findTargetInterfaceMetadataAnnotation(): KSAnnotationWrapper? {
    // The match uses the short name only, and the first such annotation wins.
    return this.firstOrNull { it.shortName.asString() == "TargetInterfaceMetadata" }?.let(::KSAnnotationWrapper)
}
