#!/bin/bash
# Build step run by pom.xml: puts each unpacked AAR's classes on the class path and links the
# app's res/ with the AARs' res/ through Debian's aapt2 into R (generated sources) and a resource
# apk that Robolectric loads.
# aapt2 is used because it numbers the resource types as the code's own numeric ids expect
# (anim 0x7f01, attr 0x7f04, ...); aapt 1 insists on attr being the first type.
# Arguments: build dir, classes dir, manifest, res dir, generated-sources dir.
set -e
BUILD=$1; CLASSES=$2; MANIFEST=$3; RES=$4; GEN=$5
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$CLASSES" "$GEN" "$BUILD/generated-test-resources/com/android/tools"
RES_ARGS=(); PACKAGES=()
mkdir -p "$BUILD/aar" "$BUILD/flat"
rm -f "$BUILD"/flat/*.zip
for f in "$BUILD"/aar-files/*.aar; do
  d="$BUILD/aar/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; unzip -qo "$f" -d "$d"; fi
done
for aar in "$BUILD"/aar/*/; do
  if [ -f "$aar/classes.jar" ]; then unzip -qo "$aar/classes.jar" -d "$CLASSES"; fi
  for lib in "$aar"/libs/*.jar; do if [ -f "$lib" ]; then unzip -qo "$lib" -d "$CLASSES"; fi; done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    aapt2 compile --dir "$aar/res" -o "$BUILD/flat/$(basename "$aar").zip"
    RES_ARGS+=(-R "$BUILD/flat/$(basename "$aar").zip")
  fi
  PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
# Packages whose R the app's code imports, beside the app's own
if [ -f "$(dirname "$0")/r-packages.txt" ]; then PACKAGES+=($(cat "$(dirname "$0")/r-packages.txt")); fi
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
ASSETS=$(dirname "$MANIFEST")/assets
ASSET_ARGS=(); [ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")
# The app's resources come last, so that they override the libraries' ones of the same name.
aapt2 compile --dir "$RES" -o "$BUILD/flat/app-res.zip"
aapt2 link --auto-add-overlay --no-version-vectors --manifest "$MANIFEST" "${RES_ARGS[@]}" -R "$BUILD/flat/app-res.zip" \
  "${ASSET_ARGS[@]}" -I "$FRAMEWORK" --java "$GEN" --extra-packages "$EXTRA" -o "$BUILD/resources.apk"
cat > "$BUILD/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$BUILD/resources.apk
android_merged_manifest=$MANIFEST
android_merged_assets=$ASSETS
android_custom_package=com.jaltelio.QDReader
PROPS
