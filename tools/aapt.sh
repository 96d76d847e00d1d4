#!/usr/bin/env bash
# Build step called by pom.xml: unpacks the AARs that Maven copied (their classes onto the class
# path), then makes R and the resource package with Debian's aapt, and tells Robolectric where
# that package is.
set -euo pipefail
aars=$1 classes=$2 testclasses=$3 gen=$4 apk=$5 framework=$6
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$classes" "$testclasses/com/android/tools" "$gen"
res=() pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  target=$classes
  case $(basename "$aar") in androidx.*) target=$testclasses ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target"; fi
  done
  if [ "$target" = "$classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res[@]}" -I "$framework" --extra-packages "$extra" -J "$gen" -F "$apk"
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=net.galnoren.android.tweecha.prime
PROPS
