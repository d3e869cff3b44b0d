#!/usr/bin/env bash
# Builds the app, starts the server stand-in on this machine's loopback, and starts the app under
# Robolectric, Android's host here (see README). Commands for the app come on standard input;
# screens are printed and saved under target/screens. The server prints the SMS codes.
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8099}
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath < /dev/null
rm -rf target/screens
java stubs/server/ApiServer.java "$port" < /dev/null &
server=$!
trap 'kill $server' EXIT
until (exec 3<> "/dev/tcp/127.0.0.1/$port") 2> /dev/null; do sleep 0.2; done
java -Drobolectric.usePreinstrumentedJars=false -Drenpet.baseUrl="http://127.0.0.1:$port/" \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" com.obvomex.renpet.AppLauncherKt
