package com.torsalix.bb2coreModule.commonsectionview.section.dynamiccache;

import java.util.HashMap;

/**
 * Expiry of the cached product decks, by section type.
 */
public class DynamicScreenDeckCacheManagerBB2 {

    /**
     * A deck cache lives 10 minutes, as the cart cache does.
     */
    private static final long CACHE_TIMEOUT_MS = 10 * 60 * 1000L;

    private static DynamicScreenDeckCacheManagerBB2 instance;

    private final HashMap<String, Long> cacheTimeBySectionType = new HashMap<>();

    public static synchronized DynamicScreenDeckCacheManagerBB2 getInstance() {
        if (instance == null) instance = new DynamicScreenDeckCacheManagerBB2();
        return instance;
    }

    public boolean isCacheExpired(String sectionType) {
        Long time = cacheTimeBySectionType.get(sectionType);
        return time == null || System.currentTimeMillis() - time > CACHE_TIMEOUT_MS;
    }

    public void resetCache(String sectionType) {
        cacheTimeBySectionType.put(sectionType, System.currentTimeMillis());
    }
}
