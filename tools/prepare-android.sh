#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): makes the AAR libraries usable on the JVM.
# AARs built on android.support are jetified, every AAR is unpacked, its classes go to
# target/classes (test-scope AARs to target/test-classes), and aapt v1 writes R for the app and
# each library package plus the resource apk that Robolectric reads.
# Usage: prepare-android.sh <basedir> <target dir> <framework-res.apk> <jetifier class path>
set -euo pipefail
base=$1 target=$2 framework=$3 jetcp=$4
aar=$target/aar

unpack() { # <aar file> <dir to unpack into> <dir that takes its classes>
    local name dir
    name=$(basename "$1" .aar)
    dir=$2/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$3"
    done
    return 0
}

# Whether the classes of the AAR at hand name the given package.
classes_name() {
    unzip -p "$aar/classes.tmp.jar" 2>/dev/null | tr -d '\000' | grep -ac "$1" > /dev/null
}

mkdir -p "$aar/jetified" "$aar/unpacked" "$aar/unpacked-test" "$target/classes" "$target/test-classes"
for f in "$aar"/main/*.aar; do
    name=$(basename "$f")
    out=$aar/jetified/$name
    if [ ! -f "$out" ]; then
        unzip -p "$f" classes.jar > "$aar/classes.tmp.jar"
        if classes_name 'android/support/' && ! classes_name 'androidx/'; then
            echo "jetifying $name"
            java -cp "$jetcp" "$base/tools/Jetify.java" "$f" "$out"
        else
            cp "$f" "$out"
        fi
        rm -f "$aar/classes.tmp.jar"
    fi
    unpack "$out" "$aar/unpacked" "$target/classes"
done
for f in "$aar"/test/*.aar; do
    [ -f "$f" ] && unpack "$f" "$aar/unpacked-test" "$target/test-classes"
done

# aapt: app resources first, so they win over the libraries'
res_args=(-S "$base/src/main/res")
packages=()
for dir in "$aar"/unpacked/*/; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" \
    -I "$framework" \
    -F "$target/resources.ap_" \
    "${res_args[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=pl.syranex.grupykonferencje
PROPS
