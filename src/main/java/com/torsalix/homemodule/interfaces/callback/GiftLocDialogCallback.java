/*
 * Callback taking a name and three address parts: two address lines and a city.
 */
package com.torsalix.homemodule.interfaces.callback;

public interface GiftLocDialogCallback {
	void giftLocDialogCallback(String name, String addressLine1, String addressLine2, String city);
}
