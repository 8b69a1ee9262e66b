#!/usr/bin/env bash
# Stops what start.sh started (the Node stand-in servers and their PostgreSQL), each by the PID it recorded.
HERE="$(cd "$(dirname "$0")" && pwd)"
DATA="$HERE/.data"
stop() {   # stop <pid file> <signal>: signal the process, then wait up to 30 s for it to end
  [ -f "$1" ] || return 0
  local pid; pid="$(cat "$1")"
  if kill "-$2" "$pid" 2>/dev/null; then
    for _ in $(seq 1 150); do kill -0 "$pid" 2>/dev/null || break; sleep 0.2; done
  fi
  rm -f "$1"
}
stop "$DATA/server.pid" TERM
stop "$DATA/postgres.pid" INT   # PostgreSQL's fast shutdown
