/*
 * Builds the multipart POST that uploads one recorded session: a zip file part plus form fields
 * describing the session, device and app. getParams reads the session's stored events JSON from
 * the EVENTS_JSON table under the EventStore lock. It copies three optional keys out of that JSON
 * as plain fields and sends the whole JSON encrypted with the given key and IV. A successful
 * response goes to EventsDeleteListener, which deletes the stored events; a failure goes to
 * SessionUploadErrorListener and leaves them in place.
 */
package com.tordaza.network;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Base64;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.tordaza.database.EventStore;
import com.tordaza.external.volley.toolbox.FilePart;
import com.tordaza.external.volley.toolbox.MultipartRequest;
import com.tordaza.logging.UELogger;
import com.tordaza.networkmodels.logging.LogLevel;
import com.tordaza.networkmodels.upload.SessionData;
import com.tordaza.utilities.AppLogger;
import com.tordaza.utilities.LogMessageFactory;
import com.tordaza.utilities.PayloadCipher;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public final class SessionUploadRequest extends MultipartRequest {
    /**
     * Sent twice: as the zipFileName form field and as the file name of the zip part.
     */
    public final String zipFileName;
    public final byte[] zipBytes;
    public final SessionData sessionData;
    public final Application app;
    public final EventStore database;
    public final String sessionId;
    /**
     * The key and IV are handed unchanged to PayloadCipher.encrypt when building the requestJson
     * field.
     */
    public final byte[] keyBytes;
    public final byte[] ivBytes;

    @Override
    public final Map<String, String> getHeaders() {
        // Returns a fresh map on each call, holding only the Content-Encoding header.
        HashMap hashMap = new HashMap();
        hashMap.put("Content-Encoding", "gzip,deflate,br");
        return hashMap;
    }

    /**
     * For Session upload
     */
    @Override
    public final Map<String, String> getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("screenDescription", this.sessionData.description);
        hashMap.put("screenLengthSeconds", this.sessionData.lengthSeconds);
        hashMap.put("deviceId", this.sessionData.deviceId);
        // Both session ids come from the TordaZa preferences file and are null when the key was
        // never stored.
        hashMap.put("appSessionId", this.app.getSharedPreferences("TordaZa", Context.MODE_PRIVATE).getString("appSessionID", null));
        hashMap.put("platform", "1");
        hashMap.put("zipFileName", zipFileName);
        hashMap.put("appPackage", this.app.getPackageName());
        hashMap.put("pAsi", this.app.getSharedPreferences("TordaZa", Context.MODE_PRIVATE).getString("prevAppSessionID", null));
        hashMap.put("rv", "1.5.5");
        // Taken when getParams runs, so each call gives a new value.
        hashMap.put("uploadTime", String.valueOf(System.currentTimeMillis()));
        String eventsJsonString = null;
        EventStore eventStore = database;
        // The session id doubles as the key of the EVENTS_JSON row.
        String sessionKey = sessionId;
        // Locks the same monitor EventsDeleteListener uses, so this read cannot overlap that
        // listener's delete on a shared store.
        synchronized (eventStore) {
            try {
                eventStore.openDatabase();
                SQLiteDatabase db = eventStore.database;
                Cursor cursor = null;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query(
                            "EVENTS_JSON",
                            new String[]{"EVENTS_JSON_STRING"},
                            "EVENTS_JSON_SESSION_KEY=? ",
                            new String[]{sessionKey},
                            null,
                            null,
                            null);
                } else {
                    // Any non-null handle takes this branch, which routes the query through New
                    // Relic's SQLite instrumentation.
                    cursor = SQLiteInstrumentation.query(
                            db,
                            "EVENTS_JSON",
                            new String[]{"EVENTS_JSON_STRING"},
                            "EVENTS_JSON_SESSION_KEY=? ",
                            new String[]{sessionKey},
                            null,
                            null,
                            null);
                }

                if (cursor != null) {
                    // Only the first matching row is read; if no row matches, eventsJsonString
                    // stays null.
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("EVENTS_JSON_STRING");
                        // getColumnIndex returns -1 when the column is absent, so that case leaves
                        // the string null instead of throwing.
                        if (columnIndex != -1) {
                            eventsJsonString = cursor.getString(columnIndex);
                            UELogger.getInstance().log(LogLevel.INFO, LogMessageFactory
                                    .getInstance()
                                    .createMessage(EventStore.class.getSimpleName(),  "eventsJsonString read: " + (eventsJsonString != null))); }
                    }
                    cursor.close();
                }
            } catch (Exception ex) {
                // Any query failure is logged and swallowed, and the request then proceeds as if
                // no JSON were stored.
                UELogger.getInstance().log(LogLevel.ERROR, LogMessageFactory.getInstance().createMessage(EventStore.class.getSimpleName(), LogMessageFactory.getInstance().getStackTraceString(ex)));
                ex.printStackTrace();
            } finally {
                // Closed whether or not the query threw.
                eventStore.closeDatabase();
            }

            UELogger.getInstance().log(LogLevel.INFO, LogMessageFactory.getInstance().createMessage(EventStore.class.getSimpleName(),  "EventsJsonString: " + " Size: " + (eventsJsonString == null ? 0 : eventsJsonString.length())));
        }


        UELogger.getInstance().log(LogLevel.INFO, LogMessageFactory
                .getInstance()
                .createMessage("r",  "Events JSON String present: " + (eventsJsonString != null)));
        if (eventsJsonString != null) {
            try {
                // Malformed JSON only skips these three copied fields; requestJson below is still
                // built from the raw string.
                final JSONObject jsonObject = new JSONObject(eventsJsonString);
                if (jsonObject.has("validRuleIds")) {
                    // Each key is copied only when present, as a string; for example,
                    // {"validRuleIds":"3,4"} adds validRuleIds=3,4.
                    hashMap.put("validRuleIds", jsonObject.getString("validRuleIds"));
                }
                if (jsonObject.has("validBIds")) {
                    hashMap.put("validBIds", jsonObject.getString("validBIds"));
                }
                if (jsonObject.has("rulesAppliedOn")) {
                    hashMap.put("rulesAppliedOn", jsonObject.getString("rulesAppliedOn"));
                }
            } catch (JSONException jsonException) {
                UELogger.getInstance().log(LogLevel.ERROR, LogMessageFactory.getInstance().createMessage(SessionUploadRequest.class.getSimpleName(), LogMessageFactory.getInstance().getStackTraceString(jsonException)));
                AppLogger.logger.log(Level.INFO, "VNM: " + jsonException.getMessage());
            }
            // The UTF-8 bytes are encrypted, Base64 NO_WRAP gives a single line,
            // whitespace is stripped, then Uri.encode escapes the rest, e.g. "a+b=" becomes
            // "a%2Bb%3D".
            hashMap.put("requestJson", Uri.encode(Base64.encodeToString(PayloadCipher.encrypt(keyBytes, ivBytes, eventsJsonString.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP).replaceAll("[\\n\\s]", "")));
        } else {
            // With no stored JSON the field is still sent, as an empty string.
            hashMap.put("requestJson", "");
        }
        return hashMap;
    }

    @Override
    public final Map<String, FilePart> getFileParts() {
        HashMap hashMap = new HashMap();
        // The zip bytes go up under the part name zipMultipartFile with MIME type application/zip.
        hashMap.put("zipMultipartFile", new FilePart(zipFileName, zipBytes, "application/zip"));
        return hashMap;
    }

    public SessionUploadRequest(String url, EventsDeleteListener eventsDeleteListener, SessionUploadErrorListener sessionUploadErrorListener, String zipFileName, byte[] zipBytes, SessionData sessionData, Application application, EventStore eventStore, String sessionId, byte[] keyBytes, byte[] ivBytes) {
        // Wiring EventsDeleteListener as the success listener makes a successful upload delete the
        // stored events for this session.
        super(url, eventsDeleteListener, sessionUploadErrorListener);
        this.zipFileName = zipFileName;
        this.zipBytes = zipBytes;
        this.sessionData = sessionData;
        this.app = application;
        this.database = eventStore;
        this.sessionId = sessionId;
        this.keyBytes = keyBytes;
        this.ivBytes = ivBytes;
    }
}
