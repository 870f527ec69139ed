/*
 * Fills a radio group with one button per sort option in the view model. Each button carries its
 * option in the tag. The button of the pending sort is ticked, or the sort in force when no sort
 * is pending. After the buttons are added, a listener records any pick as the pending slug and
 * name and sets the dialog's button layout by comparing the pick with the sort in force.
 */
package com.torsalix.productmodule.filterModule.views.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.OptionBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2;

/**
 * The sort page of the sort/filter dialog: one choice a sort option of the listing, the one in
 * force ticked. A choice other than the sort in force becomes the pending sort and shows the
 * dialog's apply button.
 */
public class ProductSortOptionsFragmentBB2 extends Fragment {

    /**
     * Set by getNewInstance, or fetched from the activity in onCreateView after the system
     * rebuilds the page.
     */
    private ProductListFragmentViewModelBB2 viewModel;

    public static ProductSortOptionsFragmentBB2 getNewInstance(@Nullable Fragment parentFragment,
                                                               ProductListFragmentViewModelBB2 viewModel) {
        ProductSortOptionsFragmentBB2 fragment = new ProductSortOptionsFragmentBB2();
        fragment.viewModel = viewModel;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_product_sort_options_bb2, container, false);
        RadioGroup sortOptions = root.findViewById(R.id.radioGroupSortOptions);
        // Recreated by the system, the page takes the list's view model from the activity.
        if (viewModel == null) {
            viewModel = new ViewModelProvider(requireActivity()).get(ProductListFragmentViewModelBB2.class);
        }
        if (viewModel == null || viewModel.getSortOptions() == null) return root;
        // A pending sort wins over the sort in force: with sortedOn slug A and applySortedOn slug
        // B, the button for B is ticked; with applySortedOn empty, A is.
        String pending = !TextUtils.isEmpty(viewModel.getApplySortedOn()) ? viewModel.getApplySortedOn() : viewModel.getSortedOn();
        for (OptionBB2 option : viewModel.getSortOptions()) {
            RadioButton button = (RadioButton) inflater.inflate(R.layout.sort_option_row_bb2, sortOptions, false);
            // Generated ids keep the inflated buttons apart, so the listener's
            // findViewById(checkedId) finds the ticked one and reads its option from the tag.
            button.setId(View.generateViewId());
            button.setText(option.getSortName());
            button.setTag(option);
            sortOptions.addView(button);
            // This tick comes before the listener is set below, so it records no pending sort and
            // leaves the dialog's button layout as it is.
            if (option.getSortSlug().equals(pending)) {
                button.setChecked(true);
            }
        }
        // Runs on every change of the ticked button, including a pick that returns to the sort in
        // force.
        sortOptions.setOnCheckedChangeListener((group, checkedId) -> {
            OptionBB2 option = (OptionBB2) group.findViewById(checkedId).getTag();
            viewModel.setApplySortedOn(option.getSortSlug());
            viewModel.setSortedName(option.getSortName());
            if (getParentFragment() instanceof FilterSortControllerDialogFragmentBB2) {
                FilterSortControllerDialogFragmentBB2 dialog = (FilterSortControllerDialogFragmentBB2) getParentFragment();
                // The layout is hidden when the pick equals the sort in force and shown for any
                // other pick.
                dialog.filterButtonLayout.setVisibility(option.getSortSlug().equals(viewModel.getSortedOn()) ? View.GONE : View.VISIBLE);
            }
        });
        return root;
    }
}
