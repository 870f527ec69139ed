/*
 * Defines leveled logging entry points (info, warning, error, debug, verbose) taking a tag, a
 * message and sometimes a throwable; every body is empty, so calls have no effect.
 */
package com.bralefen.app.v2.bbdsp.logger

@Suppress("AndroidApiChecker", "MemberVisibilityCanBe", "UNUSED")
class SPLogger {
    companion object {
        fun i(tag: String?, msg: String?) {
        }

        fun w(tag: String?, msg: String?) {
        }

        fun w(tag: String?, msg: String?, tr: Throwable?) {
        }

        fun e(tag: String?, msg: String?) {
        }

        fun e(tag: String?, msg: String?, tr: Throwable?) {
        }

        fun d(tag: String?, msg: String?) {
        }

        fun v(tag: String?, msg: String?) {
        }
    }
}
