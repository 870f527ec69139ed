/*
 * Shows a server-defined page named by the "screen" argument. loadPage asks the view model for the
 * page with the referrer screen name, the platform "android", the app version and a query built
 * from the argument. The screens of the reply go into a new PageBuilderData, which is handed to
 * callPageApi to fetch their sections. Being offline, an empty reply or a failed call each show
 * the error layout, whose retry button runs loadPage again.
 */
package com.torsalix.homemodule.views.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.DataUtilBB2;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.PageBuilderData;
import com.torsalix.bb2coreModule.model.homepage.GetDynamicPageApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.homemodule.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.HashMap;
import java.util.Map;

/**
 * A server-defined page, named by the "screen" argument: a slug, or the query of a deep link
 * ("screen=offers"). The page is fetched, then its sections, and they are shown.
 */
@AndroidEntryPoint
public class DynamicScreenFragmentBB2 extends Hilt_DynamicScreenFragmentBB2 {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getDynamicPageApiResponseMutableLiveData().observe(getViewLifecycleOwner(), new WebservicesObserverBB2<GetDynamicPageApiResponseBB2>() {
            @Override
            public void onApiLoading(String message) {
                showProgressView();
            }

            @Override
            public void onApiSuccess(GetDynamicPageApiResponseBB2 response, Bundle bundle) {
                PageBuilderData pageBuilderData = new PageBuilderData();
                pageBuilderData.setScreens(response != null ? response.getScreens() : null);
                // A null reply, or one with no screens, shows the generic error, since there are
                // no screens to fetch sections for.
                if (pageBuilderData.getScreens() == null || pageBuilderData.getScreens().isEmpty()) {
                    onPageError(getString(R.string.generic_error_try_again));
                    return;
                }
                viewModel.callPageApi(pageBuilderData, false, false);
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                String message = errorData != null ? errorData.getErrorDisplayMsg() : null;
                // A missing or empty display message falls back to the generic error text.
                onPageError(!TextUtils.isEmpty(message) ? message : getString(R.string.generic_error_try_again));
            }
        }.observer);
        // Runs on every view creation, so a recreated view fetches the page again.
        loadPage();
    }

    private void loadPage() {
        // When offline, no call is made and the network error is shown. Retry comes back here and
        // checks the connection again.
        if (!checkInternetConnection()) {
            onPageError(getString(R.string.networkError));
            return;
        }
        viewModel.getDynamicPageApiResponse(getCurrentActivity() != null ? getCurrentActivity().getReferrerScreenName() : null,
                "android", DataUtilBB2.getAppVersionWithoutDebugOrBetaIndex(), getScreenQuery());
    }

    /**
     * The query that names the page: a deep link's query as it is, a slug as "screen".
     */
    private Map<String, String> getScreenQuery() {
        String screen = getArguments() != null ? getArguments().getString("screen") : null;
        // A string with "=" is taken as a deep link query and parsed by getQueryMap. A plain slug
        // such as "offers" becomes the single pair screen=offers. A missing argument sends an
        // empty screen value.
        if (screen != null && screen.contains("=")) {
            return BBUtilsBB2.getQueryMap(screen);
        }
        Map<String, String> query = new HashMap<>();
        query.put("screen", screen != null ? screen : "");
        return query;
    }

    @Override
    public void onPageError(String message) {
        // Every error uses the no-internet picture, and its retry reruns loadPage with its
        // connection check.
        displayError(message, R.drawable.ic_empty_no_internet, view -> loadPage());
    }

    @Override
    public String getCurrentScreenName() {
        String screen = getArguments() != null ? getArguments().getString("screen") : null;
        // A missing argument gives "dynamic.null", because string concatenation writes null that
        // way.
        return "dynamic." + screen;
    }
}
