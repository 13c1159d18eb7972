#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aar-{main,test}: their jars into target/{classes,test-classes},
# their resources (rewritten for aapt v1) into target/aar/*/res; then Debian's aapt makes
# target/app.ap_ and the R classes in target/generated-sources/r.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
unpack() { # aar, class folder
  d=$T/aar/$(basename "$1" .aar)
  rm -rf "$d"; mkdir -p "$d"; cd "$d"; jar xf "$1"
  for j in classes.jar libs/*.jar; do [ ! -f "$j" ] || (cd "$2" && jar xf "$d/$j"); done
  [ -d res ] || return 0
  find res -path '*/values*' -name '*.xml' -exec sed -i -E -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
  find res -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}
export -f unpack; export T
for s in main test; do
  out=$T/classes; [ $s = test ] && out=$T/test-classes
  [ -f "$out/.aars" ] && [ -z "$(find "$T/aar-$s" -newer "$out/.aars")" ] && continue
  mkdir -p "$out"
  ls "$T"/aar-$s/*.aar | xargs -P 2 -I{} bash -ec 'unpack "$@"' _ {} "$out"
  touch "$out/.aars"
done
S=(); P=()
for d in "$T"/aar/*/; do
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  S+=(-S "$d/res"); P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)" \
  -J "$T/generated-sources/r" -F "$T/app.ap_"
