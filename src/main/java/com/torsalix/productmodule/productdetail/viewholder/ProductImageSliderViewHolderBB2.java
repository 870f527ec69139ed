/*
 * Holds a product-image row by looking up the image lists, offer text, food-type icon, annotation
 * and stock or sale overlays once at construction so binding code can reach them directly or
 * through getters. Both image RecyclerViews are set to scroll horizontally here, and only when the
 * layout contains them. Each getter returns the same view as its public field, so callers may use
 * either one.
 */
package com.torsalix.productmodule.productdetail.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.productmodule.R;

public class ProductImageSliderViewHolderBB2 extends PdSectionRowHolderBB2 {
    public RecyclerView productImageHorizontalRecyclerView;
    public RecyclerView productLargeImageRecyclerView;
    public TextView txtOffers;
    public ImageView imgProductFoodType;
    public View bbyAndCosmeticViewContainer;
    public TextView txtAnnotation;//Tag below product image
    public View outOfStockViewContainer;//For Out of Stock/Super Saver text on product image
    public View superSaleContainer;//Super Saver Sticker
    public TextView txtColorShades;//Number of color shades on product image
    public TextView txtOutOfStockORNotForSale;//Message displayed on product image(Out of stock /Not for sale)

    public ProductImageSliderViewHolderBB2(View view) {
        super(view);
        imgProductFoodType = view.findViewById(R.id.imgProductFoodType);
        bbyAndCosmeticViewContainer = view.findViewById(R.id.bbyAndCosmeticViewContainer);
        txtAnnotation = view.findViewById(R.id.txtAnnotation);
        txtColorShades = view.findViewById(R.id.txtColorShades);
        outOfStockViewContainer = view.findViewById(R.id.outOfStockViewContainer);
        txtOutOfStockORNotForSale = view.findViewById(R.id.txtOutOfStockORNotForSale);
        txtOffers = view.findViewById(R.id.txtOffers);
        superSaleContainer = view.findViewById(R.id.superSaleContainer);
        // The view id differs from the field name; this field holds the view with id
        // productLargeImageView.
        productLargeImageRecyclerView = view.findViewById(R.id.productLargeImageView);
        // The null check lets layouts without this view reuse the holder; the field then stays
        // null and callers must check it.
        if (productLargeImageRecyclerView != null) {
            // A horizontal LinearLayoutManager with reverseLayout false lays items out left to
            // right in the layout direction, so the first image sits at the start edge.
            productLargeImageRecyclerView.setLayoutManager(new LinearLayoutManager(productLargeImageRecyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        }

        productImageHorizontalRecyclerView = view.findViewById(R.id.productImageHorizontalRecyclerView);
        if (productImageHorizontalRecyclerView != null) {
            // false makes the RecyclerView re-measure itself whenever its adapter contents change,
            // so its own size can follow the number or size of thumbnails.
            productImageHorizontalRecyclerView.setHasFixedSize(false);
            productImageHorizontalRecyclerView.setLayoutManager(new LinearLayoutManager(productImageHorizontalRecyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        }
    }

    public View getBbyAndCosmeticViewContainer() {
        return bbyAndCosmeticViewContainer;
    }

    public ImageView getImgProductFoodType() {
        return imgProductFoodType;
    }

    public View getOutOfStockViewContainer() {
        return outOfStockViewContainer;
    }

    public RecyclerView getProductImageHorizontalRecyclerView() {
        return productImageHorizontalRecyclerView;
    }

    public RecyclerView getProductLargeImageRecyclerView() {
        return productLargeImageRecyclerView;
    }

    public View getSuperSaleContainer() {
        return superSaleContainer;
    }

    public TextView getTxtAnnotation() {
        return txtAnnotation;
    }

    public TextView getTxtColorShades() {
        return txtColorShades;
    }

    public TextView getTxtOffers() {
        return txtOffers;
    }

    public TextView getTxtOutOfStockORNotForSale() {
        return txtOutOfStockORNotForSale;
    }
}
