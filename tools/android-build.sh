#!/usr/bin/env bash
# Android build steps Maven has no plugin for here: unpacks each AAR's classes.jar onto the class path,
# links the resources with Debian's aapt (R classes for the app, its helper library and each AAR) and
# writes the test_config.properties through which Robolectric finds the manifest and resources.
set -euo pipefail
out=$(realpath -m "$1")
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/test-aar-classes" "$out/aar" "$out/generated-sources/r" "$out/test-config/com/android/tools"

res_args=(-S "$base/src/main/res")
packages="com.calriza.easeandroid"
unpack() { # $1 list file, $2 classes dir
    local list=$1 dest=$2
    [ -s "$list" ] || return 0
    { tr ':' '\n' < "$list"; echo; } | while read -r aar; do
        [ -n "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$out/aar/$name"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
            # aapt v1 does not read AAPT2's <id name="x"/> form
            find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i 's|<id name=\("[^"]*"\)/>|<item type="id" name=\1/>|g; s|<id name=\("[^"]*"\) />|<item type="id" name=\1/>|g' {} + 2>/dev/null || true
        fi
        [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$dest"
        echo "$dir"
    done
}
aar_dirs=$(unpack "$out/aars.txt" "$out/classes")
unpack "$out/test-aars.txt" "$out/test-aar-classes" > /dev/null

for dir in $aar_dirs; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
    fi
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res_args[@]}" -A "$base/src/main/assets" \
    --custom-package com.calriza.l22callsip --extra-packages "$packages" \
    -J "$out/generated-sources/r" -F "$out/l22callsip.ap_"

cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/l22callsip.ap_
android_custom_package=com.calriza.l22callsip
PROPS
