package com.solnebex.kapchatsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.format.DateFormat;
import android.text.style.URLSpan;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solnebex.kapchatsdk.activity.KapchatRegistrationActivity;
import com.solnebex.kapchatsdk.activity.KapchatScreenActivity;
import com.solnebex.kapchatsdk.database.KapchatDatabaseHelper;
import com.solnebex.kapchatsdk.interfaces.CallBackResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Entry of the chat SDK: login to the chat service and its XMPP server, logout, unread count and
 * the helpers the screens share. State is kept in the preferences "kapchatpreference".
 */
public class KapchatHelper {

    /** "@" and the XMPP domain; user name + serviceName is the user's JID. */
    public static String serviceName = "@localhost";
    /** "key" of every message body: the support key given to initialise. */
    public static String supportmessagekey = "";
    /** "type" of every message body. */
    public static String supporttype = "supportchat";

    /**
     * Logs in to the chat service with the customer's keys, stores the chat account it returns
     * and connects to the XMPP server. The answer ("success" or the reason) comes on the main
     * thread.
     */
    public static void initialise(final Context context, final String customerCode, final String supportKey, final String encryptionKey, final CallBackResponse callBackResponse) {
        final SharedPreferences preferences = context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE);
        preferences.edit().putString("customerCode", customerCode).putString("supportKey", supportKey).putString("encryptionKey", encryptionKey).commit();
        supportmessagekey = supportKey;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    Map<String, String> body = new HashMap<>();
                    body.put("customerCode", customerCode);
                    body.put("supportKey", supportKey);
                    body.put("encryptionKey", encryptionKey);
                    KapchatLoginResponse login = new Gson().fromJson(new String(request(context, "POST", "kapchat/login", new Gson().toJson(body).getBytes("UTF-8")), "UTF-8"), KapchatLoginResponse.class);
                    response = connect(context, login, "false");
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "" + e.getMessage();
                }
                respond(context, response, callBackResponse);
            }
        }).start();
    }

    /**
     * Stores the chat account of a login or registration answer, connects and resends what was
     * left unsent. Returns "success" or the reason it failed.
     */
    public static String connect(Context context, KapchatLoginResponse login, String guestSession) throws Exception {
        if (login == null || !"success".equalsIgnoreCase(login.getStatus())) {
            return login == null ? "failure" : "" + login.getErrorCode();
        }
        context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).edit()
                .putString("userName", login.getChatUserName())
                .putString("password", login.getChatPassword())
                .putString("supportId", login.getSupportId())
                .putString("leadId", "" + login.getLeadId())
                .putString("contactName", login.getCustomerName())
                .putString("kapchatresource", login.getResourcePrefix())
                .putString("ticketId", login.getTicketId())
                .putString("taskId", "" + login.getTaskId())
                .putString("bucketName", login.getBucketName())
                .putString("guestsession", guestSession)
                .commit();
        KapchatConnection.connect(context);
        new KapchatOfflineMessage(context, login.getSupportId());
        return "success";
    }

    static void respond(Context context, final String response, final CallBackResponse callBackResponse) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBackResponse.intialiseResponse(response);
            }
        });
    }

    /**
     * Opens the chat: a guest (no customer code) registers first; a customer is logged in and the
     * conversation screen opens.
     */
    public static void startChat(final Activity activity, String customerCode, String supportKey, String encryptionKey) {
        if (customerCode == null || customerCode.equals("")) {
            activity.startActivity(new Intent(activity, KapchatRegistrationActivity.class).putExtra("supportKey", supportKey));
            return;
        }
        initialise(activity.getApplicationContext(), customerCode, supportKey, encryptionKey, new CallBackResponse() {
            @Override
            public void intialiseResponse(String response) {
                if (response.equalsIgnoreCase("success")) {
                    activity.startActivity(new Intent(activity, KapchatScreenActivity.class));
                } else {
                    Toast.makeText(activity, "Chat is not available now, please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Ends the chat session: disconnects, deletes the stored messages and the chat account.
     */
    public static void logoutKapchat(Context context) {
        try {
            if (KapchatConnection.mConnection != null) {
                KapchatConnection.mConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        KapchatConnection.mConnection = null;
        context.stopService(new Intent(context, NetworkconnectionChecker.class));
        database(context).deleteMessage();
        context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).edit().clear()
                .putString("lastLogout", "" + System.currentTimeMillis()).commit();
    }

    /**
     * Messages received while the conversation screen was not open.
     */
    public static int getUnreadCount(Context context) {
        return context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getInt("unreadCount", 0);
    }

    public static boolean isOnline(Context context) {
        return ConnectionHelper.isConnected(context);
    }

    /**
     * "Today", "Yesterday" or the date, e.g. "05 Mar 2024".
     */
    public static String getFormattedDate(Context context, long millis) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.YEAR) == date.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
            return "Today";
        }
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (now.get(Calendar.YEAR) == date.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday";
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date.getTime());
    }

    /**
     * The time of day in the device's 12 or 24 hour style.
     */
    public static String getFormattedTime(Context context, long millis) {
        return new SimpleDateFormat(DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a", Locale.getDefault()).format(millis);
    }

    /**
     * Swaps each link span of the text for one drawn without underline.
     */
    public static void removeUnderlines(Spannable text) {
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
        }
    }

    /**
     * True while the app's process is in the foreground or visible.
     */
    public static boolean foregrounded() {
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    private static KapchatDatabaseHelper database;
    private static Context databaseContext;

    /**
     * The app's one message store: the tasks and screens share it, so its table is made once even
     * when they first open it at the same time.
     */
    public static synchronized KapchatDatabaseHelper database(Context context) {
        Context app = context.getApplicationContext();
        if (database == null || databaseContext != app) {
            database = new KapchatDatabaseHelper(app);
            databaseContext = app;
        }
        return database;
    }

    /**
     * Stored messages matching the where clause (values as parameters), oldest first.
     */
    public static ArrayList<KapchatMessageList> readMessages(Context context, String where, String[] args, String limit) {
        ArrayList<KapchatMessageList> list = new ArrayList<>();
        SQLiteDatabase database = database(context).getReadableDatabase();
        Cursor cursor = database.query("kapchatmessages", null, where, args, null, null, "CAST(senddate AS INTEGER) DESC", limit);
        while (cursor.moveToNext()) {
            KapchatMessageList message = new KapchatMessageList();
            message.setConversationId(cursor.getString(cursor.getColumnIndexOrThrow("conversationid")));
            message.setFromJid(cursor.getString(cursor.getColumnIndexOrThrow("fromjid")));
            message.setToJid(cursor.getString(cursor.getColumnIndexOrThrow("tojid")));
            message.setSendDate(cursor.getString(cursor.getColumnIndexOrThrow("senddate")));
            message.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("message")));
            message.setMessageType(cursor.getString(cursor.getColumnIndexOrThrow("messagetype")));
            message.setMessageStatus(cursor.getString(cursor.getColumnIndexOrThrow("messagestatus")));
            message.setMime(cursor.getString(cursor.getColumnIndexOrThrow("mime")));
            message.setMimeurl(cursor.getString(cursor.getColumnIndexOrThrow("mimeurl")));
            message.setDownload(cursor.getString(cursor.getColumnIndexOrThrow("download")));
            message.setDownloadPath(cursor.getString(cursor.getColumnIndexOrThrow("downloadpath")));
            message.setBlob(cursor.getBlob(cursor.getColumnIndexOrThrow("image")));
            message.setStanzaId(cursor.getString(cursor.getColumnIndexOrThrow("stanzaid")));
            list.add(0, message);
        }
        cursor.close();
        return list;
    }

    /**
     * A request to the chat service (base URL from the resource kapchat_base_url); returns the
     * answer's bytes, or throws when the status is not 2xx.
     */
    public static byte[] request(Context context, String method, String path, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(path.startsWith("http") ? path : context.getString(R.string.kapchat_base_url) + path).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }
        if (connection.getResponseCode() / 100 != 2) {
            throw new Exception("HTTP " + connection.getResponseCode());
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
