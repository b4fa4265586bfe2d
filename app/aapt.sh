#!/usr/bin/env bash
# Makes the resource table and the R classes with Debian's aapt, from the app's res/ and every AAR's res/
# (android-libs unpacked them), and points Robolectric at them (test_config.properties).
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$app")
target=$app/target
aars=$root/android-libs/target/aar
rm -rf "$target/aapt" "$target/generated-sources/aapt"
mkdir -p "$target/aapt/stub/res/values" "$target/aapt/res" "$target/generated-sources/aapt" "$target/test-classes/com/android/tools"

# Android 10's framework-res lacks android:lStar (androidx.core 1.13): a stub package supplies it.
cat > "$target/aapt/stub/res/values/attrs.xml" <<'XML'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
XML
cat > "$target/aapt/stub/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
aapt package -f -x -M "$target/aapt/stub/AndroidManifest.xml" -S "$target/aapt/stub/res" -F "$target/aapt/android-stub.apk"

args=() packages=()
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 rejects <id name="x"/>: a copy with <item type="id" .../> instead.
    cp -r "$dir/res" "$target/aapt/res/$name"
    find "$target/aapt/res/$name" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    args+=(-S "$target/aapt/res/$name")
  fi
done
extra=$(IFS=:; echo "com.xb.xbplatform:${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -I "$target/aapt/android-stub.apk" \
  --extra-packages "$extra" -F "$target/resources.ap_" -J "$target/generated-sources/aapt" 2>&1 | grep -v "entryCount\|entry count" || true
[ -f "$target/resources.ap_" ]
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=xyz.ixtelin.xxxbbb.fruittilesmatch
PROPS
