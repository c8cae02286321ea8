#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (their classes.jar onto the class paths)
# and compiles the app's resources with each AAR's res/ into R.java and the resource apk that
# Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/aar/res"
unpack() { # $1: folder of AARs, $2: classes folder
  for a in "$1"/*.aar; do
    [ -e "$a" ] && ! { [ "$2" != "$t/classes" ] && [ -e "$t/aar/main/$(basename "$a")" ]; } || continue
    d="$t/aar/res/$(basename "$a" .aar)"
    rm -rf "$d" && mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
  done
}
if [ ! -e "$t/aar/unpacked" ] || [ ! -e "$t/classes/android/support" ]; then
  unpack "$t/aar/main" "$t/classes"
  unpack "$t/aar/test" "$t/test-classes"
  touch "$t/aar/unpacked"
fi
args=() pkgs=""
for d in "$t"/aar/res/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ] || continue
  args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  pkgs="${pkgs:+$pkgs:}$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$pkgs"
