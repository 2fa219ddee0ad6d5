#!/bin/sh
# Run by the pom: unpacks the AARs that copy-dependencies put in target/aar, puts their classes in
# target/classes, and makes R and the resource apk with Debian's aapt (v1) over the app's res/ and
# every AAR's res/. Then tells Robolectric where the manifest and the resource apk are.
set -e
base=$(pwd)
res="-S src/main/res"
packages=""
for dir in target/aar/*/; do
    for aar in "$dir"*.aar; do unzip -qo "$aar" -d "$dir"; done
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d target/classes; fi
    done
    if [ -d "$dir"res ]; then res="$res -S ${dir}res"; fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir"AndroidManifest.xml | head -n 1)
    packages="$packages${packages:+:}$package"
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $res \
    --extra-packages "$packages" -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/target/resources.ap_
android_custom_package=com.peldatix.wallpaperapp
PROPERTIES
