#!/bin/bash
# Starts the chat SDK's XMPP server (Debian package prosody) on 127.0.0.1:15222 for host
# "localhost", once: a second call finds it running and returns. Users are made with
#   stubs/xmpp/start.sh register <user> <password>
# and `stubs/xmpp/start.sh stop` stops it (the tests do when their JVM ends).
set -e
cd "$(dirname "$0")/../.."
export KAPCHAT_XMPP_DIR="$PWD/target/xmpp"
CFG="$KAPCHAT_XMPP_DIR/prosody.cfg.lua"
mkdir -p "$KAPCHAT_XMPP_DIR/data" "$KAPCHAT_XMPP_DIR/certs"
sed "s|@DIR@|$KAPCHAT_XMPP_DIR|" stubs/xmpp/prosody.cfg.lua > "$CFG"
if [ "$1" = "register" ]; then
  exec prosodyctl --config "$CFG" register "$2" localhost "$3"
fi
if [ "$1" = "stop" ]; then
  [ -f "$KAPCHAT_XMPP_DIR/prosody.pid" ] && kill "$(cat "$KAPCHAT_XMPP_DIR/prosody.pid")" 2>/dev/null
  exit 0
fi
if [ -f "$KAPCHAT_XMPP_DIR/prosody.pid" ] && kill -0 "$(cat "$KAPCHAT_XMPP_DIR/prosody.pid")" 2>/dev/null; then
  exit 0
fi
if (echo > /dev/tcp/127.0.0.1/15222) 2>/dev/null; then
  echo "127.0.0.1:15222 is held by another server (another clone's prosody?): stop it first" >&2
  exit 1
fi
prosody --config "$CFG" -D
i=0
while ! (echo > /dev/tcp/127.0.0.1/15222) 2>/dev/null; do
  i=$((i + 1)); [ $i -gt 50 ] && { cat "$KAPCHAT_XMPP_DIR/prosody.log" >&2; exit 1; }
  sleep 0.2
done
