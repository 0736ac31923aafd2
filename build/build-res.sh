#!/usr/bin/env bash
# Build step run by Maven in generate-sources:
#  - lays the sources that take part in the build into target/src (src/main/java less build/excluded-sources.txt);
#  - unpacks the AARs (classes onto target/classes, resources for aapt);
#  - compiles the resources with Debian's aapt into R.java files and target/resources.ap_;
#  - writes Robolectric's test_config.properties.
set -euo pipefail
base=$1 target=$2 testout=$3 pkg=$4 excluded=${5:-$1/build/excluded-sources.txt}
fwres=/usr/share/android-framework-res/framework-res.apk

# 1. sources
rm -rf "$target/src"; mkdir -p "$target/src"
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > "$target/all-sources.txt"
grep -v '^\s*\(#\|$\)' "$excluded" 2>/dev/null | sort > "$target/excluded.txt" || true
comm -23 "$target/all-sources.txt" "$target/excluded.txt" | while read -r f; do
  mkdir -p "$target/src/$(dirname "$f")"; cp "$base/src/main/java/$f" "$target/src/$f"
done

# 2. AARs
aars="$target/aars"; mkdir -p "$aars" "$target/classes"
fresh=0; [ -d "$target/classes/androidx" ] || fresh=1
for a in "$target"/aar-files/*.aar; do
  n=$(basename "$a" .aar); d="$aars/$n"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    if [ -d "$d/res" ]; then
      # aapt1 knows no <id name=..>, nor a format on a redeclared android: attr, nor android:lStar
      find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
        -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr format="[^"]*" name="(android:[^"]*)"\s*/>|<attr name="\1"/>|g' \
        -e 's|<attr name="(android:[^"]*)" format="[^"]*"\s*/>|<attr name="\1"/>|g' {} +
    fi
    touch "$d/.done"
  fi
  if [ ! -f "$d/.classes" ] || [ "$fresh" = 1 ]; then
    [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$target/classes" -x 'META-INF/*'; done
    touch "$d/.classes"
  fi
done

# 3. resources
gen="$target/generated-res/values"; mkdir -p "$gen" "$target/generated-sources/r"
resdirs=("$base/src/main/res")
pkgs=()
for d in "$aars"/*/; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  # the pre-AndroidX support library is there for its classes only (ARouter); its resources repeat AndroidX's
  case $p in android.support.*) continue;; esac
  [ -d "$d/res" ] && resdirs+=("$d/res")
  [ -n "$p" ] && [ "$p" != "$pkg" ] && pkgs+=("$p")
done
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "${resdirs[@]}" 2>/dev/null | sed 's|@+id/||' | sort -u | sed 's|.*|  <item type="id" name="&"/>|'
  echo '</resources>'
} > "$gen/ids.xml"
ls "$aars" > "$target/aars-now.txt"
cmp -s "$target/aars-now.txt" "$target/aars-linked.txt" || rm -f "$target/resources.ap_"
if [ -f "$target/resources.ap_" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$base/src/main/assets" -newer "$target/resources.ap_" -print -quit)" ]; then
  echo "resources unchanged"
else
sargs=(); for r in "${resdirs[@]}"; do sargs+=(-S "$r"); done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${sargs[@]}" -S "$target/generated-res" \
  -A "$base/src/main/assets" \
  -I "$fwres" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
cp "$target/aars-now.txt" "$target/aars-linked.txt"
fi

# 4. Robolectric
mkdir -p "$testout/com/android/tools"
cat > "$testout/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
EOF
