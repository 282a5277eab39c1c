#!/usr/bin/env bash
# The start: runs the content server stand-in (stubs/content-server), opens a screen on it in
# Robolectric the way the home screen would (AppStart), prints what it shows, saves a PNG of it,
# then stops the server.
#   bash tools/start.sh [ARRAY [TITLE]]                       -> ScreenLyrical
#   bash tools/start.sh ARRAY TITLE AUTOID CATEGORY_TITLE     -> ScreenFullScreenLyrical
# PORT (default 8080) is the server's port; the picture goes to target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
array="${1:-Lyrical/LyricalVideoArray}"
title="${2:-Lyrical Video Status}"
port="${PORT:-8080}"

python3 stubs/content-server/server.py --port "$port" 2>/dev/null &
server=$!
trap 'kill $server 2>/dev/null' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null; do sleep 0.2; done

mvn -B -q -Dstyle.color=never test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.baseUrl="http://127.0.0.1:$port/" -Dstart.array="$array" -Dstart.title="$title" \
  -Dstart.autoId="${3:-}" -Dstart.categoryTitle="${4:-}" 2>&1 | grep -v '^Invalid ID 0x00000000\.$'
