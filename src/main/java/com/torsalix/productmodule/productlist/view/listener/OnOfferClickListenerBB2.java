/*
 * Handles taps on a product's offer view. Nothing happens until a product is bound through the
 * product constructor or setProductBB2. When a view model was passed in, the product first goes to
 * the inherited click handling. Then a registered Callback gets the adapter position and product;
 * without one, an OfferCommBottomSheetBB2 opens with the product in its arguments under "product".
 * Position, callback and product are mutable fields, so a recycled row can be rebound before each
 * click.
 */
package com.torsalix.productmodule.productlist.view.listener;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.productmodule.offer.view.fragment.OfferCommBottomSheetBB2;

public class OnOfferClickListenerBB2 extends CitrusClickEventListner implements View.OnClickListener {


    /**
     * Used only as the first argument to Callback.offerClicked, and stays 0 until setPosition is
     * called.
     */
    public int position;
    public Callback callback;
    public ProductBB2 productBB2;
    public BaseViewModelBB2 baseViewModelBB2;

    public OnOfferClickListenerBB2(BaseViewModelBB2 baseViewModelBB2) {
        super(baseViewModelBB2);
        this.baseViewModelBB2 = baseViewModelBB2;
    }
    public OnOfferClickListenerBB2(ProductBB2 productBB2)
    {
        this.productBB2 = productBB2;
    }

    public OnOfferClickListenerBB2(){

    }

    public OnOfferClickListenerBB2(Callback callback){
        this.callback = callback;
    }


    @Override
    public void onClick(View v) {

        // Without a product, neither the base handling, the callback nor the bottom sheet runs.
        if(productBB2 == null)
            return;
        // Only the view-model constructor assigns this field inside the class, so instances built
        // any other way skip the inherited click handling.
        if(baseViewModelBB2 != null)
            super.onClick(productBB2);

        // A callback takes precedence and the default bottom sheet is then never built.
        if(callback != null)
            callback.offerClicked(position, productBB2);
        else {
            OfferCommBottomSheetBB2 offerCommBottomSheetBB2 = new OfferCommBottomSheetBB2();
            Bundle bundle = new Bundle();
            bundle.putParcelable("product", productBB2);
            offerCommBottomSheetBB2.setArguments(bundle);
            // If the context is not an AppCompatActivity, the sheet is created but never shown.
            if(v.getContext() instanceof AppCompatActivity)
            offerCommBottomSheetBB2.show(((AppCompatActivity)v.getContext()).getSupportFragmentManager(), "BottomSheet");
        }
    }

    public void setPosition(int adapterPosition) {
        this.position = adapterPosition;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface  Callback{
        void offerClicked(int position, ProductBB2 productBB2);
    }

    public void setProductBB2(ProductBB2 productBB2) {
        this.productBB2 = productBB2;
    }
}
