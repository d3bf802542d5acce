#!/bin/bash
# The Android build steps Maven has no plugin for. Run by exec-maven-plugin (generate-sources) from
# the project dir, after maven-dependency-plugin copied the AARs into $T/aars (compile+runtime) and
# $T/aars-test (test-only). Needs Debian's aapt (v1) and android-framework-res (API 29), unzip, perl.
#  1. unzip each AAR; its classes.jar + libs/*.jar go into $T/classes ($T/test-classes for test-only
#     AARs), i.e. onto the compile and test class path
#  2. patch the library resource constructs aapt v1 cannot read (no-ops where absent)
#  3. aapt: $T/android/app.ap_ (resources.arsc, compiled res, manifest, assets), R.java for the app
#     package, and an R.java for every library package (its R.txt symbols, with the final ids)
#  4. Robolectric's build-system API file com/android/tools/test_config.properties
set -euo pipefail
T=$(realpath -m "${1:-target}")
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MIN_SDK=${ANDROID_MIN_SDK:-21}
TARGET_SDK=${ANDROID_TARGET_SDK:-29}
MANIFEST=src/main/AndroidManifest.xml
pkg_of() { tr '\n' ' ' < "$1" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p'; }
APP_PKG=$(pkg_of $MANIFEST)

# ---- 1 + 2. unzip AARs (only new ones; a changed AAR set starts from scratch) ---------------
list=$(cd $T && ls aars/*.aar aars-test/*.aar 2>/dev/null || true)
if [ "$list" != "$(cat $T/aar/.list 2>/dev/null)" ]; then
  rm -rf $T/aar $T/classes $T/test-classes; mkdir -p $T/aar; echo "$list" > $T/aar/.list
fi
for pair in aars:classes aars-test:test-classes; do
  dst=$T/${pair##*:}; mkdir -p "$dst"
  for aar in $T/${pair%%:*}/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/$(basename "$aar" .aar)
    [ -e "$d/.done" ] && continue
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$dst"; fi
    done
    rm -f "$dst/module-info.class"
    if [ -d "$d/res" ]; then
      # API 30+ resource dirs may reference android: resources the API 29 framework-res lacks
      find "$d/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
      find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
      # aapt2 <macro>s (material >= 1.9): inline them
      if grep -rqs '<macro' "$d/res"; then perl -e '
        my %m; my @f = split /\n/, `find "$ARGV[0]" -name "*.xml"`; local $/;
        for (@f) { open my $h, "<", $_; my $t = <$h>; $m{$1} = $2 while $t =~ /<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/sg }
        for my $f (@f) { open my $h, "<", $f; my $t = <$h>; my $o = $t;
          $t =~ s/[ \t]*<macro\s+name="[^"]+"\s*>.*?<\/macro>\s*\n?//sg;
          for (1..5) { $t =~ s/\@macro\/([\w.]+)/$m{$1}/g or last }
          if ($t ne $o) { open $h, ">", $f; print $h $t } }' "$d/res"; fi
    fi
    touch "$d/.done"
  done
done

# ---- 3. aapt ---------------------------------------------------------------------------------
# -S order is precedence (first wins): the app, then the compile/runtime AARs' res
RESDIRS=(src/main/res)
LIBS=()
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RESDIRS+=("$d/res"); fi
  if [ -s "$d/R.txt" ]; then LIBS+=("$d"); fi
done
# aapt v1 rejects "@id/x" used before its "@+id/x": declare every such id up front
mkdir -p $T/aapt-ids/res/values
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  find "${RESDIRS[@]}" -name '*.xml' -exec cat {} + | grep -oE '@\+id/[A-Za-z0-9_.]+' | sed 's#@+id/##' \
    | sort -u | sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'; } > $T/aapt-ids/res/values/aapt_ids.xml
RESDIRS+=($T/aapt-ids/res)
RES=(); for r in "${RESDIRS[@]}"; do RES+=(-S "$r"); done

# "merged" manifest: the app's own, plus <uses-sdk> if it has none (as Gradle would inject)
mkdir -p $T/android
if grep -q '<uses-sdk' $MANIFEST; then cp $MANIFEST $T/android/AndroidManifest.xml
else sed "0,/<application/s##<uses-sdk android:minSdkVersion=\"$MIN_SDK\" android:targetSdkVersion=\"$TARGET_SDK\" />\n    <application#" \
       $MANIFEST > $T/android/AndroidManifest.xml; fi

ASSETS=(); if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
GEN=$T/generated-sources/r
rm -rf $GEN; mkdir -p $GEN
aapt package -f -m --auto-add-overlay -M $T/android/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I "$FW" -J $GEN --output-text-symbols $T/android -F $T/android/app.ap_

# library R classes: the symbols of the AAR's R.txt, with the final values from the app's R.txt
for d in "${LIBS[@]}"; do
  p=$(pkg_of "$d/AndroidManifest.xml"); f=$GEN/${p//.//}/R.java
  if [ "$p" = "$APP_PKG" ] || [ -f "$f" ]; then continue; fi
  mkdir -p "$(dirname "$f")"
  awk -v pkg="$p" '
    FNR==NR { k=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /,"",v); val[k]=v; next }
    { k=$2" "$3; if (k in seen) next; seen[k]=1
      # a symbol the merged table lacks (stale transitive entry, or only in a dropped -v3x dir): 0 / {}
      v = (k in val) ? val[k] : ($1 == "int[]" ? "{ }" : "0")
      if (!($2 in body)) order[++n]=$2
      body[$2]=body[$2] "    public static final " $1 " " $3 " = " v ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (i=1;i<=n;i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' $T/android/R.txt "$d/R.txt" > "$f"
done

# ---- 4. Robolectric (binary resources mode) --------------------------------------------------
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$T/android/AndroidManifest.xml
android_resource_apk=$T/android/app.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP_PKG
EOF
echo "android-res.sh: $(( ${#RESDIRS[@]} - 2 )) library res dirs, ${#LIBS[@]} library R classes -> $T/android/app.ap_"
