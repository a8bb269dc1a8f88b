#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R and the resource APK with Debian's aapt2.
# Called by Maven at generate-sources: build-resources.sh <target dir> <framework-res.apk> <R packages>
set -euo pipefail
app=$(pwd)
cd "$1"
rm -rf aar res-zip generated-sources/r
mkdir -p aar res-zip classes generated-sources/r
libs=()
for f in aar-files/*.aar; do
  n=$(basename "$f" .aar)
  unzip -qo "$f" -d "aar/$n"
  for j in "aar/$n/classes.jar" aar/"$n"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d classes; fi
  done
  if [ -d "aar/$n/res" ]; then
    aapt2 compile --dir "aar/$n/res" -o "res-zip/$n.zip"
    libs+=(-R "res-zip/$n.zip")
  fi
done
aapt2 compile --dir "$app/src/main/res" -o res-zip/app.zip
aapt2 link -o resources.apk -I "$2" --manifest "$app/src/main/AndroidManifest.xml" --auto-add-overlay \
  --java generated-sources/r --extra-packages "$3" "${libs[@]}" -R res-zip/app.zip
javac -nowarn -d classes $(find generated-sources/r -name '*.java')
