#!/usr/bin/env bash
# Unzips each AAR that Maven copied to target/aar, puts its classes on the class path
# (target/classes) and runs aapt once for R and the resource apk (see README).
set -euo pipefail
base=$1; out=$2
aars=$out/aar; ex=$out/aar-exploded; classes=$out/classes
mkdir -p "$ex" "$classes" "$out/generated-sources/r"
res_args=(); pkgs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$ex/$name
  if [ ! -d "$dir" ]; then mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
  # androidx res clash with the support library's: no res, but an R for its code (ids it needs
  # beyond the support library's are in res/values/ids_my.xml)
  case "$name" in androidx.*)
    [ -d "$dir/res" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}"):com.hyphenate.easeui:com.garrenia.imagepicker
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"
