/*
 * Builds the filter list from the view model's categories when the view is created. It first seeds
 * the view model's selection map from options flagged selected, moves selected options to the top
 * of each category, and wraps each category in a row item. It then wires an adapter with the view
 * model, the selection, the tab type, the search bar and this fragment as search and expansion
 * callback. Once the view exists, it observes the product-count request and passes loading, count
 * and failure to the hosting dialog. Typing in the search box narrows only the category a row
 * asked to search.
 */
package com.torsalix.productmodule.filterModule.views.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.FilterOptionsCategoryBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductCountResponseBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.filterModule.callbacks.ExpansionCloseCallbackBB2;
import com.torsalix.productmodule.filterModule.callbacks.SearchCallbackBB2;
import com.torsalix.productmodule.filterModule.views.ExpandableFilterAdapterBB2;
import com.torsalix.productmodule.filterModule.views.FilterCategoryItemBB2;
import com.torsalix.productmodule.filterModule.views.HeaderFooterDecoratorBB2;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The filter page of the sort/filter dialog: the listing's filter categories, each expandable to
 * its options, with a search over a long category's options. Ticking an option changes the
 * selection in the list view model and asks for the count it would list, which the dialog shows.
 */
public class ProductFilterFragmentBB2 extends Fragment implements SearchCallbackBB2, ExpansionCloseCallbackBB2 {

    /**
     * Set by getNewInstance, or fetched from the activity's ViewModelProvider in onCreateView when
     * the field is still null.
     */
    private ProductListFragmentViewModelBB2 viewModel;
    private ExpandableFilterAdapterBB2 adapter;
    private View searchBar;
    private EditText searchEditText;
    /**
     * The category the search box narrows; null while no search is open, and then typed text
     * filters nothing.
     */
    private FilterCategoryItemBB2 searchedCategory;
    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both checks are needed because text can change with no adapter yet or with the
            // search closed; onSearchRequested sets searchedCategory before clearing the text, so
            // opening a search first filters with empty text.
            if (adapter != null && searchedCategory != null) {
                adapter.filter(searchedCategory, s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * parentFragment is not read; the view model goes into a plain field, not the arguments, so a
     * fragment rebuilt by the system has it null and onCreateView falls back to the activity's
     * view model.
     */
    public static ProductFilterFragmentBB2 getNewInstance(@Nullable Fragment parentFragment,
                                                          ProductListFragmentViewModelBB2 viewModel) {
        ProductFilterFragmentBB2 fragment = new ProductFilterFragmentBB2();
        fragment.viewModel = viewModel;
        return fragment;
    }

    /**
     * Puts the category's selected options first, in their order; the others follow in theirs.
     */
    public static void sortFilterOptionCategoryItems(FilterOptionsCategoryBB2 category,
                                                     @Nullable Map<String, FilterOptionsCategoryBB2.FilterOptionItemBB2> selected) {
        // With no options, no map or an empty map the category's list is left untouched.
        if (category == null || category.getFilterOptionItems() == null || selected == null || selected.isEmpty()) {
            return;
        }
        ArrayList<FilterOptionsCategoryBB2.FilterOptionItemBB2> sorted = new ArrayList<>();
        ArrayList<FilterOptionsCategoryBB2.FilterOptionItemBB2> others = new ArrayList<>();
        // Each option goes to one of two lists by whether its slug is a key of selected, keeping
        // the original order inside each list; options A, B, C, D with B and D selected become B,
        // D, A, C.
        for (FilterOptionsCategoryBB2.FilterOptionItemBB2 item : category.getFilterOptionItems()) {
            (selected.containsKey(item.getFilterOptionItemSlug()) ? sorted : others).add(item);
        }
        sorted.addAll(others);
        // The category object itself is changed, so the view model's list holds the new order too.
        category.setFilterOptionItems(sorted);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_product_filter_bb2, container, false);
        searchBar = root.findViewById(R.id.layoutFilterSearch);
        searchEditText = root.findViewById(R.id.editTextFilterSearch);
        // The watcher is one field per fragment instance and is added to each newly inflated
        // search box.
        searchEditText.addTextChangedListener(searchWatcher);
        RecyclerView recyclerView = root.findViewById(R.id.filterRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        // Recreated by the system, the page takes the list's view model from the activity.
        if (viewModel == null) {
            viewModel = new ViewModelProvider(requireActivity()).get(ProductListFragmentViewModelBB2.class);
        }
        if (viewModel == null) {
            return root;
        }
        // The selection starts from the filters the listing is narrowed by.
        if (viewModel.selectedFiltersValues.isEmpty() && viewModel.getFilterOptionsCategoryBB2List() != null) {
            for (FilterOptionsCategoryBB2 category : viewModel.getFilterOptionsCategoryBB2List()) {
                if (category == null || category.getFilterOptionItems() == null) continue;
                for (FilterOptionsCategoryBB2.FilterOptionItemBB2 item : category.getFilterOptionItems()) {
                    if (item.isSelected()) {
                        // The selection is keyed first by category type, then by option slug; a
                        // type's inner map is created at the first selected option found for it.
                        Map<String, FilterOptionsCategoryBB2.FilterOptionItemBB2> map = viewModel.selectedFiltersValues.get(category.getType());
                        if (map == null) {
                            viewModel.selectedFiltersValues.put(category.getType(), map = new HashMap<>());
                        }
                        // A repeated slug in one category overwrites the earlier entry, so each
                        // slug appears once.
                        map.put(item.getFilterOptionItemSlug(), item);
                    }
                }
            }
        }
        List<FilterCategoryItemBB2> items = new ArrayList<>();
        if (viewModel.getFilterOptionsCategoryBB2List() != null) {
            for (FilterOptionsCategoryBB2 category : viewModel.getFilterOptionsCategoryBB2List()) {
                // Sorting before the row is built means ticked options show first when a category
                // expands; a category with no entry gets null and is left as is.
                sortFilterOptionCategoryItems(category, viewModel.selectedFiltersValues.get(category.getType()));
                // The second argument is true only for the first row added, since items is empty
                // just then.
                items.add(new FilterCategoryItemBB2(category, items.isEmpty()));
            }
        }
        // The adapter gets its collaborators through setters; onSearchRequested and
        // onExpansionClosed reach this fragment through the two callbacks set here.
        adapter = new ExpandableFilterAdapterBB2(root.getContext(), items);
        adapter.setPlFilterViewModel(viewModel);
        adapter.setSelectedFiltersValues(viewModel.selectedFiltersValues);
        adapter.setTabType(viewModel.getTabType());
        adapter.searchBar = searchBar;
        adapter.setSearchCallback(this);
        adapter.setExpansionCloseCallback(this);
        // The decorator gets the list, the pinned header layout and no third view; it is both
        // added to the list and handed to the adapter.
        HeaderFooterDecoratorBB2 decorator = new HeaderFooterDecoratorBB2(recyclerView,
                root.findViewById(R.id.layoutPinnedFilterHeader), null);
        recyclerView.addItemDecoration(decorator);
        adapter.setHeaderFooterDecorator(decorator);
        recyclerView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewModel == null) return;
        // Tied to the view lifecycle owner, so updates stop with this page's view; each callback
        // reaches the dialog through getDialogFragment and does nothing when the page is hosted
        // elsewhere.
        viewModel.productCountApiLiveData.getMutableLiveData().observe(getViewLifecycleOwner(),
                new WebservicesObserverBB2<ProductCountResponseBB2>() {
                    @Override
                    public void onApiLoading(String message) {
                        FilterSortControllerDialogFragmentBB2 dialog = getDialogFragment();
                        if (dialog != null && dialog.mProgressBar != null) dialog.mProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onApiSuccess(ProductCountResponseBB2 response, Bundle bundle) {
                        FilterSortControllerDialogFragmentBB2 dialog = getDialogFragment();
                        if (dialog != null && response != null) dialog.setProductCount(response.getProductCount());
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        FilterSortControllerDialogFragmentBB2 dialog = getDialogFragment();
                        // A failed count request passes -1 to the dialog in place of a count.
                        if (dialog != null) dialog.setProductCount(-1);
                    }

                    @Override
                    public void onApiComplete() {
                        FilterSortControllerDialogFragmentBB2 dialog = getDialogFragment();
                        if (dialog != null && dialog.mProgressBar != null) dialog.mProgressBar.setVisibility(View.GONE);
                    }
                }.observer);
    }

    @Nullable
    private FilterSortControllerDialogFragmentBB2 getDialogFragment() {
        // The instanceof check gives null both for no parent and for a parent of another type.
        return getParentFragment() instanceof FilterSortControllerDialogFragmentBB2
                ? (FilterSortControllerDialogFragmentBB2) getParentFragment() : null;
    }

    /**
     * Opens the search over one category's options.
     */
    @Override
    public void onSearchRequested(FilterCategoryItemBB2 filterOptionCategory, int groupPosition) {
        // Set before the text is cleared so the watcher's call for the empty text filters this
        // category.
        searchedCategory = filterOptionCategory;
        searchEditText.setText("");
        searchEditText.setHint(getString(R.string.search_filter_category, filterOptionCategory.getDisplayName()));
        searchBar.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
    }

    /**
     * A category closed: its search closes and its options show whole again.
     */
    @Override
    public void onExpansionClosed() {
        // Options are restored with a null query only when the bar was showing; searchedCategory
        // is cleared and the bar hidden in every case, so later keystrokes filter nothing.
        if (searchBar.getVisibility() == View.VISIBLE && adapter != null && searchedCategory != null) {
            adapter.filter(searchedCategory, null);
        }
        searchedCategory = null;
        searchBar.setVisibility(View.GONE);
        hideKeyboard();
    }

    public void hideKeyboard() {
        BaseActivityBB2.hideKeyboard(getContext(), searchEditText);
    }

    /**
     * Unticks every option and asks for the count of the listing without filters.
     */
    public void clearFilterData() {
        if (viewModel == null) return;
        // Empties every category's inner map at once; the count request then asks without filters,
        // and its result reaches the dialog through the observer set in onViewCreated.
        viewModel.selectedFiltersValues.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        viewModel.getProductCountFromApi();
    }

    /**
     * The tab type as the page leaves it ("bby" while Bought By You is ticked).
     */
    public String getTabType() {
        // Null until onCreateView has built the adapter.
        return adapter != null ? adapter.getTabType() : null;
    }
}
