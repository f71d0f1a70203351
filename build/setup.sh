#!/usr/bin/env bash
# What the build needs before Maven runs: Debian's aapt with the framework resources, and Vico's
# AARs in the local Maven repository under plain POMs (Vico 1.15.0's own POM imports a compose BOM
# that the registry does not serve; the libraries it needs are declared in pom.xml).
set -euo pipefail

if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  apt-get install -y -qq aapt android-framework-res >/dev/null
fi

repo="$HOME/.m2/repository"
for artifact in compose core; do
  dir="$repo/com/patrykandpatrick/vico/$artifact/1.15.0"
  if ! grep -qs "<packaging>aar</packaging>" "$dir/$artifact-1.15.0.pom" || grep -qs "compose-bom" "$dir/$artifact-1.15.0.pom"; then
    # Outside the project, so that the plugin fetches the AAR without reading Vico's POM.
    (cd "$(mktemp -d)" && mvn -q -B dependency:get -Dartifact="com.patrykandpatrick.vico:$artifact:1.15.0:aar" -Dtransitive=false)
    cp "$dir/$artifact-1.15.0.aar" "/tmp/vico-$artifact.aar"
    mvn -q -B install:install-file -Dfile="/tmp/vico-$artifact.aar" -DgroupId=com.patrykandpatrick.vico \
      -DartifactId="$artifact" -Dversion=1.15.0 -Dpackaging=aar -DgeneratePom=true
  fi
done
