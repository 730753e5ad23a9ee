/*
 * Pairs a KSP function declaration with the KotlinPoet FunSpec.Builder being filled for it and a
 * TypeParameterResolver. Generating code can therefore reach both the source symbol and the spec
 * under construction through one KSFunctionDeclaration. Every overridden member forwards to the
 * wrapped declaration. Being a plain class rather than a data class, two wrappers are equal only
 * if they are the same instance.
 */
package com.galmevex.effects.processor.extensions

import com.google.devtools.ksp.symbol.FunctionKind
import com.google.devtools.ksp.symbol.KSAnnotation
import com.google.devtools.ksp.symbol.KSDeclaration
import com.google.devtools.ksp.symbol.KSFile
import com.google.devtools.ksp.symbol.KSFunction
import com.google.devtools.ksp.symbol.KSFunctionDeclaration
import com.google.devtools.ksp.symbol.KSName
import com.google.devtools.ksp.symbol.KSNode
import com.google.devtools.ksp.symbol.KSType
import com.google.devtools.ksp.symbol.KSTypeParameter
import com.google.devtools.ksp.symbol.KSTypeReference
import com.google.devtools.ksp.symbol.KSValueParameter
import com.google.devtools.ksp.symbol.KSVisitor
import com.google.devtools.ksp.symbol.Location
import com.google.devtools.ksp.symbol.Modifier
import com.google.devtools.ksp.symbol.Origin
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.ParameterSpec
import com.squareup.kotlinpoet.ksp.TypeParameterResolver

/**
 * The builder is held by reference, so parameters added to it after construction show up in
 * paramSpecs.
 */
class KSFunctionDeclarationWrapper(
    private val funSpecBuilder: FunSpec.Builder,
    private val functionDeclaration: KSFunctionDeclaration,
    val typeParameterResolver: TypeParameterResolver,
): KSFunctionDeclaration {

    /**
     * Read live from the builder on each access rather than captured once. It is empty until
     * parameters are added to the builder and grows as they are.
     */
    val paramSpecs: List<ParameterSpec>
        get() = funSpecBuilder.parameters

    /**
     * Recomputed from the wrapped simple name on every access.
     */
    val simpleNameString: String
        get() = simpleName.asString()

    override fun asMemberOf(containing: KSType): KSFunction = functionDeclaration.asMemberOf(containing)

    override fun findOverridee(): KSDeclaration? = functionDeclaration.findOverridee()

    override val extensionReceiver: KSTypeReference? get() = functionDeclaration.extensionReceiver

    override val functionKind: FunctionKind get() = functionDeclaration.functionKind

    override val isAbstract: Boolean get() = functionDeclaration.isAbstract

    /**
     * These are the KSP source parameters, independent of paramSpecs, which come from the builder.
     * The two lists can differ in length or content if the builder was filled differently.
     */
    override val parameters: List<KSValueParameter> get() = functionDeclaration.parameters

    override val returnType: KSTypeReference? get() = functionDeclaration.returnType

    override val containingFile: KSFile? get() = functionDeclaration.containingFile

    override val docString: String? get() = functionDeclaration.docString

    override val packageName: KSName get() = functionDeclaration.packageName

    override val parentDeclaration: KSDeclaration? get() = functionDeclaration.parentDeclaration

    override val qualifiedName: KSName? get() = functionDeclaration.qualifiedName

    override val simpleName: KSName get() = functionDeclaration.simpleName

    override val typeParameters: List<KSTypeParameter> get() = functionDeclaration.typeParameters

    override val modifiers: Set<Modifier> get() = functionDeclaration.modifiers

    override fun <D : Any?, R : Any?> accept(visitor: KSVisitor<D, R>, data: D): R = functionDeclaration.accept(visitor, data)

    override val location: Location get() = functionDeclaration.location

    override val origin: Origin get() = functionDeclaration.origin

    override val parent: KSNode? get() = functionDeclaration.parent

    override val annotations: Sequence<KSAnnotation> get() = functionDeclaration.annotations

    override fun findActuals(): Sequence<KSDeclaration> = functionDeclaration.findActuals()

    override fun findExpects(): Sequence<KSDeclaration> = functionDeclaration.findExpects()

    override val isActual: Boolean get() = functionDeclaration.isActual

    override val isExpect: Boolean get() = functionDeclaration.isExpect

    override val declarations: Sequence<KSDeclaration> get() = functionDeclaration.declarations
}
