package com.torsalix.bb2coreModule.stickyheaderrecyclerview;

import java.util.HashMap;
import java.util.List;

/**
 * A list with header rows: where the headers are, and which of them stay pinned (true).
 */
public interface StickyHeaderHandler {

    List<Integer> getHeaderPosition();

    List<?> getAdapterData();

    HashMap<Integer, Boolean> getHeaderPositionMap();
}
