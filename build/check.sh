#!/usr/bin/env bash
# Compiles in a build folder of its own and prints the compile errors, grouped by file.
# usage: bash build/check.sh NAME [--all|--java] [--test] [path-prefix ...]
#   NAME      build folder target-NAME (one per person working in this checkout)
#   (default) src/main/java less build/excluded-sources.txt: what the build holds now
#   --all     every source, the list ignored (Kotlin errors first; javac runs once Kotlin compiles)
#   --java    every .java source and no .kt (javac's view; errors naming Kotlin classes are noise)
#   --test    also compile and run the tests (mvn test)
#   --try F.. the list less the files F (paths under src/main/java): would they join? (then bash build/include.sh F..)
#   prefixes  only errors in files under these paths (relative to src/main/java)
set -u
cd "$(dirname "$0")/.."
name=$1; shift
mode=list goal=compile prefixes=() tries=()
for a in "$@"; do case $a in --all) mode=all;; --java) mode=java;; --test) goal=test;; --try) mode=try;; *) if [ $mode = try ]; then tries+=("${a#src/main/java/}"); else prefixes+=("$a"); fi;; esac; done
dir=$PWD/target-$name; mkdir -p "$dir"
list=$PWD/build/excluded-sources.txt
case $mode in
  try) grep -vxF -f <(printf '%s\n' "${tries[@]}") "$list" > "$dir/excl-mode.txt"; list=$dir/excl-mode.txt
       printf '%s\n' "${tries[@]}" > "$dir/try-new.txt"; export TRY_SOURCES=$dir/try-new.txt;;
  all) : > "$dir/excl-mode.txt"; list=$dir/excl-mode.txt; find src/main/java -type f | sed 's|src/main/java/||' > "$dir/try-new.txt"; export TRY_SOURCES=$dir/try-new.txt;;
  java) git ls-files 'src/main/java/*.kt' | sed 's|src/main/java/||' > "$dir/excl-mode.txt"
        find src/main/java -name '*.kt' | sed 's|src/main/java/||' >> "$dir/excl-mode.txt"; list=$dir/excl-mode.txt
        find src/main/java -type f | sed 's|src/main/java/||' > "$dir/try-new.txt"; export TRY_SOURCES=$dir/try-new.txt;;
esac
mvn -B -o $goal -Dbuild.dir="$dir" -Dexcluded.list="$list" > "$dir/mvn.log" 2>&1; rc=$?
grep -E '^\[ERROR\] .*(\.java|\.kt)' "$dir/mvn.log" | sed -E "s#(file://)?$dir/src/##; s#^\[ERROR\] ##" | sort -u > "$dir/errors.txt"
if [ ${#prefixes[@]} -gt 0 ]; then
  pat=$(printf '%s\n' "${prefixes[@]}" | sed 's/[.[\*^$]/\\&/g' | paste -sd'|'); grep -E "^($pat)" "$dir/errors.txt"
else cat "$dir/errors.txt"; fi | head -400
echo "--- errors per file:"; cut -d: -f1 "$dir/errors.txt" | sed 's/ .*//' | sort | uniq -c | sort -rn | head -60
newout=$(comm -23 <(comm -23 "$dir/all-sources.txt" "$dir/first-sources.txt") "$dir/added.txt" 2>/dev/null | grep -vxF -f "${TRY_SOURCES:-/dev/null}" | tr '\n' ' ')
[ -n "$newout" ] && echo "NOTE: new source files join the build only through 'bash build/include.sh FILE' (after --try FILE passes); not in yet: $newout"
echo "limits: $(bash ../shared/limits.sh 2>/dev/null | grep 'non-blank lines')"
[ $rc = 0 ] && echo "BUILD OK ($goal)" || { echo "BUILD FAILED ($goal); log: $dir/mvn.log"; grep -E 'Tests run:|FAIL' "$dir/mvn.log" | tail -15; }
exit $rc
