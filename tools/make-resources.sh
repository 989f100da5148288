#!/usr/bin/env bash
# Does what the Android Gradle plugin did: unpacks the AARs that maven-dependency-plugin copied to
# target/aars (their classes into target/classes), builds the database asset from its schema, and has
# Debian's aapt make R for the app and every AAR package, and the resource APK that Robolectric loads.
set -eu
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/aar" "$t/assets" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=(-S src/main/res)
packages=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*'
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  case "$name" in com.android.support.*|android.arch.*) continue;; esac
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
rm -f "$t/assets/eastern_hrms.sqlite"
sqlite3 "$t/assets/eastern_hrms.sqlite" < src/main/schema/eastern_hrms.sql
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A "$t/assets" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(pwd)/$t/resources.ap_
android_custom_package=com.ralvivan.hrms
PROPS
