#!/usr/bin/env bash
# Builds R.java for the app and every library package, and the resource package, with Debian's aapt.
# Usage: aapt.sh <unpacked aars dir> <R output dir> <resources.ap_ path>
set -euo pipefail
aars=$1; gen=$2; out=$3
root=$(cd "$(dirname "$0")/.." && pwd)
args=(); pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$out" --extra-packages "$extra"
