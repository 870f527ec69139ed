package com.torsalix.bb2coreModule.flutter.core.models

import java.util.HashMap

data class FlutterAPIData(
        val id: String,
        val isSuccess: Boolean,
        val data: Any?,
        val error: String? = null
) {

    companion object {
        /**
         * Returns null unless id, isSuccess and either data or error are present. error is taken
         * from the map, or null if absent. The casts throw if id is not a String or isSuccess is
         * not a Boolean.
         */
        fun asObj(map: HashMap<String, Any>): FlutterAPIData? {

            if (!(map.containsKey("id")
                            && map.containsKey("isSuccess")
                            && (map.containsKey("data") || map.containsKey("error")))) {
                return null
            }

            return FlutterAPIData(
                    map["id"] as String,
                    map["isSuccess"] as Boolean,
                    map["data"],
                    map["error"] as String?
            )
        }
    }

    fun asMap(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["id"] = this.id
        // Written as the string "true" or "false", not as a Boolean.
        map["isSuccess"] = this.isSuccess.toString()

        // A null data leaves the key out. error is never written.
        this.data?.let { map["data"] = it }

        return map
    }
}
