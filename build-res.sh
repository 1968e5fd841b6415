#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the
# AARs to target/aar-main (compile/runtime scope) and target/aar-test (test scope), and
# Glide 3 + ASM to target/jetify and target/tools.
#  1. unpack every AAR; classes.jar (+ libs/*.jar) go into target/classes (main) or
#     target/test-classes (test), so they are on the compile and the test class path;
#  2. jetify target/jetify/*.jar (android.support.v4.app -> androidx.fragment.app) into target/classes;
#  3. one aapt run over app res + every main AAR's res: R.java for the app package and for every
#     AAR package (--extra-packages), and the resource APK that Robolectric loads (same ids);
#  4. write com/android/tools/test_config.properties into target/test-classes.
set -euo pipefail
BASE=$(cd "$1" && pwd); T=$2
MANIFEST=$BASE/src/main/AndroidManifest.xml
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "build-res.sh: needs Debian's aapt and framework-res: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

GEN=$T/generated-sources/r
rm -rf "$T/aars" "$GEN"
mkdir -p "$T/aars" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
RES_ARGS=(); PKGS=()
for scope in main test; do
  if [ $scope = main ]; then OUT=$T/classes; else OUT=$T/test-classes; fi
  for aar in "$T/aar-$scope"/*.aar; do
    [ -f "$aar" ] || continue
    d=$T/aars/$(basename "$aar" .aar)
    mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$OUT"; fi
    done
    if [ $scope = main ]; then
      if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
      if [ -s "$d/R.txt" ]; then PKGS+=("$(pkg_of "$d/AndroidManifest.xml")"); fi
    fi
  done
done

for j in "$T"/jetify/*.jar; do
  if [ -f "$j" ]; then java -cp "$T/tools/*" "$BASE/tools/Jetify.java" "$j" "$T/classes"; fi
done

ASSETS=(); if [ -d "$BASE/src/main/assets" ]; then ASSETS=(-A "$BASE/src/main/assets"); fi
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J "$GEN" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$(pkg_of "$MANIFEST")
EOP
echo "build-res.sh: R for app + ${#PKGS[@]} AAR packages, resources.ap_ $(stat -c %s "$T/resources.ap_") bytes"
