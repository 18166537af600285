#!/usr/bin/env bash
# Makes the certificate of the stand-in for the app's servers (stubs/server, standin.StandInServer) at build
# time (exec-maven-plugin, phase generate-test-resources): a self-signed key for every host name listed in
# src/test/hosts (okhttp checks only the subject alternative names), and a trust store holding it.
#   <builddir>/test-tls/server.p12  the stand-in's key   (-Dstandin.keystore, password changeit)
#   <builddir>/test-tls/trust.p12   the run's trust store (-Djavax.net.ssl.trustStore, password changeit)
#   <builddir>/test-hosts/hosts-N   src/test/hosts pointed at 127.0.NET.N, the hosts file of test fork N
# Usage: test-tls.sh <basedir> <builddir> [java home] [NET, default 0]
set -euo pipefail
BASE=$1; T=$2; JH=${3:-}; NET=${4:-0}
KEYTOOL=keytool
if [ -n "$JH" ] && [ -x "$JH/bin/keytool" ]; then KEYTOOL="$JH/bin/keytool"; fi
D="$T/test-tls"
HOSTS="$BASE/src/test/hosts"
mkdir -p "$D" "$T/test-hosts"
# one hosts file per test fork: fork N's stand-in binds 127.0.NET.N (-Dstandin.address), so forks run side by side
for n in 1 2 3 4; do sed "s/^127\.0\.0\.1\b/127.0.$NET.$n/" "$HOSTS" > "$T/test-hosts/hosts-$n"; done
if [ -f "$D/server.p12" ] && [ -f "$D/trust.p12" ] && [ "$D/server.p12" -nt "$HOSTS" ]; then
  exit 0
fi
rm -f "$D/server.p12" "$D/trust.p12" "$D/server.crt"
san=$(awk '!/^#/ && NF >= 2 { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' "$HOSTS")
"$KEYTOOL" -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=stand-in for the app's servers" -ext "SAN=${san}ip:127.0.0.1" \
  -storetype PKCS12 -keystore "$D/server.p12" -storepass changeit -keypass changeit >/dev/null 2>&1
"$KEYTOOL" -exportcert -rfc -alias standin -keystore "$D/server.p12" -storepass changeit -file "$D/server.crt" >/dev/null 2>&1
"$KEYTOOL" -importcert -noprompt -alias standin -file "$D/server.crt" -storetype PKCS12 \
  -keystore "$D/trust.p12" -storepass changeit >/dev/null 2>&1
echo "test-tls: stand-in certificate for $(grep -vc '^#' "$HOSTS") host names in $D"
