#!/usr/bin/env bash
# Android steps Maven has no plugin for: unpack the AARs onto the class path and make R with aapt.
#   build/android.sh main   - target/aars/*.aar into target/classes, then R and target/resources.ap_
#   build/android.sh test   - target/test-aars/*.aar into target/test-classes
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
unpack() { # $1 folder of AARs, $2 class output
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # exit code 11: the jar holds nothing but META-INF
      [ -e "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$2" || [ $? = 11 ]; }
    done
  done
  return 0
}
if [ "${1:-main}" = test ]; then
  unpack $T/test-aars $T/test-classes
  exit 0
fi
unpack $T/aars $T/classes
res=() pkgs=()
for dir in $T/aar/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p $T/generated-sources/r $T/assets
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  ${extra:+--extra-packages "$extra"} -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
