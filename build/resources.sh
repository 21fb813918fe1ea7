#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs that maven-dependency-plugin copied to target/aar:
# their classes.jar into target/aar-classes (pom.xml puts each jar there on the classpath), their res/
# for aapt, with the three rewrites Debian's aapt v1 needs. One aapt call then makes every R class
# (target/aar-classes/r.jar) and target/resources.ap_, and Robolectric's test_config.properties points at it.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
write_test_config() {
  cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.elmemex.measure
PROPS
}
mkdir -p $t/test-classes/com/android/tools
# Nothing changed since the last run: keep its output.
if [ -f $t/resources.ap_ ] && [ -f $t/aar-classes/r.jar ] && \
   [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml build pom.xml -newer $t/resources.ap_ 2>/dev/null | head -n 1)" ]; then
  write_test_config; exit 0
fi
rm -rf $t/aar-res $t/r-src $t/aar-classes
mkdir -p $t/aar-classes $t/aar-res $t/r-src/classes
res_args=()
pkgs=(com.elmemex.base com.elmemex.ad com.lorvetro.module com.bytedance.djx)
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-res/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" 'AndroidManifest.xml' 'res/*' 'classes.jar' -d "$dir" 2>/dev/null || true
  if [ -f "$dir/classes.jar" ]; then mv "$dir/classes.jar" $t/aar-classes/$name.jar; fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
  fi
done
# The app's assets go into the apk too: Robolectric's binary resource mode reads them from there.
asset_args=()
if [ -d src/main/assets ]; then asset_args=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -J $t/r-src -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${asset_args[@]}" \
  -I $framework --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
find $t/r-src -name R.java > $t/r-src/files
javac -nowarn -d $t/r-src/classes @$t/r-src/files
jar cf $t/aar-classes/r.jar -C $t/r-src/classes .
write_test_config
