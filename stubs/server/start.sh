#!/usr/bin/env bash
# Starts the local stand-ins for the app's servers (see server.js): a PostgreSQL for parse-server
# (loopback only, port PG_PORT, default 5433, data in .data/pg) and the Node server on port PORT (default 1337).
# Node writes .data/server.log and .data/server.pid; stop.sh stops both by PID. Installs the npm packages where missing.
set -euo pipefail
HERE="$(cd "$(dirname "$0")" && pwd)"
[ -d "$HERE/node_modules" ] || (cd "$HERE" && npm ci --no-audit --no-fund >/dev/null)
DATA="$HERE/.data"
PG_PORT="${PG_PORT:-5433}"
PORT="${PORT:-1337}"
export PG_PORT PORT
mkdir -p "$DATA"

PGBIN="$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -n 1)"
[ -n "$PGBIN" ] || { echo "PostgreSQL not found: apt-get install postgresql" >&2; exit 1; }

# PostgreSQL refuses to run as root: as root its tools run as the postgres user, which must reach the data folder.
PGROOT="$DATA/pg"
as_pg() { if [ "$(id -u)" = 0 ]; then (cd / && runuser -u postgres -- "$@"); else "$@"; fi; }
mkdir -p "$PGROOT"
if [ "$(id -u)" = 0 ]; then
  chown postgres: "$PGROOT"
  if ! as_pg test -w "$PGROOT"; then   # a parent folder the postgres user cannot enter
    PGROOT="/tmp/starkvpn-pg-$(echo "$HERE" | md5sum | cut -c1-8)"
    mkdir -p "$PGROOT" && chown postgres: "$PGROOT"
  fi
fi
PGDATA="$PGROOT/data"
export PGPASSWORD=postgres

if [ ! -f "$PGDATA/PG_VERSION" ]; then
  echo postgres > "$PGROOT/pwfile" && chmod 600 "$PGROOT/pwfile"
  [ "$(id -u)" = 0 ] && chown postgres: "$PGROOT/pwfile"
  as_pg "$PGBIN/initdb" -D "$PGDATA" -U postgres --pwfile="$PGROOT/pwfile" --auth=scram-sha-256 -E UTF8 --no-sync >/dev/null
  rm -f "$PGROOT/pwfile"
fi
if ! as_pg "$PGBIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; then
  as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -l "$PGROOT/postgres.log" -w \
    -o "-c listen_addresses=127.0.0.1 -c port=$PG_PORT -c unix_socket_directories=''" start >/dev/null
fi
head -n 1 "$PGDATA/postmaster.pid" > "$DATA/postgres.pid"

psql() { "$PGBIN/psql" -h 127.0.0.1 -p "$PG_PORT" -U postgres -qtA "$@"; }
[ -n "$(psql -c "SELECT 1 FROM pg_roles WHERE rolname = 'parse'")" ] || psql -c "CREATE ROLE parse LOGIN PASSWORD 'parse'"
[ -n "$(psql -c "SELECT 1 FROM pg_database WHERE datname = 'starkvpn'")" ] || psql -c "CREATE DATABASE starkvpn OWNER parse"

health() { node -e "fetch('http://127.0.0.1:$PORT/parse/health').then(r => process.exit(r.ok ? 0 : 1), () => process.exit(1))"; }
if ! { [ -f "$DATA/server.pid" ] && kill -0 "$(cat "$DATA/server.pid")" 2>/dev/null; }; then
  cd "$DATA"   # parse-server writes its logs/ into the working folder
  setsid node "$HERE/server.js" > "$DATA/server.log" 2>&1 < /dev/null &
  echo $! > "$DATA/server.pid"
fi
for _ in $(seq 1 240); do
  if health; then echo "servers up on 127.0.0.1:$PORT (PostgreSQL on $PG_PORT)"; exit 0; fi
  kill -0 "$(cat "$DATA/server.pid")" 2>/dev/null || break
  sleep 0.5
done
echo "server did not start; see $DATA/server.log:" >&2
tail -n 20 "$DATA/server.log" >&2
exit 1
