#!/bin/bash
# Stands in for the operator's SIP server: runs Debian's kamailio with stubs/kamailio.cfg on
# 127.0.0.1 (udp/tcp 5060, tls 5061).
#   sip-server.sh start   make a throwaway self-signed certificate, start kamailio, wait until it answers
#   sip-server.sh stop    stop it (by its pid file)
# State (certificate, pid file, log) lives in $SIP_STATE_DIR (default /tmp/l22callsip-sip); the app's
# SIP stand-in trusts $SIP_STATE_DIR/ca.pem for TLS, and tests read the server's log there.
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
STATE=${SIP_STATE_DIR:-/tmp/l22callsip-sip}
PID_FILE=$STATE/kamailio.pid

running() {
    [ -f "$PID_FILE" ] && kill -0 "$(cat "$PID_FILE")" 2>/dev/null
}

answers() {
    # an OPTIONS over TCP must get a SIP answer
    timeout 2 bash -c 'exec 3<>/dev/tcp/127.0.0.1/5060 || exit 1
        printf "OPTIONS sip:127.0.0.1 SIP/2.0\r\nVia: SIP/2.0/TCP 127.0.0.1:9;branch=z9hG4bK-probe$$\r\nFrom: <sip:probe@127.0.0.1>;tag=probe\r\nTo: <sip:127.0.0.1>\r\nCall-ID: probe-$$\r\nCSeq: 1 OPTIONS\r\nMax-Forwards: 70\r\nContent-Length: 0\r\n\r\n" >&3
        head -c 12 <&3 | grep -q "SIP/2.0"' 2>/dev/null
}

case "$1" in
start)
    if running; then echo "sip server already running (pid $(cat "$PID_FILE"))"; exit 0; fi
    mkdir -p "$STATE"
    chmod 700 "$STATE"
    openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj /CN=127.0.0.1 \
        -addext "subjectAltName=IP:127.0.0.1,DNS:localhost" \
        -keyout "$STATE/key.pem" -out "$STATE/ca.pem" 2>/dev/null
    cat "$STATE/key.pem" "$STATE/ca.pem" > "$STATE/server.pem"
    rm -f "$STATE/key.pem"
    chmod 600 "$STATE/server.pem"
    kamailio -f "$DIR/kamailio.cfg" -A "TLS_PEM=\"$STATE/server.pem\"" -DD -E -Y "$STATE" -w "$STATE" \
        -m 32 -M 4 >> "$STATE/kamailio.log" 2>&1 &
    echo $! > "$PID_FILE"
    i=0
    while ! answers; do
        i=$((i + 1))
        if [ $i -ge 40 ] || ! running; then
            echo "sip server did not start, see $STATE/kamailio.log" >&2
            exit 1
        fi
        sleep 0.25
    done
    echo "sip server running (pid $(cat "$PID_FILE")), log $STATE/kamailio.log"
    ;;
stop)
    if running; then
        kill "$(cat "$PID_FILE")"
        i=0
        while running && [ $i -lt 40 ]; do i=$((i + 1)); sleep 0.25; done
    fi
    rm -f "$PID_FILE"
    echo "sip server stopped"
    ;;
*)
    echo "usage: $0 start|stop" >&2
    exit 2
    ;;
esac
