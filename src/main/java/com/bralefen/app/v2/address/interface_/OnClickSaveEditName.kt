/*
 * Callback carrying edited first and last names; with no default body, implementers must define
 * it.
 */
package com.bralefen.app.v2.address.interface_

interface OnClickSaveEditName {
    fun onClickSaveName(newFirstName: String, newLastName: String)
}
