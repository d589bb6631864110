#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AndroidX/Material artifacts that the pom copied to
# target/aars onto the class path (the androidx.test ones in target/test-aars onto the test class
# path), and lets Debian's aapt make R (for the app, app.emergency and each library with
# resources) and the resource package target/app.ap_ that Robolectric loads.
set -euo pipefail
t=target
res=()
packages=app.emergency
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r"
for jar in "$t"/aars/*.jar; do unzip -qo "$jar" -d "$t/classes"; done
for aar in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
  dir=$t/aar/$(basename "$aar" .aar)
  out=$t/classes
  [[ $aar == */test-aars/* ]] && out=$t/test-classes
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  if [ -s "$dir/R.txt" ]; then
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/app.ap_" --extra-packages "$packages" \
  -S src/main/res "${res[@]}"
