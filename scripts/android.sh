#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the classpath and
# makes R plus the resources apk with Debian's aapt, for the app and every library package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-res/values $T/generated-sources/r

res_dirs=()
packages=()
# lines of dependency:list look like "   group:artifact:aar:version:scope:/abs/path.aar"
while IFS= read -r line; do
  line="${line#"${line%%[![:space:]]*}"}"
  [[ "$line" == *:aar:* ]] || continue
  IFS=: read -r group artifact _ version scope path <<<"$line"
  path="${path%% *}"
  dir=$T/aar/$group.$artifact
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$path" -d "$dir"
    dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
    done
    if [ -d "$dir/res" ]; then
      # AAR res is written for aapt2; aapt v1 wants <item type="id"> and no format on android: attrs
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr name="android:[A-Za-z_]+") format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" (name="android:[A-Za-z_]+")/<attr \1/g' {} +
    fi
    touch "$dir/.done"
  fi
  [ "$scope" = test ] && continue
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done < $T/aars.txt

# aapt v1 rejects forward @id references and public ids only a layout defines: declare every id
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  { grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res $T/aar/*/res 2>/dev/null | sed 's/@+id\///'
    sed -n 's/.*<public type="id" name="\([^"]*\)".*/\1/p' src/main/res/values/public.xml 2>/dev/null || true
  } | sort -u | sed 's/.*/    <item type="id" name="&"\/>/'
  echo '</resources>'
} > $T/generated-res/values/ids.xml

extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res -S $T/generated-res "${res_dirs[@]}" \
  "${assets[@]}" -I $FRAMEWORK --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=com.zalrinex.text.speech.camera.translate.dictionary
EOF
