package com.torsalix.bb2coreModule.analytics.performance.performance;

import android.os.SystemClock;

import com.torsalix.bb2coreModule.analytics.performance.newrelic.NewRelicWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Times the app's loading steps (a list's first load, its first render). A trace is kept under a
 * key, so one screen starts it and another stops it; a stopped trace's duration goes to New
 * Relic as a "Performance" event named after the trace.
 */
public class PerformanceTracker {

    private static PerformanceTracker instance;
    private final Map<String, Trace> traces = new HashMap<>();

    public static synchronized PerformanceTracker getInstance() {
        if (instance == null) {
            instance = new PerformanceTracker();
        }
        return instance;
    }

    /**
     * The trace kept under key, made and named after it when there is none.
     */
    public synchronized Trace getTrace(String key) {
        Trace trace = traces.get(key);
        if (trace == null) {
            traces.put(key, trace = new Trace(key));
        }
        return trace;
    }

    /**
     * A new trace under key, named traceName (for example the search or category kind of a list
     * load), in place of the one kept there.
     */
    public synchronized Trace getTrace(String key, String traceName) {
        Trace trace = new Trace(traceName);
        traces.put(key, trace);
        return trace;
    }

    public static class Trace {
        private final String name;
        private long startedAt = -1;

        Trace(String name) {
            this.name = name;
        }

        public void startTrace() {
            startedAt = SystemClock.elapsedRealtime();
        }

        /**
         * Records the time since the start; a trace not started, or already stopped, records
         * nothing.
         */
        public void stopTrace() {
            if (startedAt < 0) return;
            Map<String, Object> attributes = new HashMap<>(1);
            attributes.put("duration_ms", SystemClock.elapsedRealtime() - startedAt);
            startedAt = -1;
            NewRelicWrapper.recordEvent("Performance", name, attributes);
        }
    }
}
