#!/usr/bin/env bash
# Builds the stand-in native libraries under stubs/ (if any) into the folder given.
set -e
base=$1; out=$2
mkdir -p "$out"
if [ -d "$base/stubs/libass" ] && ls "$base"/stubs/libass/*.c >/dev/null 2>&1; then
  jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$out/libnorvofen_ass.so" "$base"/stubs/libass/*.c
fi
