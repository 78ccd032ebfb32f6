#!/usr/bin/env bash
# Puts the classes of the AARs listed in a class-path file (as dependency:build-classpath writes it)
# into a module's output folder, so that javac, kotlinc and surefire see them; with a resource folder
# given, also unpacks each AAR's res/ there and lists the res folders and R packages for aapt.
set -euo pipefail
list=$1 classes=$2 resdir=${3:-}
mkdir -p "$classes"
[ -n "$resdir" ] && { rm -rf "$resdir"; mkdir -p "$resdir"; : >"$resdir/res-dirs.txt"; : >"$resdir/packages.txt"; }
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
tr ':' '\n' <"$list" | while IFS= read -r aar || [ -n "$aar" ]; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  rm -rf "$tmp/x"; mkdir -p "$tmp/x"; unzip -qo "$aar" -d "$tmp/x"
  for jar in "$tmp/x/classes.jar" "$tmp/x"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  if [ -n "$resdir" ]; then
    if [ -d "$tmp/x/res" ] && [ -n "$(ls -A "$tmp/x/res")" ]; then
      cp -r "$tmp/x/res" "$resdir/$name"; echo "$resdir/$name" >>"$resdir/res-dirs.txt"
    fi
    if [ -s "$tmp/x/R.txt" ]; then
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/x/AndroidManifest.xml" | head -1 >>"$resdir/packages.txt"
    fi
  fi
done
rm -f "$classes/META-INF/MANIFEST.MF"
