#!/bin/sh
# Unpacks the AARs, compiles all resources with Debian's aapt2 and writes R classes
# and Robolectric's test_config.properties. Called by Maven in generate-sources.
set -e
T="$1"
B="$(cd "$(dirname "$0")/.." && pwd)"
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aarx" "$T/res" "$T/generated-sources/r"
mkdir -p "$T/aarx" "$T/res" "$T/generated-sources/r" "$T/classes/com/android/tools"
LINKS=""
PKGS=""
for a in "$T"/aar/*.aar; do
  [ -e "$a" ] || continue
  n=$(basename "$a" .aar)
  d="$T/aarx/$n"
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
  fi
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    "$AAPT2" compile --dir "$d/res" -o "$T/res/$n.zip"
    LINKS="$LINKS -R $T/res/$n.zip"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PKGS="$PKGS${PKGS:+:}$p"
  fi
done
"$AAPT2" compile --dir "$B/src/main/res" -o "$T/res/app.zip"
rm -rf "$T/assets" && python3 "$B/build/pak.py" "$B/src/main/data/lichvn.sql" "$T/assets/data/lichvn.pak"
for n in meovat phongtuc; do python3 "$B/build/pak.py" "$B/src/main/data/$n.sql" "$T/assets/data/$n.pak"; done
"$AAPT2" link -o "$T/resources.ap_" -I "$FW" --manifest "$B/src/main/AndroidManifest.xml" \
  -A "$B/src/main/assets" -A "$T/assets" --auto-add-overlay $LINKS -R "$T/res/app.zip" \
  --java "$T/generated-sources/r" --extra-packages "$PKGS" --no-version-vectors
cat > "$T/classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=vn.galsario.lichvannien
P
