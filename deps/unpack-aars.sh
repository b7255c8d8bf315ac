#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied into $1/aars:
# classes (and libs/*.jar) merged into $1/android-libs.jar; res/, R.txt and AndroidManifest.xml kept per AAR in $1/aar/<name>.
set -e
target="$1"
rm -rf "$target/aar" "$target/merged"
mkdir -p "$target/aar" "$target/merged"
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$target/aar/$name"
    for jar in "$target/aar/$name"/classes.jar "$target/aar/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/merged" -x 'META-INF/*'
    done
    # aapt v1 rejects <id name="x"/> in values files; <item type="id" name="x"/> means the same.
    if [ -d "$target/aar/$name/res" ]; then
        grep -rl '<id name=' "$target/aar/$name/res" | xargs -r sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g'
    fi
done
rm -f "$target/android-libs.jar"
(cd "$target/merged" && jar cf "$target/android-libs.jar" .)
