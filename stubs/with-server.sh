#!/usr/bin/env bash
# Runs a command with the stand-in for the app's web server (AppServer.java) up on 127.0.0.1:443,
# then stops the server by its process id and exits with the command's status.
# Makes the server's keystore and the app's trust store (stubs/build/) on first use.
# Example: stubs/with-server.sh mvn -B test
set -uo pipefail
stubs=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$stubs/build"
if [ ! -f "$stubs/build/truststore.p12" ]; then
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=portal.example \
        -ext SAN=dns:portal.example,dns:members.example,dns:profiles.example,dns:www.profiles.example,dns:app.example,dns:localhost \
        -keystore "$stubs/build/server.p12" -storetype PKCS12 -storepass changeit || exit 1
    keytool -exportcert -alias server -keystore "$stubs/build/server.p12" -storepass changeit -file "$stubs/build/server.cer" || exit 1
    keytool -importcert -noprompt -alias server -file "$stubs/build/server.cer" -keystore "$stubs/build/truststore.p12" \
        -storetype PKCS12 -storepass changeit || exit 1
fi
(cd "$stubs" && exec java AppServer.java data.tsv photos build/server.p12 changeit) > "$stubs/build/server.log" 2>&1 &
pid=$!
echo $pid > "$stubs/build/server.pid"
trap 'kill $pid 2>/dev/null; wait $pid 2>/dev/null' EXIT
until grep -q listening "$stubs/build/server.log"; do
    if ! kill -0 $pid 2>/dev/null; then cat "$stubs/build/server.log"; exit 1; fi
    sleep 0.5
done
"$@"
