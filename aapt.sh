#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied to target/aars by maven-dependency-plugin) and runs
# Debian's aapt over the app's and the AARs' resources. Run by Maven from target/:
#   aapt.sh <project dir> <framework-res.apk>
# Output: classes of the AARs in target/classes (androidx.test's in target/test-aar-classes),
# R.java in target/generated-sources/r, the resources apk that Robolectric reads in
# target/resources.ap_.
set -euo pipefail
base=$1
framework=$2
rm -rf aar generated-sources/r
mkdir -p aar classes test-aar-classes generated-sources/r
packages=()
resources=()
for f in aars/*.aar; do
    name=$(basename "$f" .aar)
    dir=aar/$name
    unzip -qo "$f" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        case $name in
            androidx.test*) unzip -qo "$dir/classes.jar" -d test-aar-classes ;;
            *) unzip -qo "$dir/classes.jar" -d classes ;;
        esac
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
    if [ -d "$dir/res" ]; then
        resources+=(-S "$dir/res")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resources[@]}" \
    -I "$framework" -J generated-sources/r -F resources.ap_
