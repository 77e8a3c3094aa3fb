#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources). Maven puts no AAR on a class path, so this
# unpacks each AAR that maven-dependency-plugin copied: its classes.jar into target/classes (the
# test ones into target/test-classes). Then Debian's aapt makes R and the resource APK from
# src/main/res, the AARs' res/ and src/main/assets, and test_config.properties tells Robolectric
# where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
res=()
mkdir -p target/aar
for kind in main test; do
    out=target/classes
    if [ "$kind" = test ]; then out=target/test-classes; fi
    mkdir -p "$out"
    for aar in target/aars/"$kind"/*.aar; do
        [ -e "$aar" ] || continue
        dir=target/aar/$(basename "$aar" .aar)
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out"; fi
        if [ "$kind" = main ] && [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    done
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat \
    -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.garrolix.tafsirnour
PROPS
