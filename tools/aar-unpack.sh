#!/usr/bin/env bash
# Unpack AAR (and apklib) files (copied into a folder by maven-dependency-plugin:copy-dependencies) one folder per AAR.
# maven-dependency-plugin cannot unpack AARs itself ("Unknown archiver type: No such archiver: 'aar'").
#
# usage: aar-unpack.sh AAR_FILES_DIR OUT_DIR [CLASSES_DIR]
#   AAR_FILES_DIR/x.aar  ->  OUT_DIR/x/{AndroidManifest.xml,res/,classes.jar,libs/,R.txt,...}
#   with CLASSES_DIR: also extract every classes.jar and libs/*.jar into CLASSES_DIR (merged class tree)
# Uses only bash and the JDK's `jar` tool.
set -euo pipefail
src=$1; out=$2; classes=${3:-}
mkdir -p "$out"
[ -n "$classes" ] && mkdir -p "$classes"
shopt -s nullglob
for aar in "$src"/*.aar "$src"/*.apklib; do
  name=$(basename "$aar"); name=${name%.*}
  dir="$out/$name"
  # re-extract only when the AAR is newer than the folder (or the folder is missing)
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$(cd "$(dirname "$aar")" && pwd)/$(basename "$aar")")
    touch "$dir/.unpacked"
  fi
  if [ -n "$classes" ]; then
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] || continue
      abs=$(cd "$(dirname "$j")" && pwd)/$(basename "$j")
      (cd "$classes" && jar xf "$abs" && rm -f META-INF/MANIFEST.MF)
    done
  fi
done
