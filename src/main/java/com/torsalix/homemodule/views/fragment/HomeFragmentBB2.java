package com.torsalix.homemodule.views.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralefen.app.v2.bbdsp.ntp.NtpSyncService;
import com.bralefen.app.v2.bbdsp.ntp.NtpTrustedTime;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.CacheManager;
import com.torsalix.bb2coreModule.common.DataUtilBB2;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.PageBuilderData;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.interfaces.callback.OrderAssistantAwareBB2;
import com.torsalix.homemodule.models.order.OAOrderBB2;
import com.torsalix.homemodule.models.order.OrderAssistantApiResponseBB2;
import com.torsalix.homemodule.models.section.DynamicHomePageScreensBB2;
import com.torsalix.homemodule.repository.DynamicPageAndMenuDbHelperBB2;
import com.torsalix.homemodule.task.OrderAssistantEtaHandlerTaskBB2;
import com.torsalix.homemodule.util.OrderAssistantUtilBB2;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The home page. The home and member home pages are fetched and stored in the database when the
 * cached one has expired; the stored page is then read back and its sections fetched and shown.
 * It also opens the basket when the activity was started for it, keeps the order assistant data
 * fresh (polling the ETA of an open order while the server asks for it), and generates delivery
 * slot tokens for the token widget.
 */
@AndroidEntryPoint
public class HomeFragmentBB2 extends Hilt_HomeFragmentBB2 implements OrderAssistantAwareBB2 {

    /**
     * Retry click for the home page error state.
     */
    private final View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When offline, the network error is shown again and nothing is reloaded.
            if (!DataUtilBB2.isInternetAvailable(getContext())) {
                displayHomePageError(getString(R.string.networkError), R.drawable.ic_empty_no_internet);
            } else if (getCurrentActivity() != null) {
                // NTP sync starts only when there is no cached time, the connection check passes
                // and the service is not already running, which avoids a second instance.
                if (!NtpTrustedTime.getInstance(view.getContext()).hasCache() && checkInternetConnection()
                        && !BBUtilsBB2.isNTPServiceRunning(NtpSyncService.class, getCurrentActivity())) {
                    getCurrentActivity().startService(new Intent(getCurrentActivity(), NtpSyncService.class));
                }
                // Drops the cached home page before asking for it again.
                CacheManager.clearDynamicScreenCache(getContext(), "home_page");

                requestHomePageToLoad();
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getHomePageResponseMutableLiveData().observe(getViewLifecycleOwner(), new WebservicesObserverBB2<DynamicHomePageScreensBB2>() {
            @Override
            public void onApiLoading(String message) {
                showProgressView();
            }

            @Override
            public void onApiSuccess(DynamicHomePageScreensBB2 data, Bundle bundle) {
                // the fetched page is in the database now: read it back and fetch its sections
                viewModel.fetchFromLocalDb();
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                displayHomePageError(getString(R.string.generic_error_try_again), R.drawable.ic_empty_no_internet);
            }
        }.observer);
        viewModel.getLocalDBPageBuilderLiveData().getMutableLiveData().observe(getViewLifecycleOwner(), new WebservicesObserverBB2<PageBuilderData>() {
            @Override
            public void onApiSuccess(PageBuilderData data, Bundle bundle) {
                // the page with its fetched section data replaces the stored one
                if (bundle != null && bundle.getBoolean("updateDb")) {
                    DynamicPageAndMenuDbHelperBB2.insertPageBuilderApiResponseInDatabase(viewModel.getRepository().getBb2Database(), data);
                }
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                displayHomePageError(getString(R.string.generic_error_try_again), R.drawable.ic_empty_no_internet);
            }
        }.observer);
        viewModel.getOrderAssistantApiResponseMutableLiveData().getMutableLiveData().observe(getViewLifecycleOwner(), new WebservicesObserverBB2<OrderAssistantApiResponseBB2>() {
            @Override
            public void onApiSuccess(OrderAssistantApiResponseBB2 orderAssistantInfo, Bundle bundle) {
                OrderAssistantUtilBB2.cacheOrderAssistantData(getContext(), orderAssistantInfo);
                onBindOrderAssistantInfo(orderAssistantInfo);
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                onOrderAssistantApiFailed();
            }
        }.observer);

        requestHomePageToLoad();

        // Opens the basket screen once when the activity was started with that fragment code.
        view.post(new Runnable() {
            @Override
            public void run() {
                Context context;
                // Does nothing once the fragment has no context.
                if ((context = getContext()) != null && getActivity() != null) {
                    Intent intent = getActivity().getIntent();
                    int fragmentCode = intent.getIntExtra("fragmentCode", -1);

                    if (fragmentCode > -1) {
                        // The extra is removed before acting, so the redirect happens only once.
                        intent.removeExtra("fragmentCode");
                        // 1356 asks for the basket screen
                        if (fragmentCode == 1356) {
                            getCurrentActivity().launchViewBasketScreen(getCurrentScreenName());
                        } else {
                            boolean isBaseActivity = getCurrentActivity() instanceof BaseActivityBB2;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchOrderAssistantData();
    }

    /**
     * Offline, the network error is shown; else the home page is fetched when the stored one has
     * expired, or read from the database.
     */
    public void requestHomePageToLoad() {
        if (!checkInternetConnection()) {
            displayHomePageError(getString(R.string.networkError), R.drawable.ic_empty_no_internet);
            return;
        }
        viewModel.getPageBuilderResponse();
    }

    public void displayHomePageError(String message, int drawableRes) {
        displayError(message, drawableRes, retryClickListener);
    }

    @Override
    public void onPageError(String message) {
        displayHomePageError(message, R.drawable.ic_empty_no_internet);
    }

    /**
     * Generates a delivery slot token; the token widget shows it.
     */
    public void generateToken() {
        observeTokenData(viewModel.generateToken());
    }

    /**
     * Uses the order assistant data cached less than ten minutes ago, else asks the server.
     */
    private void fetchOrderAssistantData() {
        if (getContext() == null || !AuthParametersBB2.getInstance(getContext()).isOrderAssistantEnabled()) return;
        if (OrderAssistantUtilBB2.isOrderAssistantCacheTimeExpired(getContext())) {
            viewModel.fetchOrderAssistantApiResponse(false);
        } else {
            onBindOrderAssistantInfo(OrderAssistantUtilBB2.readOrderAssistantDataFromCache(getContext()));
        }
    }

    /**
     * Polls the ETA of the shown order while the server asks for it, and stops polling otherwise.
     */
    @Override
    public void onBindOrderAssistantInfo(OrderAssistantApiResponseBB2 orderAssistantInfo) {
        OAOrderBB2 order = orderAssistantInfo != null ? orderAssistantInfo.getDisplayingOrderForOAWidget() : null;
        if (order != null && orderAssistantInfo.isStartPollingForEtaUpdate() && getContext() != null) {
            viewModel.fnvOrderId = order.getOrderId();
            OrderAssistantEtaHandlerTaskBB2.getInstance().startEtaPollingTask(getContext().getApplicationContext(), order.getOrderId());
        } else {
            OrderAssistantEtaHandlerTaskBB2.getInstance().stopEtaPollingTask();
        }
    }

    @Override
    public void onOrderAssistantApiFailed() {
        OrderAssistantUtilBB2.clearOrderAssistantCache(getContext());
        OrderAssistantEtaHandlerTaskBB2.getInstance().stopEtaPollingTask();
    }

    @Override
    public void onDestroy() {
        OrderAssistantEtaHandlerTaskBB2.getInstance().stopEtaPollingTask();
        super.onDestroy();
    }

    @Override
    public String getCurrentScreenName() {
        return "hp";
    }
}
