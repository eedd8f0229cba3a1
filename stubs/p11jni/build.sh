#!/usr/bin/env bash
# Builds the smart card stand-in (p11jni.c) into ~/.p11jni/P11JNI.dll, where Module2 loads it from.
set -euo pipefail
cd "$(dirname "$0")"
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$HOME/.p11jni"
gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o "$HOME/.p11jni/P11JNI.dll" p11jni.c -lcrypto
