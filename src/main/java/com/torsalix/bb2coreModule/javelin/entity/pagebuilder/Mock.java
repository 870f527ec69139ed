package com.torsalix.bb2coreModule.javelin.entity.pagebuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections put before a dynamic page's own while trying page layouts out; none ships.
 */
public class Mock {

    public static final List<JavelinSection> pcMock = new ArrayList<>();
}
