#!/bin/bash
# Build step run by the pom: puts each unpacked AAR's classes on the class path (target/classes),
# links the app's and the AARs' resources with Debian's aapt against framework-res.apk, and writes
# the config through which Robolectric finds them.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=(); PKGS=()
for f in $T/aar-files/*.aar; do
  d=$T/aars/$(basename $f .aar)
  [ -d $d ] || unzip -qo $f -d $d
done
for d in $T/aars/*; do
  mark=$T/classes/.aar-$(basename $d)
  if [ -f $d/classes.jar ] && [ ! -f $mark ]; then
    unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*' && touch $mark
  fi
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    # Debian's aapt reads no <id name="x"/>.
    grep -rlE '<id name="[^"]*" */>' $d/res | xargs -r sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g'
    RES+=(-S $d/res)
    PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${RES[@]}" \
  -I $FW -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.meldavik.bellefen
CFG
