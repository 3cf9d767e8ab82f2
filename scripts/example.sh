#!/usr/bin/env bash
# Runs example/LogApiCall.java against the built library, after scripts/test.sh.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" example/LogApiCall.java
