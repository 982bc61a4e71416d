#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml), after maven-dependency-plugin
# has copied every AAR to target/aar/main (compile scope) and target/aar/test (test-only).
#  1. unpacks each AAR into target/aar/<scope>/<name>/
#  2. puts each AAR's classes.jar (+ libs/*.jar) classes into target/classes or target/test-classes,
#     which Maven already has on the javac, kotlinc and surefire class paths
#  3. runs Debian's aapt: R.java for the app package and every library package, and target/resources.ap_
# Needs: aapt, unzip (apt), /usr/share/android-framework-res/framework-res.apk (apt android-framework-res).
set -euo pipefail

: "${BASEDIR:?}" "${BUILD_DIR:?}" "${ANDROID_PACKAGE:?}" "${FRAMEWORK_RES:?}" "${R_DIR:?}" "${RESOURCES_AP:?}"
AAPT=${AAPT:-aapt}
AAR_DIR=$BUILD_DIR/aar

for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null || { echo "android-prepare: '$tool' not found (apt-get install aapt unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "android-prepare: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

unpack_scope() { # $1 = main|test, $2 = class output dir
  local scope=$1 out=$2 aar dir
  mkdir -p "$out"
  shopt -s nullglob
  for aar in "$AAR_DIR/$scope"/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      # exit 11: a classes.jar that holds nothing but META-INF
      [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    done
  done
  shopt -u nullglob
}

unpack_scope main "$BUILD_DIR/classes"
unpack_scope test "$BUILD_DIR/test-classes"

# aapt: app resources first (they win), then every library's res/ as overlay.
res_args=(-S "$BASEDIR/src/main/res")
packages=()
for manifest in "$AAR_DIR"/main/*/AndroidManifest.xml; do
  dir=$(dirname "$manifest")
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)  # two AARs may share a package

asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")

rm -rf "$R_DIR"; mkdir -p "$R_DIR"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${asset_args[@]}" \
  --custom-package "$ANDROID_PACKAGE" \
  --extra-packages "$extra" \
  -J "$R_DIR" \
  -F "$RESOURCES_AP"
