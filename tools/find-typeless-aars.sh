#!/usr/bin/env bash
# Lists dependencies that Maven sees as type jar while their POM says <packaging>aar</packaging>
# (Gradle-published POMs often omit <type>aar</type>; Maven then asks for a .jar that does not exist).
# Fix each: an <exclusion> on the direct dependency named, plus (if needed) a direct dependency on the
# same groupId:artifactId with <type>aar</type>, its version managed in the parent.
# Usage (from the reactor root): tools/find-typeless-aars.sh [extra mvn args]. Exit 1 if any found.
set -euo pipefail
repo="${MAVEN_REPO:-$HOME/.m2/repository}"
out="$(mktemp)"
mvn -B -q dependency:tree -Dverbose -DoutputFile="$out" -DappendOutput=true "$@" >/dev/null
bad=0; module=""; top=""
while IFS= read -r line; do
  case "$line" in
    [a-zA-Z]*) module="$line"; continue ;;
    "+- "*|"\\- "*) top="$(sed -E 's/^[+\\]- //; s/ .*//' <<<"$line")" ;;
  esac
  coord="$(sed -E 's/^[| +\\-]*\(?//; s/[ )].*$//' <<<"$line")"
  IFS=: read -r g a t v _ <<<"$coord"
  [ "${t:-}" = jar ] && [ -n "${v:-}" ] || continue
  pom="$repo/${g//.//}/$a/$v/$a-$v.pom"
  if [ -f "$pom" ] && grep -q '<packaging>aar</packaging>' "$pom"; then
    echo "$module: $g:$a:$v named without type aar, under direct dependency $top"; bad=1
  fi
done < "$out"
rm -f "$out"
exit $bad
