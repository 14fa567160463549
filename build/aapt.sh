#!/bin/bash
# Makes R.java and the resource table (<build dir>/resources.ap_) with Debian's aapt:
# unpacks each aar's classes into <build dir>/classes and its res/ for aapt.
# $1: extra packages (colon separated) that import R besides the aars' own; $2: the build dir.
set -e
cd "$(dirname "$0")/.."
T="${2:-target}"
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r"
packages="$1"
resdirs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  out="$T/aar-res/$name"
  if [ ! -d "$out" ]; then
    mkdir -p "$out"
    unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$out" 2>/dev/null || true
    unzip -qo "$aar" classes.jar -d "$out" 2>/dev/null || true
    if [ -f "$out/classes.jar" ]; then unzip -qo "$out/classes.jar" -d "$T/classes"; fi
    if [ -d "$out/res" ]; then
      grep -rl '<id name=' "$out/res" | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    fi
  fi
  [ -d "$out/res" ] && resdirs+=(-S "$out/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" 2>/dev/null | head -1)
  case "$pkg" in
    ""|androidx.cardview|androidx.lifecycle.runtime|androidx.lifecycle.viewmodel.savedstate) ;;
    *) [ -d "$out/res" ] && packages="$packages:$pkg" ;;
  esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "${packages#:}"
