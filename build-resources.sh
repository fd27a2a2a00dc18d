#!/usr/bin/env bash
# Unpacks the support AARs and runs Debian's aapt; called by the build (pom.xml) with the build
# folder and framework-res.apk.
set -euo pipefail
out=$1
framework=$2
classes=$out/classes
test_classes=$out/test-classes
mkdir -p "$classes" "$test_classes" "$out/generated-sources/r" "$test_classes/com/android/tools"

unpack() { # aar, folder its classes go to
    local dir=$out/aar/unpacked/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # unzip answers 11 for a jar that holds nothing but META-INF
        [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]; }
    done
    true
}

res_args=()
packages=()
for aar in "$out"/aar/main/*.aar; do
    unpack "$aar" "$classes"
    dir=$out/aar/unpacked/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in "$out"/aar/test/*.aar; do
    [ -f "$out/aar/main/$(basename "$aar")" ] || unpack "$aar" "$test_classes"
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    "${assets[@]}" -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
    --extra-packages "$extra"

cat > "$test_classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=cc.pelbedor.locker
PROPS
