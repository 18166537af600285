#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied the AARs to target/aar/{main,test}:
#  - unzips each AAR and puts the classes of its classes.jar (and libs/*.jar) into target/classes
#    (main AARs) or target/test-classes (test AARs): Maven puts no AAR on a class path;
#  - runs aapt once over the app's res and every AAR's res: R.java for the app, for each AAR
#    package with a non-empty R.txt and for the extra packages into target/generated-sources/r,
#    and the binary resource apk target/resources.ap_;
#  - writes com/android/tools/test_config.properties (test class path) so Robolectric loads that apk.
# Usage: android-res.sh <basedir> <builddir> [extra packages, colon separated]
set -euo pipefail
BASE=$1; T=$2; EXTRA=${3:-}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/no-sourcepath"
rm -rf "$T/aar-x"
res_args=(); pkgs=()
for scope in main test; do
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aar-x/$(basename "$aar" .aar)"
    mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
    [ "$scope" = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then res_args+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
    fi
  done
done

if [ -n "$EXTRA" ]; then IFS=: read -r -a more <<<"$EXTRA"; pkgs+=("${more[@]}"); fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); if [ -d "$BASE/src/main/assets" ]; then assets=(-A "$BASE/src/main/assets"); fi
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -n1)
[ -n "$app_pkg" ] || { echo "no package= in src/main/AndroidManifest.xml" >&2; exit 1; }

# the app's res comes first: with several -S the first match wins
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$FW" \
  -J "$T/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$T/resources.ap_"

# aapt also writes a Manifest.java per package when the manifest declares <permission>s:
# keep the one the sources already carry
(cd "$T/generated-sources/r" && find . -name Manifest.java) | while read -r f; do
  if [ -f "$BASE/src/main/java/$f" ]; then rm -f "$T/generated-sources/r/$f"; fi
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
PROPS
echo "android-res: $(( ${#res_args[@]} / 2 )) AAR res dirs; R classes for $app_pkg:$extra"
