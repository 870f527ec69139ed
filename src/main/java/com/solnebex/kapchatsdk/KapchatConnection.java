package com.solnebex.kapchatsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnebex.kapchatsdk.database.KapchatDatabaseHelper;
import com.solnebex.kapchatsdk.interfaces.IkapchatMessages;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.MessageWithBodiesFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.net.InetAddress;

/**
 * The XMPP connection of the chat (Smack), shared by the screens and tasks. Received messages
 * are stored and handed to the open conversation screen, or counted as unread.
 */
public class KapchatConnection {

    public static AbstractXMPPConnection mConnection;
    /** The conversation screen while it is shown. */
    public static IkapchatMessages listener;

    /**
     * Connects and logs in with the chat account stored in the preferences.
     */
    public static synchronized void connect(Context context) throws Exception {
        final Context appContext = context.getApplicationContext();
        SharedPreferences preferences = appContext.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE);
        String domain = appContext.getString(R.string.kapchat_xmpp_domain);
        KapchatHelper.serviceName = "@" + domain;
        if (mConnection != null) {
            mConnection.disconnect();
        }
        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(domain)
                .setHostAddress(InetAddress.getByName(appContext.getString(R.string.kapchat_xmpp_host)))
                .setPort(appContext.getResources().getInteger(R.integer.kapchat_xmpp_port))
                .setUsernameAndPassword(preferences.getString("userName", ""), preferences.getString("password", ""))
                .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible);
        String resource = preferences.getString("kapchatresource", "");
        if (resource != null && !resource.equals("")) {
            builder.setResource(resource);
        }
        XMPPTCPConnection connection = new XMPPTCPConnection(builder.build());
        connection.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza stanza) {
                received(appContext, (Message) stanza);
            }
        }, MessageWithBodiesFilter.INSTANCE);
        connection.addConnectionListener(new AbstractConnectionListener() {
            @Override
            public void connectionClosedOnError(Exception e) {
                // The service logs in again once the network is back.
                appContext.startService(new Intent(appContext, NetworkconnectionChecker.class));
            }
        });
        connection.connect();
        connection.login();
        mConnection = connection;
    }

    /**
     * Stores a message from the support side once (by stanza id). Its body is
     * {"key":...,"supportChatMessage":{...},"type":...}; an attachment waits for its download.
     */
    static void received(Context context, Message message) {
        try {
            KapchatDatabaseHelper db = KapchatHelper.database(context);
            if (db.isMessagePresent(message.getStanzaId())) {
                return;
            }
            JsonObject body = new Gson().fromJson(message.getBody(), JsonObject.class);
            KapchatSendMessageStructure chatMessage = new Gson().fromJson(body.get("supportChatMessage"), KapchatSendMessageStructure.class);
            SharedPreferences preferences = context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE);
            boolean attachment = chatMessage.url != null;
            // KapchatOfflineMessage's chat listener sends each received message back to support and
            // may readdress it before this runs; the sender is then the one named in the body.
            db.insertMessage(message.getFrom() != null ? message.getFrom().asBareJid().toString() : chatMessage.fromJid, preferences.getString("userName", "") + KapchatHelper.serviceName,
                    "" + (chatMessage.sentDate != 0 ? chatMessage.sentDate : System.currentTimeMillis()),
                    chatMessage.message == null ? "" : chatMessage.message, "1", attachment ? "9" : "4",
                    chatMessage.mime == null ? "0" : chatMessage.mime, attachment ? chatMessage.url : "0", "0", "0",
                    new byte[]{(byte) 0}, message.getStanzaId());
            final int unread;
            if (listener == null) {
                unread = KapchatHelper.getUnreadCount(context) + 1;
                preferences.edit().putInt("unreadCount", unread).commit();
            } else {
                unread = 0;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.readMessageList(unread);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
