/*
 * A MutableLiveData subclass that adds no behavior of its own.
 */
package com.bralefen.app.v2.base

import androidx.lifecycle.MutableLiveData

class EventLiveData<T>() : MutableLiveData<T>()
