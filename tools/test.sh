#!/usr/bin/env bash
# Developer test run beside others: after `JAVAC=1 tools/check.sh NAME ...` passed, compiles the given
# test files against /tmp/check-NAME (plus routes and a resource apk of its own) and runs them.
# Usage: tools/test.sh NAME src/test/java/...Test.java [more]
set -uo pipefail
cd "$(dirname "$0")/.."
name=$1; shift; o=/tmp/check-$name
rm -rf $o/t $o/gen && mkdir -p $o/t/com/android/tools $o/gen
res=(-S src/main/res); for d in $(ls -d target/aar/*/ | sort); do [ -d "$d/res" ] && res+=(-S "$d/res"); done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $o/res.ap_ || exit 1
python3 tools/routes.py $o/gen >/dev/null
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.lorlezo.lorlezo\n' \
  $PWD/src/main/AndroidManifest.xml $o/res.ap_ > $o/t/com/android/tools/test_config.properties
cp src/test/resources/* $o/t/ 2>/dev/null; cp -r target/aar-test-classes/. $o/t/
[ -f target/test-cp.txt ] || mvn -q -B -o dependency:build-classpath -Dmdep.includeScope=test -Dmdep.excludeTypes=aar -Dmdep.outputFile=target/test-cp.txt
cp=$o/kt:$o/java:$(cat target/test-cp.txt):target/ucrop-jetified.jar:target/aar-classes:target/brvah-relocated.jar:target/arouter-jetified.jar
javac -nowarn -proc:none -encoding UTF-8 -d $o/t -cp "$cp" $(find $o/gen -name '*.java') src/test/java/start/*.java $(find stubs/server -name "*.java") "$@" 2>&1 | grep -v '^Note:' || true
cls=$(for f in "$@"; do echo $f | sed 's#src/test/java/##; s#\.java$##; s#/#.#g'; done)
java -Xmx3g -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -cp "$o/t:$cp" org.junit.runner.JUnitCore $cls
