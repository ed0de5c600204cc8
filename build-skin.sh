#!/usr/bin/env bash
# Packages one skin module (run from its folder by its pom) into target/<name>.skin: a resource-only APK that
# 001_com/build-res.sh copies into the app's assets/skins/. Uses aapt2 from Debian's aapt package: the skins' R.java
# give colour the type id 0x01, which the old aapt refuses ("First type is not attr").
# Usage: build-skin.sh <skin file name>   (the name the app's skin list gives, e.g. skin_black.skin)
set -euo pipefail
mkdir -p target
aapt2 compile --dir src/main/res -o target/skin-res.zip
aapt2 link -o "target/$1" -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml target/skin-res.zip
