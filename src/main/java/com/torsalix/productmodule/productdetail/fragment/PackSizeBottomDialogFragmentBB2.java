/*
 * Bottom sheet listing a product's pack sizes. newInstance packs the child products, the product,
 * the image url, the orientation flag and the list position into the arguments. onCreateView reads
 * them, picks the layout by whether the SDK reports BB2 as initialised, and shares one
 * fragment-scoped PackSizeViewModel among the header, the adapter and the basket observer. A row
 * click reaches the delegate through the adapter's LiveData and closes the sheet. A successful
 * basket result refreshes the host's cart info and the matching row, and an error goes either to
 * the row or to the host's handler. The public notify methods let the host refresh the rows after
 * basket changes made outside the sheet.
 */
package com.torsalix.productmodule.productdetail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.adapter.PackSizeBottomSheetAdapter;
import com.torsalix.productmodule.productdetail.customview.PackSizeCustomCtaBB2;
import com.torsalix.productmodule.productdetail.customview.PackSizeCustomCtaBBD;
import com.torsalix.productmodule.productdetail.delegate.PackSizeDelegate;
import com.torsalix.productmodule.productdetail.viewmodel.PackSizeViewModel;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;

/**
 * The pack size sheet of a product: its header, then one row per pack size with its price and
 * basket buttons. Picking a row tells the delegate and closes the sheet; a basket limit reached on
 * a row shows as a tooltip on it.
 */
@AndroidEntryPoint
public class PackSizeBottomDialogFragmentBB2 extends Hilt_PackSizeBottomDialogFragmentBB2 {

    /**
     * Argument keys shared by newInstance and onCreateView; both must use the same names.
     */
    private static final String CHILD_PRODUCTS = "child_products";
    private static final String PRODUCT = "product";
    private static final String BASE_IMG_URL = "base_img_url";
    private static final String IS_VERTICAL = "is_vertical";
    private static final String POSITION = "position";

    private PackSizeDelegate packSizeDelegate;
    private PackSizeBottomSheetAdapter packSizeBottomSheetAdapter;
    private ArrayList<ProductBB2> childProducts;

    /**
     * Same as the other overload, with list position 0.
     */
    public static PackSizeBottomDialogFragmentBB2 newInstance(ArrayList<ProductBB2> childProducts, ProductBB2 product,
                                                              String baseImgUrl, boolean isRecyclerViewItemsRendingInVertical) {
        return newInstance(childProducts, product, baseImgUrl, isRecyclerViewItemsRendingInVertical, 0);
    }

    public static PackSizeBottomDialogFragmentBB2 newInstance(ArrayList<ProductBB2> childProducts, ProductBB2 product,
                                                              String baseImgUrl, boolean isRecyclerViewItemsRendingInVertical,
                                                              int verticalListingPosition) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(CHILD_PRODUCTS, childProducts);
        args.putParcelable(PRODUCT, product);
        args.putString(BASE_IMG_URL, baseImgUrl);
        args.putBoolean(IS_VERTICAL, isRecyclerViewItemsRendingInVertical);
        args.putInt(POSITION, verticalListingPosition);
        PackSizeBottomDialogFragmentBB2 fragment = new PackSizeBottomDialogFragmentBB2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Optional; without a delegate, a click only closes the sheet.
     */
    public void setItemClickDelegate(PackSizeDelegate packSizeDelegate) {
        this.packSizeDelegate = packSizeDelegate;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Throws when the fragment was built without arguments, so it must come from newInstance.
        Bundle args = requireArguments();
        childProducts = args.getParcelableArrayList(CHILD_PRODUCTS);
        ProductBB2 product = args.getParcelable(PRODUCT);
        // Scoped to this fragment, so each sheet gets its own view model, shared by the header,
        // the adapter and the basket observer below.
        PackSizeViewModel packSizeViewModel = new ViewModelProvider(this).get(PackSizeViewModel.class);

        View view;
        // When true, the BBD layout and header are used, otherwise the BB2 ones. The header id is
        // cast to the type its layout holds.
        if (SdkHelper.INSTANCE.isBB2Initialised(requireContext())) {
            view = inflater.inflate(R.layout.pack_size_bottom_dialog_bbd, container, false);
            ((PackSizeCustomCtaBBD) view.findViewById(R.id.packSizeHeader)).bindLayout(packSizeViewModel, product);
        } else {
            view = inflater.inflate(R.layout.pack_size_bottom_dialog_bb2, container, false);
            ((PackSizeCustomCtaBB2) view.findViewById(R.id.packSizeHeader)).bindLayout(packSizeViewModel, product);
        }

        packSizeBottomSheetAdapter = new PackSizeBottomSheetAdapter(requireActivity(), childProducts, packSizeViewModel,
                product, args.getBoolean(IS_VERTICAL), args.getInt(POSITION));
        RecyclerView recyclerView = view.findViewById(R.id.lstDialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(packSizeBottomSheetAdapter);

        // Observed with the view's lifecycle, so clicks stop arriving once the view is destroyed.
        packSizeBottomSheetAdapter.getPackSizeClickLiveData().observe(getViewLifecycleOwner(), productBB2 -> {
            if (packSizeDelegate != null) {
                packSizeDelegate.onRecycleViewClick(productBB2);
            }
            // The delegate is told before the sheet closes. dismissAllowingStateLoss lets the
            // sheet close even after the host has saved its state.
            dismissAllowingStateLoss();
        });
        observeBasketOperation(packSizeViewModel);
        return view;
    }

    private void observeBasketOperation(PackSizeViewModel packSizeViewModel) {
        packSizeViewModel.getCartOperationApiResponseBB2MutableEventLiveDataBB2().getMutableLiveData().observe(getViewLifecycleOwner(),
                new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
                    @Override
                    public void onApiSuccess(CartOperationApiResponseBB2 response, Bundle bundle) {
                        // Only a BaseActivityBB2 host has its cart info refreshed; the row refresh
                        // runs for any host.
                        if (getActivity() instanceof BaseActivityBB2) {
                            ((BaseActivityBB2) getActivity()).updateUIForCartInfo();
                        }
                        notifyDataSetChanged(response.getProduct());
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        // The basket limit of a pack size shows on its row; other errors go to the
                        // screen's error handler.
                        if (errorData != null && errorData.getErrorCode() == 184 && bundle != null) {
                            // The adapter's sku and message fields are set before the rebind, so
                            // the rows drawn by notifyDataSetChanged already see them.
                            packSizeBottomSheetAdapter.sku_id = bundle.getString("sku_id");
                            packSizeBottomSheetAdapter.errorMsg = errorData.getErrorDisplayMsg();
                            packSizeBottomSheetAdapter.notifyDataSetChanged();
                        } else if (errorData != null && getActivity() instanceof BaseActivityBB2) {
                            packSizeBottomSheetAdapter.notifyDataSetChanged();
                            ((BaseActivityBB2) getActivity()).getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorMsg());
                        }
                    }

                    @Override
                    public void onApiLoading(String message) {
                    }

                    @Override
                    public void onApiComplete() {
                    }
                }.observer);
    }

    /**
     * A pack size's basket count changed elsewhere: its row takes the product as it is now.
     */
    public void notifyDataSetChanged(ProductBB2 product) {
        // Before onCreateView there is no adapter, so the call is ignored.
        if (packSizeBottomSheetAdapter == null) {
            return;
        }
        if (product != null && childProducts != null) {
            // Every entry with the product's sku is replaced, not just the first. A null product
            // or list skips this step and only redraws.
            for (int i = 0; i < childProducts.size(); i++) {
                if (product.getSkuId().equals(childProducts.get(i).getSkuId())) {
                    childProducts.set(i, product);
                }
            }
        }
        packSizeBottomSheetAdapter.notifyDataSetChanged();
    }

    /**
     * The embedding app changed a pack size's basket count; its rows read the counts afresh.
     */
    public void notifyDataSetChangedBBD(String skuId) {
        // Before onCreateView there is no adapter and nothing happens; otherwise every row is
        // redrawn.
        if (packSizeBottomSheetAdapter != null) {
            packSizeBottomSheetAdapter.notifyDataSetChanged();
        }
    }
}
