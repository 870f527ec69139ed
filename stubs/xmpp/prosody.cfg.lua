-- Local XMPP server for the chat SDK (com.solnebex.kapchatsdk): Debian's prosody, started by
-- stubs/xmpp/start.sh on 127.0.0.1. start.sh writes a copy to target/xmpp with @DIR@ set to
-- that folder, where the server keeps its state.
local dir = "@DIR@"

run_as_root = true
pidfile = dir .. "/prosody.pid"
data_path = dir .. "/data"
log = { info = dir .. "/prosody.log" }

interfaces = { "127.0.0.1" }
c2s_ports = { 15222 }
-- No certificate for localhost, so no TLS is offered; the client connects in plain on loopback.
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"

modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "posix"; "offline" }
modules_disabled = { "s2s"; "tls"; "http" }

VirtualHost "localhost"
