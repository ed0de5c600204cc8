#!/usr/bin/env bash
# Makes R (target/generated-sources/r) and the resource APK (target/resources.ap_) with Debian's aapt from the
# app's manifest, res/ and assets/ and the res/ of every AAR it uses; unpacks each AAR's classes.jar onto the
# class path (compile AARs into target/classes, test-only ones into target/test-classes) and writes the
# Robolectric test config that points at all of it.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/generated-test-resources/com/android/tools" "$T/aar-res"
res_args=(-S src/main/res)
packages=()
unpack() { # $1 aar, $2 classes dir
  local name dir
  name=$(basename "$1" .aar)
  dir="$T/aar-res/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2"; rm -rf "$2/META-INF"; fi
  # Debian's aapt reads <id name=".."/> only in its long form.
  [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  if [ "$2" = "$T/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for aar in "$T"/aars/*.aar; do [ -e "$aar" ] && unpack "$aar" "$T/classes"; done
for aar in "$T"/aars-test/*.aar; do
  [ -e "$aar" ] && [ ! -e "$T/aars/$(basename "$aar")" ] && unpack "$aar" "$T/test-classes"
done
extra=$(IFS=:; echo "${packages[*]:-}")
mkdir -p src/main/assets
# The assets aapt packs: the app's own plus the skin modules' built .skin files (generated, not committed).
rm -rf "$T/generated-assets" && mkdir -p "$T/generated-assets/skins" && cp -r src/main/assets/. "$T/generated-assets/"
for skin in ../0*_skin*/target/*.skin; do [ -e "$skin" ] && cp "$skin" "$T/generated-assets/skins/"; done
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A "$T/generated-assets" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/generated-assets
android_custom_package=com.vivo.floatingball
PROPS
