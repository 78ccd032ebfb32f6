#!/usr/bin/env bash
# Starts the app under Robolectric: start.sh [activity class | URI] [key=value,...]
# With no argument it launches the MAIN/LAUNCHER activity; it prints the screen's texts and a PNG path.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
  -Dapp.intent="${1:-}" -Dapp.extras="${2:-}"
