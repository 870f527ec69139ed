/*
 * Declares a MutableLiveData subtype that adds no behaviour of its own.
 */
package com.bb.refernearn.base

import androidx.lifecycle.MutableLiveData

class RNEEventLiveData<T> : MutableLiveData<T>()
