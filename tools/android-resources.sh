#!/bin/bash
# Turns the app's res/ and its libraries' AARs into R.java, a resource APK and classes on the classpath.
set -euo pipefail
BASE="$(cd "$(dirname "$0")/.." && pwd)"
OUT="${1:-$BASE/target}"
rm -rf "$OUT/classes" "$OUT/aar/x" "$OUT/generated-sources/r" "$OUT/android"
mkdir -p "$OUT/classes" "$OUT/test-classes" "$OUT/aar/x" "$OUT/generated-sources/r" "$OUT/android"
RES=(-S "$BASE/src/main/res")
PKGS=()
for aar in "$OUT"/aar/main/*.aar "$OUT"/aar/test/*.aar; do
  name="$(basename "$aar" .aar)"
  test=false
  if [[ "$aar" == */aar/test/* ]]; then
    [[ -e "$OUT/aar/main/$name.aar" ]] && continue
    test=true
  fi
  dir="$OUT/aar/x/$name"
  unzip -qo "$aar" -d "$dir"
  dest="$OUT/classes"; $test && dest="$OUT/test-classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ -f "$jar" ]] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
  done
  $test && continue
  [[ -d "$dir/res" ]] && RES+=(-S "$dir/res")
  if [[ -s "$dir/R.txt" ]]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA="$(IFS=:; echo "${PKGS[*]}")"
mkdir -p "$BASE/src/main/assets"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${RES[@]}" -A "$BASE/src/main/assets" \
  -J "$OUT/generated-sources/r" --extra-packages "$EXTRA" -F "$OUT/android/resources.ap_"
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$OUT/android/resources.ap_
android_custom_package=com.valraro.patientapp
PROPS
