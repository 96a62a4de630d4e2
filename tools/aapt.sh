#!/bin/bash
# Android build step for Maven: unpacks the .aar libraries listed by maven-dependency-plugin, runs
# Debian's aapt over the app's resources and theirs (R classes and target/resources.ap_, which
# Robolectric loads), and puts the libraries' classes where javac and the tests find them.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aars $T/generated-sources/r
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

# $1: list of aars, $2: where their classes go; prints "-S res" and "package" lines
unpack() {
    for aar in $(tr ':' ' ' < "$1"); do
        d=$T/aars/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$d"
        unzip -qo "$d/classes.jar" -d "$2"
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
        [ -d "$d/res" ] && echo "res $d/res"
        echo "pkg $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    done
}
out=$(unpack $T/aars.txt $T/classes)
unpack $T/test-aars.txt $T/test-classes > /dev/null
rm -rf $T/classes/META-INF $T/test-classes/META-INF

res=(); for r in $(sed -n 's/^res //p' <<< "$out"); do res+=(-S "$r"); done
pkgs=$(sed -n 's/^pkg //p' <<< "$out" | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$pkgs" -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dalvero.pcds
PROPS
