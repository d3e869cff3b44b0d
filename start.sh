#!/usr/bin/env bash
# Builds the app and starts it under Robolectric, Android's host here (see README). Commands for the
# app come on standard input; screens are printed and saved under target/screens.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath < /dev/null
rm -rf target/screens
java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" com.obvomex.renpet.AppLauncherKt
