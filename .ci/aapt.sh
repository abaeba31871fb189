#!/usr/bin/env bash
# Builds R.java and the resource table with Debian's aapt, unpacks the .aar jars and the pulltorefresh
# apklib (its src is compiled with the app, its res goes to aapt) the build copied, and tells Robolectric
# where the resources and manifest are.
set -e
cd "$(dirname "$0")/.."
t=$PWD/target
mkdir -p "$t/generated-sources/r" "$t/res" "$t/test-classes/com/android/tools"
for a in "$t"/aars/*.aar; do
  [ -e "$a" ] || continue
  d="${a%.aar}"; mkdir -p "$d"; (cd "$d" && unzip -qo "$a" classes.jar)
done
# qiniu's classes go beside the app's: a system-scope jar under target/ is resolved before this step runs
unzip -qo "$t/aars/qiniu-android-sdk/classes.jar" 'com/*' -d "$t/classes"
p="$t/apklibs/pulltorefresh"; rm -rf "$p"; mkdir -p "$p"
(cd "$p" && unzip -qo "$t/apklibs/pulltorefresh.apklib" 'src/*' 'res/*')
aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res -S "$p/res" \
  --auto-add-overlay --extra-packages com.handmark.pulltorefresh.library \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/res/resources.ap_"
rm -f "$t/generated-sources/r/com/telvemex/pro/Manifest.java"  # the app keeps its own Manifest.java
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/res/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > "$t/test-classes/com/android/tools/test_config.properties"
