#!/usr/bin/env bash
# Builds the stand-in native libraries under stubs/ (the libass bridge's norvofen_ass) into the
# folder given; Surefire puts that folder on java.library.path.
set -e
base=$1; out=$2
mkdir -p "$out"
if [ -f "$base/stubs/libass/norvofen_ass.c" ]; then
  jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" $(pkg-config --cflags freetype2) \
    "$base/stubs/libass/norvofen_ass.c" -o "$out/libnorvofen_ass.so" $(pkg-config --libs freetype2)
fi
