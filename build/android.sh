#!/bin/bash
# Unpacks the AAR libraries (classes into target/classes, resources for aapt) and compiles the
# app's resources with Debian's aapt into target/aapt/resources.ap_ and the R classes.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aars/unpacked && mkdir -p $T/aars/unpacked $T/classes $T/test-classes $T/generated-sources/r $T/aapt
res="-S src/main/res -S stubs/res"
pkgs="com.hfd.common"
for aar in $T/aars/main/*.aar; do
    d=$T/aars/unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
    if [ -d "$d/res" ]; then
        # aapt 1 rejects these forms of newer AAPT2 resources; rewrite the unpacked copies.
        find "$d/res" -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e '/<declare-styleable/,/<\/declare-styleable>/ s#(<attr name="android:[^"]+") format="[^"]*"#\1#g' \
            -e '/<declare-styleable/,/<\/declare-styleable>/ s#<attr format="[^"]*" name="android:#<attr name="android:#g' \
            -e '/\/layout[^/]*\// s#="@id/#="@+id/#g' {} +
        find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} +
        res="$res -S $d/res"
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case "$pkg" in androidx.recyclerview|androidx.cardview|"") continue;; esac
    if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -aqF "${pkg//.//}/R\$"; then
        pkgs="$pkgs:$pkg"
    fi
done
for aar in $T/aars/test/*.aar; do
    [ -f "$aar" ] || continue
    d=$T/aars/unpacked/test-$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/test-classes
done
aapt package -f -m --auto-add-overlay -M ${MANIFEST:-src/main/AndroidManifest.xml} \
    -I /usr/share/android-framework-res/framework-res.apk $res \
    -J $T/generated-sources/r -F $T/aapt/resources.ap_ --extra-packages "$pkgs"
