/*
 * bottomReached is the only abstract member; the four click handlers receive a Subscription and
 * its position and have empty default bodies, so implementers override only the ones they need.
 */
package com.bralefen.app.v2.subscription.interfaces

import com.bralefen.app.v2.subscription.dto.Subscription

interface OnClickAction {
    fun bottomReached(size: Int)

    fun onClickDelete(subscription: Subscription, position: Int) {

    }

    fun onClickPause(subscription: Subscription, position: Int) {

    }

    fun onClickResume(subscription: Subscription, position: Int) {

    }

    fun onClickModify(subscription: Subscription, position: Int) {

    }
}
