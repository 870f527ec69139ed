/*
 * Callback carrying an edited email; it has no default body, so every implementer must supply one.
 */
package com.bralefen.app.v2.address.interface_

interface OnClickSaveEditEmail {
    fun onClickSaveEmail(newEmail: String)
}
