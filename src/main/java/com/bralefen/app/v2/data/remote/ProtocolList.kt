/*
 * A protocol list holding only HTTP/1.1, passed to OkHttp to limit which protocols the client
 * negotiates.
 */
package com.bralefen.app.v2.data.remote

import okhttp3.Protocol

class ProtocolList : ArrayList<Protocol>() {

    init {
        add(Protocol.HTTP_1_1)
    }
}
