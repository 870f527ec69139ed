/*
 * Dialog listing the detail page's pack sizes. It shares the activity-scoped
 * ProductDetailViewModelBB2 with the page and hands the adapter the host activity, the view model,
 * this dialog and the parent product. It titles itself with the selected product's weight, and
 * changeDialogTitle is public so the title can change while the dialog is open.
 */
package com.torsalix.productmodule.productdetail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.adapter.ProductDetailsPackSizeDialogAdapterBB2;
import com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2;

/**
 * The pack sizes of the product on the detail page, as a list to pick from. Its title names the
 * pack size picked.
 */
public class ProductDetailsPackSizeSelectionDialogBB2 extends AppCompatDialogFragment {

    /**
     * Null until onCreateView.
     */
    private TextView txtDialogTitle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pack_size_selection_dialog_bb2, container, false);
        txtDialogTitle = view.findViewById(R.id.txtDialogTitle);
        ProductDetailViewModelBB2 viewModel = new ViewModelProvider(requireActivity()).get(ProductDetailViewModelBB2.class);
        RecyclerView recyclerView = view.findViewById(R.id.lstDialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The host must be a BaseActivityBB2, or the cast throws.
        recyclerView.setAdapter(new ProductDetailsPackSizeDialogAdapterBB2((BaseActivityBB2) requireActivity(), viewModel,
                this, viewModel.getParentProduct()));
        changeDialogTitle(viewModel.getSelectedProduct());
        return view;
    }

    public void changeDialogTitle(ProductBB2 product) {
        // Does nothing before onCreateView or for a null product.
        if (txtDialogTitle != null && product != null) {
            txtDialogTitle.setText(product.getWeight());
        }
    }
}
