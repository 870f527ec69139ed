/*
 * Full-screen dialog that lets the user refine a product list by filters, pick a sort, or both,
 * and shares the list's view model with the pages it hosts. onCreateView inflates one of two
 * layouts depending on whether the SDK is initialised and falls back to the activity-scoped view
 * model when none was set. initView then builds the tabs and a pager whose pages depend on whether
 * the view model has filter categories and sort options. The toolbar button dismisses the dialog
 * and logs an exit for the current page, while the back key only logs and leaves dismissal to the
 * dialog. Clear and Apply reach the filter page through the adapter's position 0, and Apply writes
 * the pending sort back to the view model before asking it to apply sort and filter to the list.
 */
package com.torsalix.productmodule.filterModule.views.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.FilterOptionsCategoryBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.OptionBB2;
import com.torsalix.bb2coreModule.ui.AbstractDialogFragmentBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterSortControllerDialogFragmentBB2 extends AbstractDialogFragmentBB2 {
    public ProductListFragmentViewModelBB2 plFragmentViewModel;
    public static final String SORT_OPTION_POPULARITY = "popularity";
    public static final String SORT_OPTION_RELEVANCE = "relevance";
    public static final String SORT_OPTION_OFFER_SCORE = "offer_score";
    private ViewPager viewPager;
    public TabLayout tabLayout;
    public View filterButtonLayout;
    public TextView productCountView, txtClear;
    public String sortedName;
    public ProgressBar mProgressBar;

    /**
     * Finds the display name for a sort slug in the view model's sort options, using the current
     * sort when the slug is empty. For example, an empty slug with sortedOn "popularity" returns
     * the name of the option whose slug is "popularity". It returns null when there are no sort
     * options or no option matches.
     */
    private String getSortedOnNameFromSlug(String slug) {
        if (plFragmentViewModel.mSortOptions != null && !plFragmentViewModel.mSortOptions.isEmpty()) {
            if (TextUtils.isEmpty(slug)) {
                slug = plFragmentViewModel.getSortedOn();
            }
            for (OptionBB2 option : plFragmentViewModel.mSortOptions) {
                if (option.getSortSlug().equals(slug)) {
                    return option.getSortName();
                }
            }
        }
        return null;
    }

    /**
     * Expects the inflated layout to contain the toolbar, pager, tabs and button views looked up
     * here. Only the toolbar setup runs when the view model is null, so the other fields stay
     * unset in that case.
     */
    private void initView(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbarMain);
        view.findViewById(R.id.toolbar_logo).setVisibility(View.GONE);
        viewPager = (ViewPager) view.findViewById(R.id.content_frame);
        if (toolbar != null) {
            toolbar.setTitle(null);
            if (!SdkHelper.INSTANCE.isBB2Initialised(getContext())) {
                toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
            } else {
                toolbar.setNavigationIcon(R.drawable.bbd_back_arrow);
                view.findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);
            }
            setHasOptionsMenu(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // instantiateItem returns the fragment already at position 0, or creates one,
                    // so this reaches the live filter page. In a sort-only dialog page 0 is the
                    // sort fragment, and the instanceof check skips it.
                    Object firstPage = viewPager.getAdapter() == null ? null
                            : viewPager.getAdapter().instantiateItem(viewPager, 0);
                    if (firstPage != null
                            && firstPage instanceof ProductFilterFragmentBB2) {
                        ((ProductFilterFragmentBB2) firstPage).hideKeyboard();
                    }
                    // The exit is logged after dismissing, but it still reads the pager's current
                    // item because the view fields are not cleared by the dismissal.
                    try {
                        dismissAllowingStateLoss();
                        logPageExitEventInSnowPlow(false);
                    } catch (Exception e) {
                        LoggerBB2.logFirebaseException(e);
                    }
                }
            });
        }
        // Everything below needs the view model: the one setViewModel gave, else (the dialog
        // recreated by the system) the list's, from the activity.
        if (plFragmentViewModel != null) {
            // The two flags decide the tabs, the title, the Clear button and the pager's pages,
            // and they are fixed once the view is built.
            final boolean showFilterTab =
                    plFragmentViewModel.getFilterOptionsCategoryBB2List() != null && !plFragmentViewModel.getFilterOptionsCategoryBB2List().isEmpty();
            final boolean showSortTab =
                    plFragmentViewModel.mSortOptions != null && !plFragmentViewModel.mSortOptions.isEmpty();
            tabLayout = (TabLayout) view.findViewById(R.id.slidingTabs);
            txtClear = (TextView) view.findViewById(R.id.btnClear);
            if (showFilterTab) {
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.refineBY)));
            }
            if (showSortTab) {
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.sortBy)));
            }
            // With both flags, the tabs show under a filter title. With only filters, the single
            // page needs no tabs. Otherwise the title reads as sort and Clear is hidden, which
            // also happens when neither flag is set.
            if (showFilterTab && showSortTab) {
                String title = getString(R.string.filter);
                setTitle(formatToolbarTitle(title).toString(), (TextView) view.findViewById(R.id.toolbar_title));
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                txtClear.setVisibility(View.VISIBLE);
            } else if (showFilterTab) {
                String title = getString(R.string.filter);
                setTitle(formatToolbarTitle(title).toString(),
                        (TextView) view.findViewById(R.id.toolbar_title));
                tabLayout.setVisibility(View.GONE);
                txtClear.setVisibility(View.VISIBLE);
            } else {
                String title = getString(R.string.sortBy);
                setTitle(formatToolbarTitle(title).toString(),
                        (TextView) view.findViewById(R.id.toolbar_title));
                tabLayout.setVisibility(View.GONE);
                txtClear.setVisibility(View.GONE);
            }
            filterButtonLayout = (View) view.findViewById(R.id.layoutFilterButtons);
            // The child fragment manager makes the pages belong to this dialog rather than to its
            // host.
            Pager pager = new Pager(getChildFragmentManager(), showFilterTab, showSortTab);
            viewPager.setAdapter(pager);
            // This listener moves the tab indicator when the user swipes, and the tab listener
            // below moves the pager when a tab is tapped, so the two stay in step both ways.
            viewPager.addOnPageChangeListener(new
                    TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            setCancelable(true);
            tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    viewPager.setCurrentItem(tab.getPosition());
                    // Tab positions 0 and 1 exist only when both tabs are shown, so page 0 is then
                    // the filter page and page 1 the sort page.
                    if (tab.getPosition() == 0) {
                        filterButtonLayout.setVisibility(View.VISIBLE);
                        txtClear.setVisibility(View.VISIBLE);
                    } else if (tab.getPosition() == 1) {
                        // The button bar is hidden when no new sort is pending, meaning the
                        // pending sort is empty or equals the current one. For example, sortedOn
                        // "popularity" with applySortedOn "relevance" shows the bar without Clear.
                        if (TextUtils.isEmpty(plFragmentViewModel.getApplySortedOn()) ||
                                (!TextUtils.isEmpty(plFragmentViewModel.getApplySortedOn()) &&
                                        plFragmentViewModel.getApplySortedOn().equals(plFragmentViewModel.getSortedOn()))) {
                            filterButtonLayout.setVisibility(View.GONE);
                        } else {
                            filterButtonLayout.setVisibility(View.VISIBLE);
                            txtClear.setVisibility(View.GONE);
                        }
                        // This logs each time the sort tab is selected, including repeat
                        // selections after switching back.
                        getViewModel().getAnalytics().logSortButtonClicked();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
            });
            productCountView = (TextView) view.findViewById(R.id.product_count_text);
            mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            txtClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clear works only on the filter page. The adapter is set in this same block,
                    // so it is not null here.
                    Object firstPage = viewPager.getAdapter().instantiateItem(viewPager,
                            0);
                    if (firstPage != null
                            && firstPage instanceof ProductFilterFragmentBB2) {
                        ((ProductFilterFragmentBB2) firstPage).clearFilterData();
                    }
                    getViewModel().getAnalytics().logFilterClearAllButtonClicked();
                }
            });

            ((TextView) view.findViewById(R.id.btnApply)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a connection a toast is shown, the dialog stays open and nothing is
                    // applied.
                    if (view != null && !BBUtilsBB2.isInternetAvailable(view.getContext())) {
                        BBUtilsBB2.showInternetUnavailableToast(view.getContext());
                        return;
                    }
                    Object firstPage = viewPager.getAdapter().instantiateItem(viewPager,
                            0);
                    if (firstPage != null && firstPage instanceof ProductFilterFragmentBB2) {
                        ((ProductFilterFragmentBB2) firstPage).hideKeyboard();
                        ((ProductFilterFragmentBB2) firstPage).getTabType();
                    }
                    try {
                        // Any exception from dismissing or from updating the view model is
                        // reported to the logger instead of escaping the click handler.
                        dismissAllowingStateLoss();
                        // With no pending sort, the current sort (on a listing that has sorts) is
                        // applied again. The display name is filled in only if none is set yet.
                        if (TextUtils.isEmpty(plFragmentViewModel.getApplySortedOn()) && plFragmentViewModel.mSortOptions != null) {
                            plFragmentViewModel.setApplySortedOn(plFragmentViewModel.getSortedOn());
                        }
                        // When no display name is set yet, it comes from the pending slug, and
                        // getSortedOnNameFromSlug falls back to the current sort when that slug is
                        // empty.
                        if (plFragmentViewModel.getSortedName() == null) {
                            plFragmentViewModel.setSortedName
                                    (getSortedOnNameFromSlug(plFragmentViewModel.getApplySortedOn()));
                        }
                        // The view model then reloads the list with the pending sort and the
                        // selected filters.
                        plFragmentViewModel.applySortFilterForPL();
                    } catch (Exception e) {
                        LoggerBB2.logFirebaseException(e);
                    }
                }
            });
        }
    }

    /**
     * Page 0 logs a filter exit and page 1 a sort exit; a sort-only dialog logs a sort exit.
     * isHardware tells the back key apart from the toolbar button.
     */
    private void logPageExitEventInSnowPlow(boolean isHardware) {
        if (viewPager != null) {
            Pager pager = viewPager.getAdapter() instanceof Pager ? (Pager) viewPager.getAdapter() : null;
            // In a sort-only dialog the single page has index 0, so without this flag the first
            // branch would log a filter exit. A filter-only dialog, or one with neither tab, has
            // sortOnly false and logs a filter exit.
            boolean sortOnly = pager != null && pager.showSortTab && !pager.showFilterTab;
            if (viewPager.getCurrentItem() == 0 && !sortOnly) {
                getViewModel().getAnalytics().logFilterExitButtonClicked(isHardware);
            } else if (viewPager.getCurrentItem() == 1 || sortOnly) {
                getViewModel().getAnalytics().logSortExitButtonClicked(isHardware);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The transparent window background lets the layout draw its own, and ADJUST_NOTHING stops
        // the layout from resizing when the keyboard opens on the filter page.
        Dialog dialog = new Dialog(getActivity(), R.style.FullScreenDialogTheme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Both the down and the up events of a back press arrive here, so checking
                // ACTION_UP logs once per press.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    logPageExitEventInSnowPlow(true);
                }
                // Returning false leaves the key unconsumed, so the dialog's own back handling
                // still cancels it.
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View mNestedScrollView;
        // This layout choice mirrors the navigation icon and title visibility chosen in initView
        // for the SDK case.
        if (SdkHelper.INSTANCE.isBB2Initialised(getContext())) {
            mNestedScrollView = inflater.inflate(R.layout.fragment_filter_sort_controller_dailog_sdk, container, false);
        } else {
            mNestedScrollView = inflater.inflate(R.layout.fragment_filter_sort_controller_dailog_bb2, container, false);
        }
        // This must run before initView, because initView skips everything after the toolbar
        // without a view model. It covers a dialog created without setViewModel, such as one the
        // system recreates.
        if (plFragmentViewModel == null) {
            plFragmentViewModel = new ViewModelProvider(requireActivity()).get(ProductListFragmentViewModelBB2.class);
        }
        initView(mNestedScrollView);

        return mNestedScrollView;
    }

    /**
     * A count below zero hides the text with INVISIBLE, which keeps its space in the layout. Zero
     * uses a plain format string, and any positive count uses the plural resource, for example 3
     * fills in 3. This requires productCountView, which initView sets only when a view model is
     * present.
     */
    public void setProductCount(int count) {
        if (count > -1) {
            String productCountMsg;
            if (count == 0) {
                productCountMsg = String.format(getString(R.string.productCount), count);
            } else {
                productCountMsg = getResources().getQuantityString(R.plurals.numberOfProductsFoundForFilter, count, count);
            }
            productCountView.setVisibility(View.VISIBLE);
            productCountView.setText(productCountMsg);
        } else {
            productCountView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds the same two flags as initView, so its pages match the tabs that were added.
     */
    public class Pager extends FragmentStatePagerAdapter {
        private boolean showFilterTab;
        private boolean showSortTab;

        private Pager(FragmentManager fm, boolean showFilterTab, boolean showSortTab) {
            super(fm);
            this.showFilterTab = showFilterTab;
            this.showSortTab = showSortTab;
        }

        @Override
        public int getCount() {
            // The pager has two pages only when both tabs show. Otherwise, including when neither
            // flag is set, it has one page.
            if (showFilterTab && showSortTab)
                return 2;
            else
                return 1;
        }

        @Override
        public Fragment getItem(int position) {
            if (showFilterTab && !showSortTab) {
                return ProductFilterFragmentBB2.getNewInstance(getParentFragment(), plFragmentViewModel);
            } else if (showSortTab && !showFilterTab) {
                return ProductSortOptionsFragmentBB2.getNewInstance(getParentFragment(), plFragmentViewModel);
            } else {
                switch (position) {
                    case 0:
                        return ProductFilterFragmentBB2.getNewInstance(getParentFragment(), plFragmentViewModel);
                    case 1:
                        return ProductSortOptionsFragmentBB2.getNewInstance(getParentFragment(), plFragmentViewModel);
                }
            }
            // Reached only for positions other than 0 and 1, which getCount never allows.
            return null;

        }
    }

    /**
     * No arguments are stored, so the view model comes either from setViewModel or from the
     * activity in onCreateView.
     */
    public static FilterSortControllerDialogFragmentBB2 newInstance() {
        return new FilterSortControllerDialogFragmentBB2();
    }

    @Override
    public String getScreenTag() {
        return "FilterSortControllerDialogFragment";
    }

    public HashMap<String,
            Map<String, FilterOptionsCategoryBB2.FilterOptionItemBB2>> getSelectedFiltersValues() {
        // Returns the view model's own map rather than a copy, so callers see and change the
        // shared selection.
        return plFragmentViewModel.selectedFiltersValues;
    }

    public ProductListFragmentViewModelBB2 getViewModel() {
        return plFragmentViewModel;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Call this before the view is created for onCreateView to skip the activity-scoped lookup.
     * The listeners read this field when they run, so they use whatever model is set at that
     * moment.
     */
    public void setViewModel(ProductListFragmentViewModelBB2 plFragmentViewModel) {
        this.plFragmentViewModel = plFragmentViewModel;
    }
}
