#!/usr/bin/env bash
# Takes the given first-commit files (paths under src/main/java, or folders) off tools/excluded.txt.
cd "$(dirname "$0")/.."
for f in "$@"; do find "$f" -name '*.kt' -o -name '*.java'; done | sed 's#^src/main/java/##' | sort -u > /tmp/include.$$
( flock 9; grep -vxF -f /tmp/include.$$ tools/excluded.txt > tools/excluded.txt.new; mv tools/excluded.txt.new tools/excluded.txt ) 9>/tmp/excluded.lock
rm -f /tmp/include.$$
