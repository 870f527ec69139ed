/*
 * Holds one shared java.util.logging Logger, named after this class.
 */
package com.tordaza.utilities;

import java.util.logging.Logger;

public final class AppLogger {
    public static final Logger logger = Logger.getLogger(AppLogger.class.getName());
}
