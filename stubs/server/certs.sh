#!/usr/bin/env bash
# Part of the stand-in for the game's backend (which can't be reached here): makes its TLS key pair in $1.
# server.p12: key pair for *.xb.test, localhost and 127.0.0.1 (read by the server through -Dxb.server.keystore);
# trust.p12: that certificate alone, for the app's JVM (-Djavax.net.ssl.trustStore). Password: changeit.
set -euo pipefail
out=$1
mkdir -p "$out"
rm -f "$out/server.p12" "$out/trust.p12" "$out/server.crt"
keytool -genkeypair -alias xb-standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=*.xb.test" \
  -ext san=dns:*.xb.test,dns:localhost,ip:127.0.0.1 \
  -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
keytool -exportcert -alias xb-standin -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -file "$out/server.crt" 2>/dev/null
keytool -importcert -noprompt -alias xb-standin -file "$out/server.crt" \
  -keystore "$out/trust.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
rm -f "$out/server.crt"
