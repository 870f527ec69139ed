/*
 * Gives Gson the full generic type ArrayList<TcpCustomerEntryErrors>, which the JVM would
 * otherwise erase, so error arrays parse into typed entries.
 */
package com.bralefen.app.v2.data.remote

import com.google.gson.reflect.TypeToken
import com.bralefen.app.v2.login.model.TcpCustomerEntryErrors

class ErrorBodyTypeToken : TypeToken<ArrayList<TcpCustomerEntryErrors>>()
