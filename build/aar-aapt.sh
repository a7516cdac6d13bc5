#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in target/aar (their classes onto the
# main class path, androidx.test's onto the test class path), then one aapt run makes R.java and the resource apk.
# Arguments: the target directory and Debian's framework-res.apk.
set -euo pipefail
t=$(realpath -m "$1") framework=$2
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/aapt" "$t/aar-x"
res=() pkgs=()
for a in $(find "$t/aar" -name '*.aar' | sort); do
  x=$t/aar-x/$(echo "${a#$t/aar/}" | tr / _)
  rm -rf "$x"; mkdir -p "$x"; (cd "$x" && unzip -qo "$a")
  case $a in */androidx/*) dest=$t/test-classes ;; *) dest=$t/classes ;; esac
  for j in "$x"/classes.jar "$x"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$dest" && unzip -qo "$j" -x 'META-INF/*' || [ $? -eq 11 ]); fi
  done
  if [ "$dest" = "$t/classes" ] && [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    res+=(-S "$x/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" -J "$t/generated-sources/aapt" ${extra:+--extra-packages "$extra"} -F "$t/resources.ap_"
