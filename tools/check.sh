#!/usr/bin/env bash
# Developer check, safe to run beside others: compiles the build's sources (src/main/java less
# tools/excluded.txt, stubs/) plus the given first-commit files, into /tmp/check-NAME, with an R
# made from src/main/res. Needs one `mvn -q generate-sources` run first (target/cp.txt, target/aar*).
# Usage: tools/check.sh NAME [src/main/java/... files or folders to try in]   (env JAVAC=0 skips javac)
set -uo pipefail
cd "$(dirname "$0")/.."
name=$1; shift
o=/tmp/check-$name; rm -rf $o; mkdir -p $o/r $o/kt $o/java
res=(-S src/main/res); for d in $(ls -d target/aar/*/ | sort); do [ -d "$d/res" ] && res+=(-S "$d/res"); done
pk=$(for d in target/aar/*/; do case $d in *BaseRecycler*) continue;; esac; sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1; done | paste -sd:)
rp=$(sed -n 's#.*<r.packages>\(.*\)</r.packages>.*#\1#p' pom.xml)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $o/r --custom-package com.lorlezo.lorlezo --extra-packages "$pk:$rp" || exit 1
rm -rf $o/r/q
{ (cd src/main/java && find . -name '*.kt' -o -name '*.java' | sed 's#^\./##' | sort | comm -23 - <(sort ../../../${EXCLUDED:-tools/excluded.txt}) | sed 's#^#src/main/java/#')
  for f in "$@"; do find "$f" -name '*.kt' -o -name '*.java'; done
  find stubs $o/r -path stubs/server -prune -o -name '*.kt' -o -name '*.java'; } | sort -u > $o/sources.txt
cp=$(cat target/cp.txt):target/ucrop-jetified.jar:target/aar-classes:target/brvah-relocated.jar:target/arouter-jetified.jar
cp=$(echo "$cp" | tr ':' '\n' | grep -v '/android-all-' | paste -sd:):target/kotlinc/android-all.jar
repo=$HOME/.m2/repository/org/jetbrains/kotlin; v=1.7.21
kcp=$(find $HOME/.m2/repository/org/jetbrains/annotations/13.0 $repo/kotlin-compiler-embeddable/$v $repo/kotlin-stdlib/$v $repo/kotlin-script-runtime/$v $repo/kotlin-reflect/$v $repo/kotlin-daemon-embeddable/$v -name '*.jar' | paste -sd:):$(find $HOME/.m2/repository/org/jetbrains/intellij/deps/trove4j -name '*.jar' | head -1)
java -Xmx3g -cp "$kcp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -d $o/kt -classpath "$cp" -no-stdlib -no-reflect \
  -jvm-target 1.8 -nowarn -Xnullability-annotations=@android.annotation:warn \
  -Xplugin=$repo/kotlin-android-extensions/$v/kotlin-android-extensions-$v.jar \
  -P plugin:org.jetbrains.kotlin.android:package=com.lorlezo.lorlezo \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" @$o/sources.txt 2>&1 | grep -v '^warning' | tee $o/kotlinc.log
grep -q "^error\|: error:\|^exception\|Exception" $o/kotlinc.log && { echo "KOTLIN ERRORS: $(grep -c ': error:' $o/kotlinc.log)"; exit 1; }
[ "${JAVAC:-1}" = 0 ] && exit 0
grep '\.java$' $o/sources.txt > $o/java.txt
javac -nowarn -Xlint:none -proc:none -encoding UTF-8 -source 8 -target 8 -d $o/java -cp "$o/kt:$cp" @$o/java.txt 2>&1 | grep -v '^Note:\|^warning' | tee $o/javac.log
grep -q 'error' $o/javac.log && { echo "JAVA ERRORS"; exit 1; }
echo "CHECK OK"
