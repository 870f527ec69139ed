/*
 * One tip row: image is a drawable resource id, shown by SubscriptionTipsAdapter.
 */
package com.bralefen.app.v2.thankyou.model

class Tip {
    var image:Int = 0
    var title:String = ""
    var description:String = ""
}
