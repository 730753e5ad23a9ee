/*
 * Wraps a KSP class declaration so it can be used anywhere a KSClassDeclaration is expected, with
 * each overridden member forwarding unchanged to the wrapped declaration. On top of that it adds a
 * few conveniences. Its direct interface supertypes are resolved and wrapped again, and it gives a
 * plain-string simple name. Annotations are also wrapped in KSAnnotationWrapper. The interface
 * list and the annotation sequence are built lazily on first access and then cached for the life
 * of the wrapper.
 */
package com.galmevex.effects.processor.extensions

import com.google.devtools.ksp.symbol.ClassKind
import com.google.devtools.ksp.symbol.KSAnnotation
import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.google.devtools.ksp.symbol.KSDeclaration
import com.google.devtools.ksp.symbol.KSFile
import com.google.devtools.ksp.symbol.KSFunctionDeclaration
import com.google.devtools.ksp.symbol.KSName
import com.google.devtools.ksp.symbol.KSNode
import com.google.devtools.ksp.symbol.KSPropertyDeclaration
import com.google.devtools.ksp.symbol.KSType
import com.google.devtools.ksp.symbol.KSTypeArgument
import com.google.devtools.ksp.symbol.KSTypeParameter
import com.google.devtools.ksp.symbol.KSTypeReference
import com.google.devtools.ksp.symbol.KSVisitor
import com.google.devtools.ksp.symbol.Location
import com.google.devtools.ksp.symbol.Modifier
import com.google.devtools.ksp.symbol.Origin

/**
 * As a data class, equals and hashCode depend only on the wrapped declaration, so two wrappers
 * around the same declaration compare equal; the lazy properties take no part in equality.
 */
data class KSClassDeclarationWrapper(private val classDeclaration: KSClassDeclaration): KSClassDeclaration {

    /**
     * Resolves supertypes only once, on first read. A class with no declared supertypes yields an
     * empty list.
     */
    val interfaces: List<KSClassDeclarationWrapper> by lazy {
        findAllInterfaces()
    }

    /**
     * Not cached: reads the wrapped simple name again on every access.
     */
    val simpleNameText: String
        get() = simpleName.asString()

    /**
     * Only the Sequence object is cached. Because map on a Sequence is lazy, each traversal
     * creates new KSAnnotationWrapper instances, so wrappers from two traversals are separate
     * objects.
     */
    val wrappedAnnotations: Sequence<KSAnnotationWrapper> by lazy {
        annotations.map { KSAnnotationWrapper(it) }
    }

    /**
     * Looks only at directly declared supertypes, so interfaces inherited through another
     * supertype are not included. For `class Foo : Base(), A, B` with A and B interfaces, the
     * result is [A, B] in declaration order.
     */
    private fun findAllInterfaces(): List<KSClassDeclarationWrapper> {
        // Each supertype reference is resolved to a type. Anything whose declaration is not a
        // KSClassDeclaration becomes null and is removed by filterNotNull.
        return superTypes.map { superType ->
            superType.resolve().declaration as? KSClassDeclaration
        }.filterNotNull().filter {
            // Drops classes, objects, enums and annotation classes, so Base in the example above
            // is excluded.
            it.classKind == ClassKind.INTERFACE
        }.map {
            // Wrapping again lets a caller walk further up the hierarchy through each result's own
            // interfaces property.
            KSClassDeclarationWrapper(it)
        }.toList()
    }

    override fun asStarProjectedType(): KSType = classDeclaration.asStarProjectedType()

    override fun asType(typeArguments: List<KSTypeArgument>): KSType = classDeclaration.asType(typeArguments)

    override fun getAllFunctions(): Sequence<KSFunctionDeclaration> = classDeclaration.getAllFunctions()

    override fun getAllProperties(): Sequence<KSPropertyDeclaration> = classDeclaration.getAllProperties()

    override fun getSealedSubclasses(): Sequence<KSClassDeclaration> = classDeclaration.getSealedSubclasses()

    override val classKind: ClassKind get() = classDeclaration.classKind

    override val isCompanionObject: Boolean get() = classDeclaration.isCompanionObject

    override val primaryConstructor: KSFunctionDeclaration? get() = classDeclaration.primaryConstructor

    override val superTypes: Sequence<KSTypeReference> get() = classDeclaration.superTypes

    override val containingFile: KSFile? get() = classDeclaration.containingFile

    override val docString: String? get() = classDeclaration.docString

    override val packageName: KSName get() = classDeclaration.packageName

    override val parentDeclaration: KSDeclaration? get() = classDeclaration.parentDeclaration

    override val qualifiedName: KSName? get() = classDeclaration.qualifiedName

    override val simpleName: KSName get() = classDeclaration.simpleName

    override val typeParameters: List<KSTypeParameter> get() = classDeclaration.typeParameters

    override val modifiers: Set<Modifier> get() = classDeclaration.modifiers

    override fun <D : Any?, R : Any?> accept(visitor: KSVisitor<D, R>, data: D): R = classDeclaration.accept(visitor, data)

    override val location: Location get() = classDeclaration.location

    override val origin: Origin get() = classDeclaration.origin

    override val parent: KSNode? get() = classDeclaration.parent

    override val annotations: Sequence<KSAnnotation> get() = classDeclaration.annotations

    override fun findActuals(): Sequence<KSDeclaration> = classDeclaration.findActuals()

    override fun findExpects(): Sequence<KSDeclaration> = classDeclaration.findExpects()

    override val isActual: Boolean get() = classDeclaration.isActual

    override val isExpect: Boolean get() = classDeclaration.isExpect

    override val declarations: Sequence<KSDeclaration> get() = classDeclaration.declarations
}
