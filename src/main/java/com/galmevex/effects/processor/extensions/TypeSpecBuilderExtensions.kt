/*
 * Sets a KotlinPoet primary constructor and adds one private property per parameter, with the same
 * name and type.
 */
package com.galmevex.effects.processor.extensions

import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec

fun TypeSpec.Builder.primaryConstructorWithProperties(funSpec: FunSpec): TypeSpec.Builder {
    return primaryConstructor(funSpec).also {
        for (param in funSpec.parameters) {
            addProperty(
                PropertySpec.builder(param.name, param.type, KModifier.PRIVATE)
                    .initializer(param.name)
                    .build()
            )
        }
    }
}
