package com.torsalix.bb2coreModule.webservices.interceptors.headerawarecallback;

import okhttp3.Request;

/**
 * Tells ApiCallInterceptor which entry-context headers a request already carries.
 */
public interface ApiCallHeaderAware {

    boolean checkHeaderValuesAreAlreadyAppendedInApi(Request request, String headerName);
}
