#!/bin/sh
# Run by Maven (validate): unpacks each AAR that target/p names, puts its classes into target/classes,
# then has aapt make R for the app and every AAR package, and the resource APK that Robolectric reads.
set -e
cd target
res=""
pkgs=""
for aar in $(sed -n 's/^[^=]*:aar=\(.*\.aar\)$/\1/p' p | sed 's/\\:/:/g'); do
    name=$(basename "$aar")
    rm -rf "$name" && mkdir "$name"
    unzip -qo "$aar" -d "$name"
    [ -f "$name/classes.jar" ] && unzip -qo "$name/classes.jar" -d classes -x 'META-INF/*'
    [ -d "$name/res" ] && res="$res -S $name/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$name/AndroidManifest.xml" | head -n 1)
    pkgs="$pkgs${pkgs:+:}$pkg"
done
mkdir -p classes gen
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res -A ../src/main/assets \
    $res --extra-packages "$pkgs" -J gen -F app.apk
javac -nowarn -d classes $(find gen -name R.java)
