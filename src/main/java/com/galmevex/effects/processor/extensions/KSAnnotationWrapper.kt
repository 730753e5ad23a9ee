/*
 * Typed getters over annotation arguments. Each one finds the argument by name and casts its
 * value, and class-valued arguments are turned into class-declaration wrappers.
 */
package com.galmevex.effects.processor.extensions

import com.google.devtools.ksp.symbol.KSAnnotation
import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.google.devtools.ksp.symbol.KSType

/**
 * Delegates every KSAnnotation member to the wrapped annotation and reads its arguments by name.
 */
data class KSAnnotationWrapper(private val annotation: KSAnnotation): KSAnnotation by annotation {

    fun getString(name: String): String = argument(name) as String

    fun getStringList(name: String): List<String> = (argument(name) as List<*>).map { it as String }

    fun getClassDeclaration(name: String): KSClassDeclarationWrapper = (argument(name) as KSType).toWrapper()

    fun getClassDeclarationList(name: String): List<KSClassDeclarationWrapper> =
        (argument(name) as List<*>).map { (it as KSType).toWrapper() }

    /**
     * Throws NoSuchElementException when no argument has that name, and the callers' casts throw
     * ClassCastException when the value has another type.
     */
    private fun argument(name: String): Any? = arguments.first { it.name?.asString() == name }.value

    private fun KSType.toWrapper() = KSClassDeclarationWrapper(declaration as KSClassDeclaration)
}
