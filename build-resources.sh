#!/usr/bin/env bash
# Called by Maven (pom.xml) before the compile: unpacks the support AARs that Maven copied to
# target/aars, puts their classes on the class paths (test-only AARs' into test-aar-classes, which
# surefire adds), and runs Debian's aapt on the app's and the AARs' resources. It writes R for the app and for each AAR's
# package into target/generated-sources/r and the resources that Robolectric loads into
# target/app.ap_.
set -euo pipefail
cd "$(dirname "$0")/target"
res=(-S ../src/main/res)
packages=()
for aar in aars/main/*.aar aars/test/*.aar; do
    dir=aar/$(basename "$aar" .aar)
    rm -rf "$dir"
    python3 -m zipfile -e "$aar" "$dir"
    classes=classes
    [[ $aar == aars/test/* ]] && classes=test-aar-classes
    mkdir -p "$classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [[ -f $jar ]] && python3 -m zipfile -e "$jar" "$classes"
    done
    if [[ $classes == classes && -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
mkdir -p generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M ../src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    ${extra:+--extra-packages "$extra"} \
    -J generated-sources/r -F app.ap_
