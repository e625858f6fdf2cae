#!/bin/bash
# Starts the app under Robolectric (StartApp) with the settings server stand-in running on 127.0.0.1:8765.
set -euo pipefail
cd "$(dirname "$0")/../.."
python3 stubs/settings-server/server.py 8765 &
server=$!
trap 'kill $server' EXIT
mode=LEGACY
[ "$(uname -m)" = x86_64 ] && mode=NATIVE  # Robolectric's native graphics exist for x86_64 Linux only
mvn -q -B test-compile
mvn -q -B exec:exec -Dexec.executable=java -Dexec.classpathScope=test \
    -Dexec.args="-Drobolectric.usePreinstrumentedJars=false -Drobolectric.graphicsMode=$mode -cp %classpath com.pelvavex.photosuit.StartApp"
