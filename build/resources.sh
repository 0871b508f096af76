#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin) in generate-sources: unpacks every AAR that
# maven-dependency-plugin copied to target/aars, puts its classes on the class path
# (target/classes) and runs Debian's aapt over the app's and the AARs' resources. It writes the
# R sources (target/generated-sources/r) and the resource APK that Robolectric reads.
set -euo pipefail
base=$1
framework=$2
out=$base/target
unpacked=$out/aar
mkdir -p "$unpacked" "$out/classes" "$out/assets"
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r"
packages=app.core.res
resources=()
for aar in "$out"/aars/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes"
        done
        if [ -d "$dir/res" ]; then
            # aapt 1 does not know <id name="x"/>
            find "$dir/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
            # API 29's framework-res has no android:lStar
            [ -f "$dir/res/values/values.xml" ] && sed -i '/<attr name="android:lStar"\/>/d' "$dir/res/values/values.xml"
        fi
    fi
    [ -d "$dir/res" ] && resources+=(-S "$dir/res")
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages=$packages:$package
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resources[@]}" \
    -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_"
# core's classes read R$styleable.ColorStateListItem_android_lStar
core=$out/generated-sources/r/androidx/core/R.java
sed -i -E 's#^(\s*)public static final int ColorStateListItem_lStar *= *([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#' "$core"
