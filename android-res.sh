#!/usr/bin/env bash
# Source and Android resource step of the Maven build, run by exec-maven-plugin at generate-sources.
#  0. every file of src/main/java but those the pom's build.excludes names (env BUILD_EXCLUDES) is
#     linked into target/java-src, the source directory of javac and kotlinc;
# Input: target/aar/*.aar, every AAR dependency (copied there by maven-dependency-plugin).
#  1. each AAR's classes.jar (and libs/*.jar) is extracted into target/classes, which is on the
#     compile and the test class path (Maven puts no AAR on a class path);
#  2. Debian's aapt (v1) compiles src/main/res + every AAR's res/ against framework-res.apk into
#     R.java for the app, for the other packages whose code imports an R, and for every AAR package
#     (--extra-packages: AARs ship no R classes)
#     and into target/resources.ap_ (with src/main/assets + AAR assets: Robolectric reads them there);
#  3. com/android/tools/test_config.properties tells Robolectric (binary resources) where all is.
set -euo pipefail
T=$PWD/target
res=(-S src/main/res)
pkgs=(meeting.confcloud.cn.bizaudiosdk us.zoom.res us.zoom.resource us.zoom.resources com.neusoft.libuicustom com.neusoft.snap)
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
rm -rf "$T/assets" "$T/java-src"
(cd src/main/java && find . -type f | sed 's#^\./##') | grep -vxF -f <(tr -s ' \t' '\n' <<<"${BUILD_EXCLUDES:-}" | grep .) |
  while IFS= read -r f; do mkdir -p "$T/java-src/$(dirname "$f")"; ln "src/main/java/$f" "$T/java-src/$f" 2>/dev/null || cp "src/main/java/$f" "$T/java-src/$f"; done
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/assets" "$T/test-classes/com/android/tools"
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; x "$aar" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" "$T/classes"; done
  if [ -d "$d/res" ]; then  # aapt v1 predates the <id name=".."/> form that newer AGPs write,
    # a format on a framework attribute (constraintlayout) and an @id used before its @+id (material)
    sed -i -E 's#<id ([^>]*)/>#<item type="id" \1/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      "$d"/res/values*/*.xml 2>/dev/null || true
    sed -i -E 's#"@id/#"@+id/#g' "$d"/res/layout*/*.xml 2>/dev/null || true
    res+=(-S "$d/res")
  fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
# the first -S wins on a clash, so the app's res override the libraries' as with Gradle
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -A "$T/assets" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm -f "$T"/aar/*.aar  # copy-dependencies copies the current set again next time: no stale versions
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | cut -d'"' -f2)
PROPS
