/*
 * Gives the developer settings screen a BaseViewModel holding no state.
 */
package com.bralefen.app.v2.devconfig.viewmodel

import android.app.Application
import com.bralefen.app.v2.base.BaseViewModel

class DevConfigViewModel(app: Application) : BaseViewModel(app)
