#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars: their classes go into target/classes (javac and
# the JVM can't read an .aar), their res beside the app's res; then Debian's aapt makes R for the app
# and library packages and the resource apk, and Robolectric's test_config.properties points at it.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=(-S src/main/res)
PKGS=()
for f in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
  case "$pkg" in
    ""|androidx.cardview|androidx.lifecycle.viewmodel.savedstate) ;;  # these R classes are in src/main/java
    *) PKGS+=("$pkg") ;;
  esac
done
java -cp "$T/jetify/*" build/Jetify.java "$T/classes/com/scwang/smart"
rm -f "$T"/classes/META-INF/*.SF "$T"/classes/META-INF/*.RSA "$T"/classes/META-INF/*.DSA "$T"/classes/module-info.class
# core 1.9.0 declares android:lStar (API 31), which the API 29 framework apk lacks.
for v in "$T"/aar/core-1.*/res/values/values.xml; do sed -i '/<attr name="android:lStar"\/>/d' "$v"; done
# This aapt reads ids only in the <item type="id"> form.
sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/' "$T"/aar/*/res/values/*.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$T/resources.apk"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=cn.com.velbevan
PROPS
