#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR libraries, makes R and the
# compiled resources with aapt, and builds the zlhcore replacement library with gcc.
# Arguments: project folder, build folder, framework-res.apk, java.home.
set -euo pipefail
base=$1; out=$2; framework=$3; jhome=$4

unpack() { # $1 folder of AARs, $2 where their classes go
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$out/aar-unpacked/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
  done
  return 0
}
unpack "$out/aars" "$out/classes"
unpack "$out/test-aars" "$out/test-aar-classes"

res_args=(-S "$base/src/main/res")
for dir in "$out"/aar-unpacked/*/res; do
  case "$dir" in *androidx.test*) continue;; esac
  [ -d "$dir" ] && res_args+=(-S "$dir")
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" "${res_args[@]}" \
  -J "$out/generated-sources/r" \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.mediacompat:android.support.coordinatorlayout \
  -F "$out/resources.ap_"

mkdir -p "$out/native"
gcc -shared -fPIC -O2 -I"$jhome/include" -I"$jhome/include/linux" \
  -o "$out/native/libzlhcore.so" "$base/stubs/zlhcore/zlhcore.c"
