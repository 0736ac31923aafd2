#!/usr/bin/env bash
# Takes files into the build (paths relative to src/main/java), under a lock: a file of the first commit comes off
# build/excluded-sources.txt; a new file is added to build/added-sources.txt.
set -eu
cd "$(dirname "$0")/.."
exec 9>/tmp/excluded-sources.lock; flock 9
first=$(git rev-list --max-parents=0 HEAD | tail -n 1)
for f in "$@"; do f=${f#src/main/java/}
  if git cat-file -e "$first:src/main/java/$f" 2>/dev/null; then
    grep -vxF "$f" build/excluded-sources.txt > build/excluded-sources.tmp || true; mv build/excluded-sources.tmp build/excluded-sources.txt
  else  # a new file: named in build/added-sources.txt
    touch build/added-sources.txt; grep -qxF "$f" build/added-sources.txt || echo "$f" >> build/added-sources.txt
  fi
done
