/*
 * Asks a process-wide callback for the unread chat count.
 */
package com.torsalix.bb2coreModule.common

import com.torsalix.bb2coreModule.interfaces.calback.KapChatSdkInterface

object KapChatUtilityBB2 {
    lateinit var callback: KapChatSdkInterface

    /**
     * Any exception, including one from an unassigned callback, is logged and gives -1.
     */
    fun getUnreadChatMsgCount() : Int {
        return try {
            callback.getUnreadChatMsgCount(AppContextInfo.getInstance().getAppContext())
        } catch (e: Exception) {
            LoggerBB2.logFirebaseException(e)
            -1
        }
    }
}
