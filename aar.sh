#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven resolved, puts their classes on the
# class path, compiles the resources with aapt into R and resources.ap_, and writes Robolectric's config.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/generated-test-resources/com/android/tools"
res=() pkgs=com.cs.compres.app:com.umeng.umzid

unpack() { # $1: list of AARs, $2: where their classes go, $3: list of AARs to pass over
  { tr ':' '\n' < "$1"; echo; } | while IFS= read -r aar; do
    [ -n "$aar" ] && ! grep -qF "$aar" "$3" || continue
    d=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -d "$2"
    done
    if [ -d "$d/res" ]; then echo "$d"; fi
  done
}

for d in $(unpack "$t/aars.txt" "$t/classes" /dev/null); do
  find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' {} +
  res+=(-S "$d/res")
  pkgs+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
done
unpack "$t/test-aars.txt" "$t/test-classes" "$t/aars.txt" > /dev/null

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$pkgs" -F "$t/resources.ap_"

cat > "$t/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.cs.compres.mfgszhq
EOF
