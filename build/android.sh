#!/usr/bin/env bash
# The Android part of the build, run by Maven at generate-sources: unpacks the AARs that Maven
# copied to target/aar (their classes into target/classes, or target/test-aar-classes for the
# test-only ones), runs aapt over the app's resources with the libraries' resources as overlays
# (R classes for the app and every library package, and the resource apk), and writes the config
# through which Robolectric finds the manifest and the resources.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
t=target
rm -rf $t/aar-x
mkdir -p $t/aar-x $t/classes $t/test-aar-classes $t/generated-sources/r $t/assets $t/test-classes/com/android/tools
res=()
pkgs=()
for aar in $t/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar-x/$name
    unzip -qo "$aar" -d "$dir"
    dest=$t/test-aar-classes
    if [ -f "$t/aar/main/$name.aar" ]; then
        dest=$t/classes
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A $t/assets \
    -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$t/resources.ap_
android_merged_assets=$top/$t/assets
android_custom_package=com.velmevio.coclayout
PROPS
