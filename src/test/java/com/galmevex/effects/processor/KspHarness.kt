/*
 * Gives tests an in-process KSP2 run. Each call writes its sources into a fresh temporary folder
 * and configures a JVM module over them, with this module's classes and the standard library on
 * the classpath. Every info, warn and error message is collected as a string. Debug logging is
 * dropped and exceptions are rethrown, so a crash in a processor fails the test instead of
 * becoming a line.
 */
package com.galmevex.effects.processor

import com.galmevex.effects.annotations.HiltEffect
import com.google.devtools.ksp.impl.KotlinSymbolProcessing
import com.google.devtools.ksp.processing.KSPJvmConfig
import com.google.devtools.ksp.processing.KSPLogger
import com.google.devtools.ksp.processing.SymbolProcessorProvider
import com.google.devtools.ksp.symbol.KSDeclaration
import com.google.devtools.ksp.symbol.KSNode
import java.io.File
import java.nio.file.Files

/** The libraries every run gets: this module's classes and kotlin-stdlib. */
val defaultLibraries = listOf(HiltEffect::class.java, Unit::class.java)
    .map { File(it.protectionDomain.codeSource.location.toURI()) }

/**
 * Writes [sources] (file name to text) to a new folder and runs KSP2 over them in-process with
 * [provider]. Returns the logged lines as "level at-declaration: message".
 */
fun runKsp(
    sources: Map<String, String>,
    provider: SymbolProcessorProvider,
    libraries: List<File> = emptyList(),
): List<String> {
    val base = Files.createTempDirectory("ksp").toFile()
    val sourceRoot = base.resolve("src").apply { mkdirs() }
    sources.forEach { (name, text) -> sourceRoot.resolve(name).writeText(text) }
    val messages = mutableListOf<String>()
    val logger = object : KSPLogger {
        fun log(level: String, message: String, symbol: KSNode?) {
            // A symbol that is not a declaration, or no symbol at all, prints as "null". For
            // example, an info at class app.Valid becomes "info app.Valid: ...".
            messages += "$level ${(symbol as? KSDeclaration)?.qualifiedName?.asString()}: $message"
        }

        override fun logging(message: String, symbol: KSNode?) = Unit

        override fun info(message: String, symbol: KSNode?) = log("info", message, symbol)

        override fun warn(message: String, symbol: KSNode?) = log("warn", message, symbol)

        override fun error(message: String, symbol: KSNode?) = log("error", message, symbol)

        override fun exception(e: Throwable) = throw e
    }
    val config = KSPJvmConfig.Builder().apply {
        moduleName = "main"
        sourceRoots = listOf(sourceRoot)
        // Caller libraries come before the defaults.
        this.libraries = libraries + defaultLibraries
        // Uses the JDK that runs the tests.
        jdkHome = File(System.getProperty("java.home"))
        projectBaseDir = base
        outputBaseDir = base.resolve("out")
        cachesDir = base.resolve("caches")
        classOutputDir = base.resolve("out/classes")
        kotlinOutputDir = base.resolve("out/kotlin")
        javaOutputDir = base.resolve("out/java")
        resourceOutputDir = base.resolve("out/resources")
        languageVersion = "2.3"
        apiVersion = "2.3"
        jvmTarget = "17"
    }.build()
    KotlinSymbolProcessing(config, listOf(provider), logger).execute()
    // Lines stay in logging order, so callers sort them when order does not matter.
    return messages
}
