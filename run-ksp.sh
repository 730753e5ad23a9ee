#!/usr/bin/env bash
# Runs the processor with KSP2's command line over a folder of Kotlin sources:
#   ./run-ksp.sh SOURCES [CLASSES_OF_DEPENDENCIES]
set -euo pipefail
sources=$(realpath "$1")
dependencies=${2:+:$(realpath "$2")}
cd "$(dirname "$0")"
mvn -B -q package -DskipTests dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
classpath="$PWD/target/hilt-effects-processor-1.0-SNAPSHOT.jar:$(cat target/classpath.txt)"
out=$(mktemp -d)
java -Dksp.logging=info -cp "$classpath" com.google.devtools.ksp.cmdline.KSPJvmMain \
    -jvm-target 17 -module-name main -language-version 2.3 -api-version 2.3 \
    -jdk-home "$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")" \
    -source-roots "$sources" -project-base-dir "$PWD" -output-base-dir "$out" -caches-dir "$out/caches" \
    -class-output-dir "$out/classes" -kotlin-output-dir "$out/kotlin" -java-output-dir "$out/java" \
    -resource-output-dir "$out/resources" -libraries "$classpath$dependencies" "$classpath"
