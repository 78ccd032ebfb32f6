#!/usr/bin/env bash
# Starts the app under Robolectric: start.sh [activity class | URI] [key=value,...] [-Dapp.usb.printer=<model> -Dapp.bt.printer=<model>]
# With no argument it launches the MAIN/LAUNCHER activity; it prints the screen's texts and a PNG path.
set -euo pipefail
cd "$(dirname "$0")"
# The app's web servers and LAN searches point at the stand-ins on this machine (README, stubs/standins).
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
  -Dapp.intent="${1:-}" -Dapp.extras="${2:-}" \
  -Dapp.server.customizer=http://127.0.0.1:18080/ -Dapp.server.firmware=http://127.0.0.1:18081/ \
  -Dapp.server.labelbuilder=http://127.0.0.1:18082 -Dapp.lan.mcw=127.0.0.2 -Dapp.lan.printer=127.0.0.1 "${@:3}"
