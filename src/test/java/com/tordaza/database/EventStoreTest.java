/*
 * Checks EventStore against Robolectric's SQLite database. Captured events come back per session
 * key in insertion order, and other event kinds are kept out of them. Deleting events JSON removes
 * only the given session's rows.
 */
package com.tordaza.database;

import android.database.Cursor;

import com.tordaza.networkmodels.eventcaptured.CapturedEvent;
import com.tordaza.networkmodels.eventcaptured.ResponseTimeEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    /**
     * Builds a captured event that differs from the others only by its type, so the returned order
     * can be checked by eventType.
     */
    private static CapturedEvent event(String type) {
        CapturedEvent event = new CapturedEvent();
        event.eventType = type;
        event.screenName = "Home";
        event.timestamp = 1000L;
        return event;
    }

    @Test
    public void keepsAndReturnsTheSessionsCapturedEventsOnly() {
        EventStore store = new EventStore(RuntimeEnvironment.getApplication());
        store.insertCapturedEvent(event("tap"));
        store.insertCapturedEvent(event("scroll"));
        ResponseTimeEvent slow = new ResponseTimeEvent();
        slow.responseTimeMillis = 900L;
        // A response-time event is stored as well, yet it must not appear among the captured
        // events.
        store.insertResponseTimeEvent(slow);

        // Reads back under the store's own sessionKey, the key every insert above used.
        ArrayList events = store.getCapturedEvents(store.sessionKey);

        assertEquals(2, events.size());
        assertEquals("tap", ((CapturedEvent) events.get(0)).eventType);
        assertEquals("scroll", ((CapturedEvent) events.get(1)).eventType);
        // An unknown session gives null, not an empty list.
        assertNull(store.getCapturedEvents("another-session"));
    }

    @Test
    public void deleteEventsJsonRemovesOnlyThatSessionsRows() {
        EventStore store = new EventStore(RuntimeEnvironment.getApplication());
        store.insertEventsJson("{\"a\":1}", "s1");
        store.insertEventsJson("{\"b\":2}", "s2");

        store.deleteEventsJson("s1");

        assertEquals(0, eventsJsonRows(store, "s1"));
        assertEquals(1, eventsJsonRows(store, "s2"));
    }

    private static int eventsJsonRows(EventStore store, String key) {
        // Opens the store's database directly and counts the matching EVENTS_JSON rows, closing
        // the cursor and the database before returning.
        store.openDatabase();
        Cursor cursor = store.database.rawQuery("SELECT 1 FROM EVENTS_JSON WHERE EVENTS_JSON_SESSION_KEY=?", new String[]{key});
        int count = cursor.getCount();
        cursor.close();
        store.closeDatabase();
        return count;
    }
}
