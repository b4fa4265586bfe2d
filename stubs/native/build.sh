#!/usr/bin/env bash
# Builds the sharpsg stand-in (sharpsg.c) into $1/libsharpsg.so, on x86 and Arm alike.
set -euo pipefail
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$1"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$1/libsharpsg.so" "$(dirname "$0")/sharpsg.c" -lm
