/*
 * Data binding id table; _all, id 0, addresses every bindable property at once.
 */
package com.bralefen.app;

public class BR {
  public static final int _all = 0;
}
