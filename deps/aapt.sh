#!/bin/bash
# Makes R (for the SDK and for every AAR with resources) and the resource package with Debian's aapt.
# $1: the SDK's build directory; $2: the deps module's build directory.
set -e
target="$1"
deps="$2"
root=$(cd "$(dirname "$0")/.." && pwd)
resdirs=()
packages=()
for dir in "$deps"/aar/*/; do
    [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${resdirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"
