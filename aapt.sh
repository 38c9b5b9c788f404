#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes.jar onto the class path), compiles the app's res/,
# manifest and assets with every AAR's res/ (Debian's aapt), writing R for the app and for each
# library, and tells Robolectric where the result is.
set -euo pipefail
out=$PWD/target
res=()
packages=()
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
for aar in "$out"/aar/*.aar "$out"/test-aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [[ $aar == "$out"/test-aar/* ]]; then
        mkdir -p "$out/test-libs" && (cd "$out/test-libs" && jar xf "$dir/classes.jar")
        continue
    fi
    (cd "$out/classes" && jar xf "$dir/classes.jar")
    [[ -d $dir/res ]] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
rm -rf "$out/classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -F "$out/app.ap_" -J "$out/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.melvenia.anandsahib
PROPS
