#!/bin/bash
# usage: stage-sources.sh SRC_DIR OUT_DIR EXCLUDES_FILE
# Copies SRC_DIR to OUT_DIR less the paths (relative to SRC_DIR, shell globs, '#' comments) listed in
# EXCLUDES_FILE: the files that are kept out of the build (see README).
set -euo pipefail
SRC=$1; OUT=$2; EXCL=$3
rm -rf "$OUT"; mkdir -p "$OUT"
PATTERNS=$(mktemp); trap 'rm -f "$PATTERNS"' EXIT
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' -e 's#^#./#' "$EXCL" > "$PATTERNS"
(cd "$SRC" && tar cf - --anchored --exclude-from="$PATTERNS" .) | (cd "$OUT" && tar xf -)
echo "staged $(find "$OUT" -type f | wc -l) source files into $OUT"
