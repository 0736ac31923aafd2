#!/usr/bin/env bash
# Compiles in a build folder of its own and prints the compile errors, grouped by file.
# usage: bash build/check.sh NAME [--test] [path-prefix ...]
#   NAME      build folder target-NAME (one per person working in this checkout)
#   --test    also compile and run the tests (mvn test)
#   prefixes  only errors in files under these paths (relative to src/main/java)
set -u
cd "$(dirname "$0")/.."
name=$1; shift
goal=compile prefixes=()
for a in "$@"; do case $a in --test) goal=test;; *) prefixes+=("$a");; esac; done
dir=$PWD/target-$name; mkdir -p "$dir"
mvn -B -o $goal -Dbuild.dir="$dir" > "$dir/mvn.log" 2>&1; rc=$?
grep -E '^\[ERROR\] .*(\.java|\.kt)' "$dir/mvn.log" | sed -E "s#(file://)?$dir/src/##; s#^\[ERROR\] ##" | sort -u > "$dir/errors.txt"
if [ ${#prefixes[@]} -gt 0 ]; then
  pat=$(printf '%s\n' "${prefixes[@]}" | sed 's/[.[\*^$]/\\&/g' | paste -sd'|'); grep -E "^($pat)" "$dir/errors.txt"
else cat "$dir/errors.txt"; fi | head -400
echo "--- errors per file:"; cut -d: -f1 "$dir/errors.txt" | sed 's/ .*//' | sort | uniq -c | sort -rn | head -60
echo "limits: $(bash ../shared/limits.sh 2>/dev/null | grep 'non-blank lines')"
[ $rc = 0 ] && echo "BUILD OK ($goal)" || { echo "BUILD FAILED ($goal); log: $dir/mvn.log"; grep -E 'Tests run:|FAIL' "$dir/mvn.log" | tail -15; }
exit $rc
