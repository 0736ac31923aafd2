#!/usr/bin/env bash
# Takes files off build/excluded-sources.txt (paths relative to src/main/java), under a lock.
set -eu
cd "$(dirname "$0")/.."
exec 9>/tmp/excluded-sources.lock; flock 9
for f in "$@"; do f=${f#src/main/java/}; grep -vxF "$f" build/excluded-sources.txt > build/excluded-sources.tmp || true; mv build/excluded-sources.tmp build/excluded-sources.txt; done
