#!/usr/bin/env bash
# Links the app's and the libraries' resources with Debian's aapt into target/resources.ap_ (loaded
# by Robolectric), writes the libraries' R classes, and puts each AAR's classes on the class path.
# Called by Maven in generate-sources, after the AARs were copied to target/aar/{main,test}.
set -euo pipefail
framework_res="$1"
t=target
rm -rf "$t/aar/x" "$t/generated-sources/r"
mkdir -p "$t/aar/x" "$t/classes" "$t/test-classes" "$t/generated-sources/r"

res_args=() packages=()
for aar in "$t"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/x/$name"
  unzip -qo "$aar" -d "$dir"
  # Test-only AARs (Robolectric's androidx.test) go on the test class path alone.
  if [ -e "$t/aar/main/$name.aar" ]; then classes="$t/classes"; else classes="$t/test-classes"; fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  [ "$classes" = "$t/classes" ] && [ -d "$dir/res" ] || continue
  # Rewrite what aapt 10 rejects: API 30+ folders and newer resource syntax.
  find "$dir/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v3[0-9](-.*)?' -exec rm -rf {} +
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
  find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$dir/res")
  packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
  -S src/main/res "${res_args[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
# The committed R.java stays the app's R; public.xml keeps its ids.
rm -f "$t/generated-sources/r/com/re/planetaryhours4/R.java"
