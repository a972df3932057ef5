#!/usr/bin/env bash
# Android build steps for Maven, called by exec-maven-plugin:
#   aar.sh unpack AAR_FILES_DIR UNPACK_DIR CLASSES_DIR: unzip each AAR, its jars into CLASSES_DIR
#   aar.sh aapt UNPACK_DIR GEN_DIR OUT_AP_: R.java for the app and each AAR package, and the resource package
set -euo pipefail
cmd=$1; shift
shopt -s nullglob
case "$cmd" in
unpack)
  mkdir -p "$2" "$3"
  for f in "$1"/*.aar; do
    d="$2/$(basename "$f" .aar)"
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$3"; done
  done
  rm -f "$3/META-INF/MANIFEST.MF"
  ;;
aapt)
  res=(-S src/main/res) pkgs=()   # first -S wins: app resources override library ones
  for d in "$1"/*/; do
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  done
  rm -rf "$2" && mkdir -p "$2"
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" -J "$2" -F "$3"
  ;;
esac
