#!/bin/bash
# Run by Maven (generate-sources). Unpacks the AAR dependencies, puts their classes on the class path and compiles all resources with aapt.
set -e
T=target; rm -rf $T/aar-x $T/generated-sources/r; mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S="-S src/main/res"; P=""
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); d=$T/aar-x/$n; mkdir -p $d; unzip -q -o $a -d $d
  c=$T/classes; case $n in androidx.test.*) c=$T/test-classes;; esac
  [ -f $d/classes.jar ] && { unzip -q -o $d/classes.jar -d $c -x 'META-INF/*' || [ $? = 11 ]; }
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml $S -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r ${P:+--extra-packages ${P#:}} -F $T/app.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.jg.zjwx
P
