package stubs.server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Instant;

/**
 * The NTP servers' stand-in (the app asks pool.ntp.org, or the server that the "ntp_server" global
 * setting names): an SNTP server (RFC 4330) on 127.0.0.1:123 that answers each client request
 * with this machine's wall clock as receive and transmit time, echoing the client's transmit
 * time as originate time.
 */
public final class NtpServer {

    public static final int PORT = 123;
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;
    private static NtpServer running;

    private final DatagramSocket socket;

    /** Starts the stand-in once for this JVM and returns it. */
    public static synchronized NtpServer ensureStarted() throws IOException {
        if (running == null) {
            running = new NtpServer();
        }
        return running;
    }

    private NtpServer() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread thread = new Thread(this::serve, "stub-ntp");
        thread.setDaemon(true);
        thread.start();
    }

    /** The server's clock: the host's wall clock. */
    public static long now() {
        return Instant.now().toEpochMilli();
    }

    private void serve() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                long received = now();
                // only client-mode (3) requests get an answer
                if (request.getLength() < 48 || (buffer[0] & 0x7) != 3) {
                    continue;
                }
                int version = (buffer[0] >> 3) & 0x7;
                byte[] reply = new byte[48];
                reply[0] = (byte) ((version << 3) | 4); // leap indicator 0, server mode
                reply[1] = 1;                          // stratum 1
                System.arraycopy(buffer, 40, reply, 24, 8);
                writeTimeStamp(reply, 32, received);
                writeTimeStamp(reply, 40, now());
                socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L + OFFSET_1900_TO_1970;
        long fraction = (time % 1000L) * 0x100000000L / 1000L;
        for (int i = 3; i >= 0; i--, seconds >>= 8) buffer[offset + i] = (byte) seconds;
        for (int i = 7; i >= 4; i--, fraction >>= 8) buffer[offset + i] = (byte) fraction;
    }
}
