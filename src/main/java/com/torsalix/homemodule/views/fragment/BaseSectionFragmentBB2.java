package com.torsalix.homemodule.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.torsalix.bb2coreModule.commonsectionview.section.model.token.TokenModelData;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.PageBuilderData;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.ui.BaseFragmentBB2;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.viemodel.HomePageFragmentViewModelBB2;
import com.torsalix.homemodule.views.customviews.section.DynamicSectionViewBB2;

/**
 * Base of the page builder screens (home and dynamic pages): holds the page view model, renders
 * the first screen of each page builder result with DynamicSectionViewBB2, grows a paged page as
 * its next chunks arrive, fills a token widget section with the token status, and shows an error
 * with a retry button when the page cannot be had.
 */
public abstract class BaseSectionFragmentBB2 extends BaseFragmentBB2 {

    protected HomePageFragmentViewModelBB2 viewModel;
    protected DynamicSectionViewBB2 dynamicSectionView;
    private ViewGroup sectionContainer;
    private View progressView;
    private View errorLayout;
    /** the last token status or generated token, kept for sections drawn after it came */
    private TokenModelData tokenModelData;

    /**
     * The screen name the sections report their clicks and impressions under.
     */
    public abstract String getCurrentScreenName();

    /**
     * Shows that the page could not be had, with a way to ask for it again.
     */
    public abstract void onPageError(String message);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(HomePageFragmentViewModelBB2.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uiv3_section_fragment_layout_bb2, container, false);
        sectionContainer = view.findViewById(R.id.sectionContainer);
        progressView = view.findViewById(R.id.progressBar);
        errorLayout = view.findViewById(R.id.layoutError);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getHomePageBuilderLiveData().observe(getViewLifecycleOwner(), new WebservicesObserverBB2<PageBuilderData>() {
            @Override
            public void onApiLoading(String message) {
                showProgressView();
            }

            @Override
            public void onApiSuccess(PageBuilderData data, Bundle bundle) {
                hideProgressView();
                if (bundle != null && bundle.getBoolean("isPage") && dynamicSectionView != null) {
                    // the next chunk of a paged page was added to the shown sections
                    viewModel.setInprogress(false);
                    DynamicSectionViewBB2.SectionRowAdapter adapter = getSectionRowAdapter();
                    if (adapter != null) {
                        adapter.setNewSectionDataPage();
                        adapter.notifyDataSetChanged();
                    }
                } else if (data != null && data.getScreens() != null && !data.getScreens().isEmpty()) {
                    renderSections(data.getScreens().get(0).getSectionInfo());
                }
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                hideProgressView();
                viewModel.setInprogress(false);
                if (dynamicSectionView == null) {
                    displayPageError(errorData);
                }
            }
        }.observer);
        viewModel.getTokenWidgetLiveData().observe(getViewLifecycleOwner(), hasTokenWidget -> {
            if (Boolean.TRUE.equals(hasTokenWidget)) {
                observeTokenData(viewModel.getTokenStatus());
            }
        });
    }

    /**
     * Shows the sections of a page in a new section view, in place of what was shown.
     */
    public void renderSections(SectionInfoBB2 sectionInfo) {
        if (getActivity() == null || sectionContainer == null || sectionInfo == null) return;
        errorLayout.setVisibility(View.GONE);
        dynamicSectionView = new DynamicSectionViewBB2(getActivity(), viewModel, sectionInfo, getCurrentScreenName());
        sectionContainer.removeAllViews();
        View sectionView = dynamicSectionView.getView(sectionContainer);
        if (sectionView != null) {
            sectionContainer.addView(sectionView);
        }
        sectionContainer.setVisibility(View.VISIBLE);
        setTokenData();
    }

    /**
     * Puts the token status or a newly generated token into the token widget section of the page.
     */
    protected void observeTokenData(androidx.lifecycle.LiveData<com.torsalix.bb2coreModule.webservices.ApiResponseBB2<TokenModelData>> tokenLiveData) {
        tokenLiveData.observe(getViewLifecycleOwner(), new WebservicesObserverBB2<TokenModelData>() {
            @Override
            public void onApiSuccess(TokenModelData tokenModelData, Bundle bundle) {
                if (tokenModelData == null) return;
                BaseSectionFragmentBB2.this.tokenModelData = tokenModelData;
                setTokenData();
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                if (getHandlerBB2() != null && errorData != null) {
                    getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorDisplayMsg());
                }
            }
        }.observer);
    }

    private void setTokenData() {
        if (tokenModelData == null || dynamicSectionView == null || dynamicSectionView.mSectionData == null) return;
        for (JavelinSection section : dynamicSectionView.mSectionData.getSections()) {
            if ("token_widget".equals(section.getSectionType())) {
                section.setTokenModelData(tokenModelData);
            }
        }
        notifyAdapter();
    }

    public void notifyAdapter() {
        DynamicSectionViewBB2.SectionRowAdapter adapter = getSectionRowAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    private DynamicSectionViewBB2.SectionRowAdapter getSectionRowAdapter() {
        if (dynamicSectionView == null || dynamicSectionView.recyclerView == null) return null;
        return (DynamicSectionViewBB2.SectionRowAdapter) dynamicSectionView.recyclerView.getAdapter();
    }

    private void displayPageError(ErrorData errorData) {
        String message = errorData != null ? errorData.getErrorDisplayMsg() : null;
        onPageError(message != null ? message : getString(R.string.generic_error_try_again));
    }

    /**
     * Shows the error in place of the sections, with a retry button that runs retryListener.
     */
    protected void displayError(String message, int drawableRes, View.OnClickListener retryListener) {
        if (errorLayout == null) return;
        hideProgressView();
        sectionContainer.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        ((TextView) errorLayout.findViewById(R.id.txtEmptyMsg1)).setText(message);
        ((ImageView) errorLayout.findViewById(R.id.imgEmptyPage)).setImageResource(drawableRes);
        errorLayout.findViewById(R.id.btnRetry).setOnClickListener(retryListener);
    }

    public void showProgressView() {
        if (progressView != null) progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgressView() {
        if (progressView != null) progressView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        if (viewModel != null) {
            viewModel.destroyAllApiCalls();
        }
        super.onDestroy();
    }

    @Override
    public String getFragmentTxnTag() {
        return getClass().getName();
    }
}
