#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AndroidX AARs (their classes onto both class paths),
# compiles and links their resources and the app's with Debian's aapt2 into target/resources.ap_
# and the app's R, writes an R class for each library package, and points Robolectric at the apk.
set -euo pipefail
T=target AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
GEN=$T/generated-sources/r
rm -rf $T/aar $T/res $T/src $GEN && mkdir -p $T/aar $T/res $T/classes $GEN $T/test-classes/com/android/tools
libs=()
for a in $T/aar-files/*.aar; do
  n=$(basename "$a" .aar) && d=$T/aar/$n
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    $AAPT2 compile --dir "$d/res" -o $T/res/$n.zip && libs+=(-R $T/res/$n.zip)
  fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -s "$d/R.txt" ] && cat "$d/R.txt" >> "$T/aar/$p.names"
done
$AAPT2 compile --dir src/main/res -o $T/res/app.zip
$AAPT2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${libs[@]}" -R $T/res/app.zip --java $GEN --output-text-symbols $T/R.txt -o $T/resources.ap_
for f in $T/aar/*.names; do
  p=$(basename "$f" .names) && mkdir -p "$GEN/${p//.//}"
  awk -v pkg="$p" 'NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; next }
    { k = $2 " " $3; if (!(k in val) || seen[k]++) next
      body[$2] = body[$2] "    public static " $1 " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\npublic final class R {"
      for (t in body) print "  public static final class " t " {\n" body[t] "  }"
      print "}" }' $T/R.txt "$f" > "$GEN/${p//.//}/R.java"
done
echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
