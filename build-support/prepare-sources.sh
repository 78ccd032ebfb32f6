#!/usr/bin/env bash
# Lays out the sources the build compiles: a tree of links to every file of a source folder except
# those named in its exclusion list (one path a line, relative to that folder; # starts a comment).
set -euo pipefail
src=$1 out=$2 list=$3
rm -rf "$out"; mkdir -p "$out"
excluded=$(mktemp); trap 'rm -f "$excluded"' EXIT
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$list" | sort -u >"$excluded"
(cd "$src" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) |
  comm -23 - "$excluded" | while IFS= read -r f; do
    mkdir -p "$out/$(dirname "$f")"; ln -s "$src/$f" "$out/$f"
  done
