#!/usr/bin/env bash
# Starts the app under Robolectric against the backend stand-in; saves target/start/screen.png and
# screen.txt. Usage: tools/start.sh [ARouter path to open after the start]
cd "$(dirname "$0")/.."
exec mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.path="${1:-}" -DtrimStackTrace=false
