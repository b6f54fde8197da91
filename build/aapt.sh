#!/usr/bin/env bash
# Explodes the AARs that Maven copied, puts their classes in the class path (target/classes)
# and runs Debian's aapt over the app's, the stand-ins' and the AARs' resources to make R and res.ap_.
set -euo pipefail
base=$1 out=$2 jar=$3
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  echo "aapt or framework-res.apk missing: apt-get install -y aapt android-framework-res" >&2; exit 1
fi
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r"
res=() pkgs="com.selmero.cattle:com.selmero.core:com.jd.ad.sdk"
for f in "$out"/aar-files/*.aar; do
  d="$out/aar/$(basename "$f" .aar)"
  if [ ! "$d/.done" -nt "$f" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && "$jar" xf "$f")
    # aapt v1 reads ids declared as <item type="id">, not the newer <id> tag (lifecycle-runtime 2.5)
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i 's#<id name=#<item type="id" name=#' {} +
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$out/classes" && "$jar" xf "$j")
    done
    rm -rf "$out/classes/META-INF/MANIFEST.MF"
    touch "$d/.done"
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
pkgs=$(echo "$pkgs" | tr ':' '\n' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -S "$base/stubs/res" "${res[@]}" \
  -I "$fw" \
  -J "$out/generated-sources/r" \
  -F "$out/res.ap_" \
  --extra-packages "$pkgs"
