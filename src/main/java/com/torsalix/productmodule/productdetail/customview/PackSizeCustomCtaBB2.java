/*
 * Header of the pack size sheet. It shows a product's brand name and description, and a delivery
 * line with a truck icon when the product is available and has a short ETA. The constructor
 * inflates pack_size_header_bb2 straight into this RelativeLayout, onFinishInflate then looks up
 * child views, and bindLayout fills them from a PackSizeViewModel and a ProductBB2. Brand and
 * description text come from the view model, while the ETA text is read from the product's
 * availability data.
 */
package com.torsalix.productmodule.productdetail.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.adapter.PackSizeBottomSheetAdapter;
import com.torsalix.productmodule.productdetail.delegate.PackSizeDelegate;
import com.torsalix.productmodule.productdetail.viewmodel.PackSizeViewModel;

import java.util.ArrayList;

public class PackSizeCustomCtaBB2 extends RelativeLayout {

    private Context mContext;
    private RecyclerView recyclerDialog;
    private PackSizeDelegate packSizeDelegate;
    private ArrayList<ProductBB2> childProducts;
    private PackSizeViewModel packSizeViewModel;
    private PackSizeBottomSheetAdapter packSizeBottomSheetAdapter;

    private ImageView imgProduct;
    private String baseImgUrl;
    private ProductBB2 productBB2;
    private View parentView;

    public PackSizeCustomCtaBB2(Context context) {
        this(context, null);
    }

    public PackSizeCustomCtaBB2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here with null attributes and a zero default style, so
     * inflation happens exactly once whichever constructor is used.
     */
    public PackSizeCustomCtaBB2(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot set to true, the layout's views become children of this view, so
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.pack_size_header_bb2, this, true);
        mContext = context;
    }

    /**
     * This method looks up its views again on each call instead of relying on the fields from
     * initialiseView, so it finds them whether or not onFinishInflate has run.
     */
    public void bindLayout(final PackSizeViewModel mPackSizeViewModel, ProductBB2 product) {
        recyclerDialog = findViewById(R.id.lstDialog);
        TextView txtBrandName;
        TextView txtProductDesc;
        TextView txtExpressMsg = findViewById(R.id.txtExpressMsg);
        TextView txtDeliveryIn = findViewById(R.id.txtDeliveryIn);
        ImageView imgTruck = findViewById(R.id.imgTruck);
        imgProduct = findViewById(R.id.imgProduct);
        parentView = findViewById(R.id.layoutBottomSheetParent);

        txtBrandName = findViewById(R.id.txtBrandName);
        txtProductDesc = findViewById(R.id.txtProductDesc);

        txtBrandName.setText(mPackSizeViewModel.getBrandName(product));
        txtProductDesc.setText(mPackSizeViewModel.getProductDesc(product));

        // The ETA row shows only when the product is available and its short ETA is non-empty. An
        // available product with an empty short ETA, or any unavailable product, hides the
        // message, the label and the truck. Using INVISIBLE rather than GONE keeps their space, so
        // the header height does not change.
        if (product.isAvailable()) {
            if (!TextUtils.isEmpty(product.getProductAvailabilityBB2().getShortEta())) {
                txtExpressMsg.setVisibility(VISIBLE);
                txtDeliveryIn.setVisibility(VISIBLE);
                imgTruck.setVisibility(VISIBLE);
                txtExpressMsg.setText(product.getProductAvailabilityBB2().getShortEta());
            } else {
                txtExpressMsg.setVisibility(INVISIBLE);
                txtDeliveryIn.setVisibility(INVISIBLE);
                imgTruck.setVisibility(INVISIBLE);
            }
        } else {
            txtExpressMsg.setVisibility(INVISIBLE);
            txtDeliveryIn.setVisibility(INVISIBLE);
            imgTruck.setVisibility(INVISIBLE);
        }
    }


    /**
     * Caches the list, the product image and the parent container in fields; the ETA views found
     * here are held only in locals.
     */
    public void initialiseView() {
        recyclerDialog = findViewById(R.id.lstDialog);
        TextView txtExpressMsg = findViewById(R.id.txtExpressMsg);
        TextView txtDeliveryIn = findViewById(R.id.txtDeliveryIn);
        ImageView imgTruck = findViewById(R.id.imgTruck);
        imgProduct = findViewById(R.id.imgProduct);
        parentView = findViewById(R.id.layoutBottomSheetParent);

    }

    /**
     * Runs after this view is inflated from XML, once its children exist.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initialiseView();
    }
}
