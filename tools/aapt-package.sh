#!/usr/bin/env bash
# Compile Android resources with Debian's aapt (no Android SDK) and generate R.java.
#
# usage: aapt-package.sh lib|app MODULE_DIR [LIB_RES_DIR=LIB_PACKAGE ...]
#   lib : R.java for the module's package only, with --non-constant-id (a library's ids are
#         re-assigned in every app, so they must not be inlined into its classes), and a resource
#         apk for the library's own Robolectric tests.
#   app : R.java for the app package AND for every library package (--extra-packages): project
#         libraries given as LIB_RES_DIR=LIB_PACKAGE, plus each AAR in target/aar/* that has a res/
#         folder (package read from its AndroidManifest.xml); plus the resource apk
#         target/resources.apk that Robolectric loads (binary resources).
# Inputs : MODULE_DIR/src/main/AndroidManifest.xml, MODULE_DIR/src/main/res,
#          MODULE_DIR/target/aar/<aar>/res (unpacked by aar-unpack.sh)
# Outputs: MODULE_DIR/target/generated-sources/r (a source root), app: MODULE_DIR/target/resources.apk
# env    : AAPT (default aapt), ANDROID_FRAMEWORK_RES (default Debian's framework-res.apk)
set -euo pipefail
mode=$1; base=$(cd "$2" && pwd); shift 2
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "aapt-package.sh: needs $AAPT and $FRAMEWORK (Debian: apt-get install aapt android-framework-res)" >&2
  exit 1
fi
manifest=$base/src/main/AndroidManifest.xml
gen=$base/target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

# -S order = precedence (first wins): module res, project libraries, then AARs
# assets (-A) likewise: module, project libraries (RES_DIR/../assets), AARs; only into the app's apk
nonempty() { [ -d "$1" ] && [ -n "$(ls -A "$1")" ]; }
res=(); assets=(); extra=()
nonempty "$base/src/main/res" && res+=(-S "$base/src/main/res")
nonempty "$base/src/main/assets" && assets+=(-A "$base/src/main/assets")
for lib in "$@"; do
  res+=(-S "${lib%%=*}"); extra+=("${lib#*=}")
  nonempty "${lib%%=*}/../assets" && assets+=(-A "$(cd "${lib%%=*}/../assets" && pwd)")
done
shopt -s nullglob
for d in "$base"/target/aar/*/; do
  d=${d%/}
  if nonempty "$d/res"; then
    res+=(-S "$d/res"); extra+=("$(pkg_of "$d/AndroidManifest.xml")")
  fi
  nonempty "$d/assets" && assets+=(-A "$d/assets")
done

args=(package -f -m --auto-add-overlay -M "$manifest" -I "$FRAMEWORK" -J "$gen" "${res[@]}")
case $mode in
  lib) args+=(--non-constant-id -F "$base/target/resources.apk") ;;  # the apk serves the library's own tests
  app) args+=(-F "$base/target/resources.apk" "${assets[@]}")
       if [ ${#extra[@]} -gt 0 ]; then args+=(--extra-packages "$(IFS=:; echo "${extra[*]}")"); fi ;;
  *) echo "mode must be lib or app" >&2; exit 2 ;;
esac
echo "$AAPT ${args[*]}" > "$base/target/aapt-command.txt"
"$AAPT" "${args[@]}"
