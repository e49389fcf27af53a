#!/usr/bin/env bash
# Run by Maven: unpacks the AARs' classes, links their resources and the app's with aapt2 into
# target/resources.ap_, writes each package's R and the view bindings, and points Robolectric at it.
set -euo pipefail
T=target AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
GEN=$T/generated-sources/r
rm -rf $T/aar $T/res $GEN && mkdir -p $T/aar $T/res $T/classes $GEN $T/test-classes/com/android/tools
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
# View bindings as Android's build makes them (an <include> gives its layout's binding, a <fragment>
# none); one that src/main/java holds is kept.
B=com/valterel/kahunas/databinding && mkdir -p $GEN/$B
for f in src/main/res/layout/*.xml; do
  awk -v RS='<' -v l="$(basename "$f" .xml)" -v out="$GEN/$B/" -v own="src/main/java/$B/" '
  function camel(s, up,   n, p, i, r) {
    n = split(s, p, "_"); r = up ? "" : p[1]
    for (i = up ? 1 : 2; i <= n; i++) r = r toupper(substr(p[i], 1, 1)) substr(p[i], 2)
    return r
  }
  function type(t) { return t ~ /\./ ? t : t ~ /^(View|ViewStub)$/ ? "android.view." t : "android.widget." t }
  BEGIN { c = camel(l, 1) "Binding"; if ((getline x < (own c ".java")) > 0) { skip = 1; exit } }
  $1 ~ /^[A-Za-z]/ {
    if (root == "") root = type($1)
    if ($1 == "fragment" || !match($0, /android:id="@\+id\/[^"]+"/)) next
    id = substr($0, RSTART + 17, RLENGTH - 18); f = camel(id, 0)
    t = $1 == "include" && match($0, /layout="@layout\/[^"]+"/) ? camel(substr($0, RSTART + 16, RLENGTH - 17), 1) "Binding" : type($1)
    fields = fields "  public final " t " " f ";\n"
    sets = sets "    " f " = " (t ~ /Binding$/ ? t ".bind(find(root, R.id." id "))" : "find(root, R.id." id ")") ";\n"
  }
  END {
    if (skip) exit
    printf "package com.valterel.kahunas.databinding;\nimport com.valterel.kahunas.R;\n\n" \
      "public final class %s implements androidx.viewbinding.ViewBinding {\n  private final %s rootView;\n%s" \
      "  private %s(android.view.View root) {\n    rootView = (%s) root;\n%s  }\n" \
      "  @Override public %s getRoot() { return rootView; }\n" \
      "  public static %s inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }\n" \
      "  public static %s inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {\n" \
      "    android.view.View root = inflater.inflate(R.layout.%s, parent, false);\n" \
      "    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n" \
      "  public static %s bind(android.view.View rootView) { return new %s(rootView); }\n" \
      "  private static <T extends android.view.View> T find(android.view.View root, int id) {\n" \
      "    T view = androidx.viewbinding.ViewBindings.findChildViewById(root, id);\n" \
      "    if (view == null) throw new NullPointerException(\"Missing required view with ID: \" + root.getResources().getResourceName(id));\n" \
      "    return view;\n  }\n}\n", c, root, fields, c, root, sets, root, c, c, l, c, c > (out c ".java")
  }' "$f"
done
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
