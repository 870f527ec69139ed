package com.torsalix.bb2coreModule.commonsectionview.section.dynamiccache;

import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The product decks' rows kept between page loads, by section type and key ("Pd." + sku, "Pr." +
 * promo id), with their expiry.
 */
public class DynamicScreenDeckCacheManagerBB2 {

    /**
     * A deck cache lives 10 minutes, as the cart cache does.
     */
    private static final long CACHE_TIMEOUT_MS = 10 * 60 * 1000L;

    private static DynamicScreenDeckCacheManagerBB2 instance;

    private final HashMap<String, Long> cacheTimeBySectionType = new HashMap<>();
    private final HashMap<String, HashMap<String, AbstractProductItemBB2>> itemsBySectionType = new HashMap<>();
    /**
     * Minutes the rows of a section type are kept, as the page last said.
     */
    private final HashMap<String, Integer> durationBySectionType = new HashMap<>();

    public static synchronized DynamicScreenDeckCacheManagerBB2 getInstance() {
        if (instance == null) instance = new DynamicScreenDeckCacheManagerBB2();
        return instance;
    }

    public synchronized boolean isCacheExpired(String sectionType) {
        Long time = cacheTimeBySectionType.get(sectionType);
        Integer minutes = durationBySectionType.get(sectionType);
        long timeout = minutes != null ? minutes * 60 * 1000L : CACHE_TIMEOUT_MS;
        return time == null || System.currentTimeMillis() - time > timeout;
    }

    public synchronized void addAbstractItem(String key, AbstractProductItemBB2 item, String sectionType) {
        HashMap<String, AbstractProductItemBB2> items = itemsBySectionType.get(sectionType);
        if (items == null) {
            items = new HashMap<>();
            itemsBySectionType.put(sectionType, items);
        }
        items.put(key, item);
    }

    /**
     * Keeps the section type's rows for the given minutes from now.
     */
    public synchronized void setCacheDuration(int minutes, String sectionType) {
        durationBySectionType.put(sectionType, minutes);
        cacheTimeBySectionType.put(sectionType, System.currentTimeMillis());
    }

    /**
     * The cached product rows of the skus, in their order; none once the cache has expired.
     */
    public synchronized List<AbstractProductItemBB2> getCacheSummary(ArrayList<String> skuIds, String sectionType) {
        List<AbstractProductItemBB2> found = new ArrayList<>();
        HashMap<String, AbstractProductItemBB2> items = itemsBySectionType.get(sectionType);
        if (items == null || isCacheExpired(sectionType)) return found;
        for (String skuId : skuIds) {
            AbstractProductItemBB2 item = items.get("Pd." + skuId);
            if (item != null) found.add(item);
        }
        return found;
    }

    public synchronized void resetCache(String sectionType) {
        cacheTimeBySectionType.put(sectionType, System.currentTimeMillis());
    }
}
