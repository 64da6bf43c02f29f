#!/usr/bin/env bash
# Stand-in for the school's server (test use only): starts/stops the small server in stubs/server.
# Usage, from the project root:  bash stubs/server/serve.sh start|stop|status
# Seeded accounts (stubs/server/seed.json): teacher / 123456 (UserType T), student / 123456 (UserType S).
# start: makes target/stub/{stub.p12, stub.pem, trust.p12, hosts} when missing or when the app's
# *.example host names changed, compiles the server into target/stub/classes, stops a stale one,
# starts it (HTTPS 127.0.0.1:8096, HTTP 127.0.0.1:9800; log target/stub/server.log, pid
# target/stub/server.pid) and waits until both ports accept.
set -euo pipefail

ROOT="$(pwd)"
if [ ! -f "$ROOT/stubs/server/serve.sh" ]; then
  ROOT="$(cd "$(dirname "$0")/../.." && pwd)"
fi
SRV="$ROOT/stubs/server"
OUT="$ROOT/target/stub"
PIDF="$OUT/server.pid"
PASS=changeit
# STUB_IP: the loopback address to serve on (default 127.0.0.1), so that two checkouts can test at once.
IP="${STUB_IP:-127.0.0.1}"
HTTPS_PORT=8096
HTTP_PORT=9800
GSON_JAR="${GSON_JAR:-$HOME/.m2/repository/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar}"
MAIN=stubserver.StubServer

log() { echo "serve.sh: $*" >&2; }

# Every placeholder host the app uses, plus the known list (in case the grep finds fewer).
host_names() {
  {
    grep -rhoE '[a-z0-9.-]+\.example' "$ROOT/src/main/java" 2>/dev/null || true
    printf '%s\n' campus.example school.example service.example edu.example school-portal.example \
      api.example api.school.example school-service.example version.example courses.example \
      course.example cloud-disk.example
  } | grep -E '^[a-z0-9]([a-z0-9.-]*[a-z0-9])?\.example$' | sort -u
}

make_keys() {
  mkdir -p "$OUT"
  local names; names="$(host_names)"
  if [ -f "$OUT/stub.p12" ] && [ -f "$OUT/trust.p12" ] && [ -f "$OUT/stub.pem" ] && [ -f "$OUT/hosts" ] \
     && [ "$(cat "$OUT/hostnames" 2>/dev/null)" = "$names" ] && grep -q "ip:$IP" "$OUT/san" 2>/dev/null; then
    write_hosts
    return
  fi
  log "making key store, trust store and hosts file for: $(echo $names)"
  rm -f "$OUT/stub.p12" "$OUT/stub.pem" "$OUT/trust.p12" "$OUT/hosts" "$OUT/hostnames"
  local san="" n
  for n in $names; do san="${san}dns:$n,"; done
  san="${san}dns:localhost,ip:127.0.0.1,ip:$IP"
  echo "$san" > "$OUT/san"
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=campus.example" \
    -ext "SAN=$san" -keystore "$OUT/stub.p12" -storetype PKCS12 -storepass "$PASS" -keypass "$PASS" 2>/dev/null
  keytool -exportcert -alias stub -keystore "$OUT/stub.p12" -storepass "$PASS" -rfc > "$OUT/stub.pem"
  keytool -importcert -noprompt -alias stub -file "$OUT/stub.pem" -keystore "$OUT/trust.p12" \
    -storetype PKCS12 -storepass "$PASS" >/dev/null 2>&1
  echo "$names" > "$OUT/hostnames"
  write_hosts
}

write_hosts() {
  { echo "127.0.0.1 localhost"; for n in $(cat "$OUT/hostnames"); do echo "$IP $n"; done; } > "$OUT/hosts"
}

gson_jar() {
  if [ ! -f "$GSON_JAR" ]; then
    log "fetching Gson 2.8.5"
    (cd /tmp && mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.8.5) >&2
  fi
  [ -f "$GSON_JAR" ] || { log "Gson jar not found: $GSON_JAR"; exit 1; }
}

compile() {
  rm -rf "$OUT/classes"
  mkdir -p "$OUT/classes"
  javac -encoding UTF-8 -nowarn -d "$OUT/classes" -cp "$GSON_JAR" $(find "$SRV/src" -name '*.java' | sort)
}

port_open() { (exec 3<>"/dev/tcp/$IP/$1") 2>/dev/null; }

is_our_server() {  # pid -> true if it is a stand-in server process
  [ -r "/proc/$1/cmdline" ] && tr '\0' ' ' < "/proc/$1/cmdline" | grep -q "$MAIN"
}

kill_pid() {
  local pid=$1 i
  kill "$pid" 2>/dev/null || return 0
  for i in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || return 0; sleep 0.1; done
  kill -9 "$pid" 2>/dev/null || true
}

stop_server() {
  if [ -f "$PIDF" ]; then
    local pid; pid="$(cat "$PIDF")"
    if [ -n "$pid" ] && is_our_server "$pid"; then
      log "stopping server (pid $pid)"
      kill_pid "$pid"
    fi
    rm -f "$PIDF"
  fi
  # A stand-in started from this same project root whose pid file is gone (e.g. after mvn clean).
  local port pid
  for port in $HTTPS_PORT $HTTP_PORT; do
    for pid in $(ss -Hltnp "sport = :$port" 2>/dev/null | grep -oE 'pid=[0-9]+' | cut -d= -f2 | sort -u); do
      if is_our_server "$pid" && [ "$(readlink "/proc/$pid/cwd")" = "$ROOT" ]; then
        log "stopping stale server (pid $pid) on port $port"
        kill_pid "$pid"
      fi
    done
  done
}

start_server() {
  make_keys
  gson_jar
  compile
  stop_server
  local port
  for port in $HTTPS_PORT $HTTP_PORT; do
    if port_open "$port"; then
      log "port $port is taken by another process: $(ss -Hltnp "sport = :$port" 2>/dev/null | grep -oE 'pid=[0-9]+' | head -1)"
      exit 1
    fi
  done
  cd "$ROOT"
  nohup java -Dstub.ip="$IP" -Dfile.encoding=UTF-8 -Djava.awt.headless=true -cp "$OUT/classes:$GSON_JAR" "$MAIN" \
    "$SRV/seed.json" "$OUT/stub.p12" "$PASS" "$HTTPS_PORT" "$HTTP_PORT" \
    > "$OUT/server.log" 2>&1 < /dev/null &
  local pid=$!
  echo "$pid" > "$PIDF"
  local i
  for i in $(seq 1 200); do
    if ! kill -0 "$pid" 2>/dev/null; then
      log "server exited; log:"; tail -20 "$OUT/server.log" >&2; rm -f "$PIDF"; exit 1
    fi
    if port_open "$HTTPS_PORT" && port_open "$HTTP_PORT"; then
      log "server up (pid $pid): https://$IP:$HTTPS_PORT http://$IP:$HTTP_PORT, log $OUT/server.log"
      return 0
    fi
    sleep 0.1
  done
  log "server did not open its ports within 20 s; log:"; tail -20 "$OUT/server.log" >&2
  kill_pid "$pid"; rm -f "$PIDF"; exit 1
}

case "${1:-}" in
  start) start_server ;;
  stop) stop_server ;;
  status)
    if [ -f "$PIDF" ] && is_our_server "$(cat "$PIDF")"; then echo "running (pid $(cat "$PIDF"))"; else echo "stopped"; exit 1; fi ;;
  *) echo "usage: bash stubs/server/serve.sh start|stop|status" >&2; exit 2 ;;
esac
