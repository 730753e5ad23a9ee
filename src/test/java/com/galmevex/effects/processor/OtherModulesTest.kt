/*
 * Checks that effects described in another module's compiled classes are reported. The test
 * compiles module A with the Kotlin compiler, then runs KSP over a one-class module B with A's
 * classes as a library.
 */
package com.galmevex.effects.processor

import org.jetbrains.kotlin.cli.common.ExitCode
import org.jetbrains.kotlin.cli.jvm.K2JVMCompiler
import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

class OtherModulesTest {

    /**
     * Builds one annotated class whose interface list includes a.Missing, which module A never
     * declares.
     */
    private fun metadata(name: String, implementation: String) = """
        @TargetInterfaceMetadata(
            implementationClassName = "$implementation",
            interfaceClassNames = ["a.Toast", "a.Dialog", "a.Missing"],
            hiltComponentClassName = "dagger.hilt.components.SingletonComponent",
            hiltScopeClassName = "javax.inject.Singleton",
            cleanUpMethodName = "clear",
        )
        class $name
    """

    @Test
    fun `a module reports the effects that the module it depends on describes`() {
        val moduleA = Files.createTempDirectory("module-a").toFile()
        moduleA.resolve("Effects.kt").writeText("package a\n\ninterface Toast\ninterface Dialog\nclass Effects : Toast, Dialog\n")
        moduleA.resolve("Metadata.kt").writeText(
            "package hilt_effects_plugin\n\nimport com.galmevex.effects.annotations.TargetInterfaceMetadata\n" +
                metadata("EffectsMetadata", "a.Effects") + metadata("GoneMetadata", "a.Gone") + "class Unannotated\n",
        )
        val classesA = moduleA.resolve("classes")
        // -no-stdlib and -no-reflect leave the classpath to defaultLibraries, which already holds
        // the standard library and the annotations.
        val exitCode = K2JVMCompiler().exec(
            System.err, "-no-stdlib", "-no-reflect", "-jvm-target", "17", "-d", classesA.path,
            "-classpath", defaultLibraries.joinToString(File.pathSeparator), moduleA.path,
        )
        assertEquals(ExitCode.OK, exitCode)

        val messages = runKsp(mapOf("B.kt" to "package b\n\nclass B\n"), registeredProvider, listOf(classesA))

        // Only EffectsMetadata appears, and without a.Missing. GoneMetadata, whose implementation
        // a.Gone does not exist, and Unannotated give no line.
        assertEquals(
            listOf(
                "info hilt_effects_plugin.EffectsMetadata: a.Effects serves a.Toast, a.Dialog" +
                    " in dagger.hilt.components.SingletonComponent, scope javax.inject.Singleton, clean-up clear",
            ),
            messages,
        )
    }
}
