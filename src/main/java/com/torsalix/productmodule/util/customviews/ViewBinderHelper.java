package com.torsalix.productmodule.util.customviews;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the open, closed and locked state of the swipe rows of a recycled list by row id, so a
 * recycled row shows the state of the item it is bound to. With open-only-one set, opening a row
 * closes the others.
 */
public class ViewBinderHelper {

    private final Map<String, Boolean> openStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> lockedIds = new HashSet<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    /**
     * Binds a row to an item id: the row takes the item's state and reports its changes.
     */
    public void bind(final SwipeRevealLayout swipeLayout, final String id) {
        if (swipeLayout == null) return;
        layouts.values().remove(swipeLayout);
        layouts.put(id, swipeLayout);
        swipeLayout.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
            @Override
            public void onOpened(SwipeRevealLayout view) {
                openStates.put(id, true);
                if (openOnlyOne) closeOthers(id);
            }

            @Override
            public void onClosed(SwipeRevealLayout view) {
                openStates.put(id, false);
            }
        });
        if (Boolean.TRUE.equals(openStates.get(id))) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
        swipeLayout.setLockDrag(lockedIds.contains(id));
    }

    private void closeOthers(String id) {
        for (Map.Entry<String, Boolean> state : openStates.entrySet()) {
            if (!state.getKey().equals(id)) state.setValue(false);
        }
        for (Map.Entry<String, SwipeRevealLayout> entry : layouts.entrySet()) {
            if (!entry.getKey().equals(id) && entry.getValue().isOpened()) {
                entry.getValue().close(true);
            }
        }
    }

    public void openLayout(String id) {
        openStates.put(id, true);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) layout.open(true);
        if (openOnlyOne) closeOthers(id);
    }

    public void closeLayout(String id) {
        openStates.put(id, false);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) layout.close(true);
    }

    /**
     * Rows of these ids cannot be swiped.
     */
    public void lockSwipe(String... ids) {
        for (String id : ids) {
            lockedIds.add(id);
            SwipeRevealLayout layout = layouts.get(id);
            if (layout != null) layout.setLockDrag(true);
        }
    }
}
