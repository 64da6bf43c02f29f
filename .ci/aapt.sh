#!/bin/bash
# Run by Maven (generate-sources). Unpacks the AAR dependencies, puts their classes on the class path and compiles all resources with aapt.
set -e
OUT=target; rm -rf $OUT/aar-x $OUT/generated-sources/r; mkdir -p $OUT/aar-x $OUT/classes $OUT/generated-sources/r $OUT/test-classes/com/android/tools
RES="-S src/main/res"; PKGS=""
for aar in $OUT/aar/*.aar; do
  name=$(basename $aar .aar); dir=$OUT/aar-x/$name; mkdir -p $dir; unzip -q -o $aar -d $dir
  classes=$OUT/classes; case $name in androidx.test.*) classes=$OUT/test-classes;; esac
  [ -f $dir/classes.jar ] && { unzip -q -o $dir/classes.jar -d $classes -x 'META-INF/*' || [ $? = 11 ]; }
  if [ -d $dir/res ] && [ -n "$(ls $dir/res)" ]; then RES="$RES -S $dir/res"; PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml | head -1)"; fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml $RES -I /usr/share/android-framework-res/framework-res.apk \
  -J $OUT/generated-sources/r ${PKGS:+--extra-packages ${PKGS#:}} -F $OUT/app.ap_
cat > $OUT/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$OUT/app.ap_
android_custom_package=com.jg.zjwx
P
