#!/usr/bin/env bash
# Unpacks the AARs, patches their resources for Debian's aapt (v1), puts their classes on the
# class path and makes R (every package the code imports) and the resource apk from src/main/res.
# Args: APP_PACKAGE R_PACKAGES(colon-separated)
set -euo pipefail
cd "$(dirname "$0")/.."
app=$1; rpkgs=$2
t=target
mkdir -p $t/aar $t/aar-classes $t/aar-test-classes $t/classes $t/test-classes $t/generated-sources/r src/main/res
unpack() { # aar dir, classes dir
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar); d=$t/aar/$n
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$f" -d "$d"
      find "$d" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
      find "$d" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g' \
        -e 's#android\.support\.v7\.widget\.Toolbar#androidx.appcompat.widget.Toolbar#g' # uCrop's layouts, jetified
    fi
    case $n in BaseRecyclerViewAdapterHelper*|arouter-api*|ucrop-*) continue;; esac # relocated/jetified by tools/compile.xml
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x "META-INF/*" 2>/dev/null || true
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true # Kotlin's top-level functions
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2" -x "META-INF/*" 2>/dev/null || true; done
  done
}
unpack $t/aars $t/aar-classes
unpack $t/aars-test $t/aar-test-classes
cp -r $t/aar-classes/. $t/classes/ && cp -r $t/aar-test-classes/. $t/test-classes/
res=(-S src/main/res)
pk=()
for d in $(ls -d $t/aar/*/ | sort); do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  case $(basename "$d") in BaseRecyclerViewAdapterHelper*) continue;; esac
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pk+=("$p")
done
extra=$(printf '%s:' "${pk[@]}")${rpkgs}
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $t/generated-sources/r && mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r --custom-package "$app" \
  --extra-packages "$extra" -F $t/resources.ap_
# q.rorbin.badgeview.R is a first-commit file: keep it, don't generate it
rm -rf $t/generated-sources/r/q
cfg=$t/test-classes/com/android/tools
mkdir -p $cfg
cat > $cfg/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=$app
P
# ARouter: the route tables and injectors arouter-compiler would generate, for the classes in the build
python3 tools/routes.py
