/*
 * Declares one callback that returns the unread chat message count for a Context.
 */
package com.torsalix.bb2coreModule.interfaces.calback

import android.content.Context

interface KapChatSdkInterface {
    fun getUnreadChatMsgCount(context: Context): Int
}
