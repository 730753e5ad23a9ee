/*
 * Checks generator helpers on a real KSP symbol. A throwaway provider wraps the only function in
 * the source, and the test turns that function's parameters into a constructor. A class built from
 * that constructor must then declare those parameters as private properties.
 */
package com.galmevex.effects.processor

import com.galmevex.effects.processor.extensions.KSFunctionDeclarationWrapper
import com.galmevex.effects.processor.extensions.primaryConstructorWithProperties
import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.processing.SymbolProcessor
import com.google.devtools.ksp.processing.SymbolProcessorEnvironment
import com.google.devtools.ksp.processing.SymbolProcessorProvider
import com.google.devtools.ksp.symbol.KSAnnotated
import com.google.devtools.ksp.symbol.KSFunctionDeclaration
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.ksp.TypeParameterResolver
import com.squareup.kotlinpoet.ksp.toTypeName
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertContains

class GeneratorHelpersTest {

    @Test
    fun `a generated class takes the wrapped function's parameters as private properties`() {
        val funSpecBuilder = FunSpec.constructorBuilder()
        // Assigned inside process, so it is readable only after runKsp has run that round. Reading
        // it earlier throws UninitializedPropertyAccessException.
        lateinit var wrapper: KSFunctionDeclarationWrapper
        val provider = object : SymbolProcessorProvider {
            override fun create(environment: SymbolProcessorEnvironment) = object : SymbolProcessor {
                override fun process(resolver: Resolver): List<KSAnnotated> {
                    // single() requires exactly one top-level function across all source files,
                    // and Load.kt supplies load.
                    val function = resolver.getAllFiles().flatMap { it.declarations }
                        .filterIsInstance<KSFunctionDeclaration>().single()
                    wrapper = KSFunctionDeclarationWrapper(funSpecBuilder, function, TypeParameterResolver.EMPTY)
                    // Fills the same builder the wrapper was given, adding each parameter with its
                    // KotlinPoet type resolved through the wrapper's resolver.
                    for (parameter in wrapper.parameters) {
                        funSpecBuilder.addParameter(
                            parameter.name!!.asString(),
                            parameter.type.toTypeName(wrapper.typeParameterResolver),
                        )
                    }
                    return emptyList()
                }
            }
        }
        runKsp(mapOf("Load.kt" to "package app\n\nfun load(id: Int, names: List<String>) = Unit\n"), provider)

        // Names must come out in declaration order.
        assertEquals(listOf("id", "names"), wrapper.paramSpecs.map { it.name })
        val generated = TypeSpec.classBuilder("LoadEffect")
            .primaryConstructorWithProperties(funSpecBuilder.build())
            .build()
            .toString()
        // The expected text uses fully qualified type names, one property per line with a trailing
        // comma.
        assertContains(generated, "private val id: kotlin.Int,")
        assertContains(generated, "private val names: kotlin.collections.List<kotlin.String>,")
    }
}
