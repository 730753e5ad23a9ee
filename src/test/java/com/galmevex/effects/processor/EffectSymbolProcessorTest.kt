/*
 * Runs the registered processor on small sources and compares the sorted log lines, checking which
 * interfaces each effect serves and where errors are reported.
 */
package com.galmevex.effects.processor

import com.google.devtools.ksp.processing.SymbolProcessorProvider
import java.util.ServiceLoader
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * single() fails unless exactly one SymbolProcessorProvider is registered for ServiceLoader on the
 * test classpath, so these tests also check that registration.
 */
val registeredProvider: SymbolProcessorProvider = ServiceLoader.load(SymbolProcessorProvider::class.java).single()

/**
 * Places the snippet in package app after three interfaces and Base, which implements Log. Sorting
 * makes the result independent of the order in which effects are processed.
 */
private fun runOn(effects: String) = runKsp(
    mapOf(
        "Effects.kt" to """
            package app

            import com.galmevex.effects.annotations.HiltEffect

            interface Toast
            interface Dialog
            interface Log
            abstract class Base : Log

            $effects
        """.trimIndent(),
    ),
    registeredProvider,
).sorted()

class EffectSymbolProcessorTest {

    @Test
    fun `each effect serves its implemented interfaces, its targets or its deprecated target`() {
        val messages = runOn(
            """
            @HiltEffect class All : Base(), Toast, Dialog
            @HiltEffect(targets = [Dialog::class]) class Targets : Toast, Dialog
            @HiltEffect(target = Toast::class) class Target : Toast, Dialog
            """,
        )
        // All leaves out Log, which it gets only through Base. "app.Target:" sorts before
        // "app.Targets" because ":" comes before "s".
        assertEquals(
            listOf(
                "info app.All: app.All serves app.Toast, app.Dialog",
                "info app.Target: app.Target serves app.Toast",
                "info app.Targets: app.Targets serves app.Dialog",
            ),
            messages,
        )
    }

    @Test
    fun `a class with no interface or a target it does not implement is an error at that class`() {
        val messages = runOn(
            """
            @HiltEffect class NoInterface
            @HiltEffect(targets = [Toast::class, Log::class]) class WrongTarget : Toast, Dialog
            @HiltEffect class Valid : Toast
            """,
        )
        // Valid is still reported after two errors, and the error lines sort first since "e"
        // precedes "i".
        assertEquals(
            listOf(
                "error app.NoInterface: app.NoInterface is annotated with @HiltEffect but implements no interface: " +
                    "an effect class implements the interfaces it serves",
                "error app.WrongTarget: A target of @HiltEffect on app.WrongTarget is not an interface it implements; " +
                    "the targets may be: app.Toast, app.Dialog",
                "info app.Valid: app.Valid serves app.Toast",
            ),
            messages,
        )
    }
}
