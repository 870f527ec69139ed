/*
 * Header of the pack size sheet in a second style. It shows a product's brand name, description, a
 * rating block and a food type icon. The constructor inflates pack_size_header_bbd into this
 * RelativeLayout; onFinishInflate runs initialiseView to cache the child views in fields, and
 * bindLayout then fills those fields from a PackSizeViewModel and a ProductBB2. bindLayout uses
 * the cached fields directly, so initialiseView must have run before it.
 */
package com.torsalix.productmodule.productdetail.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.viewmodel.PackSizeViewModel;

public class PackSizeCustomCtaBBD extends RelativeLayout {

    private Context mContext;
    private RecyclerView recyclerDialog;
    private ImageView imgProduct;
    private View parentView;
    private TextView txtBrandName;
    private TextView txtProductDesc;
    private TextView txtRatingInfo;
    private TextView txtRating;
    private LinearLayout ratingBar;
    private ImageView imgProductFoodType;

    public PackSizeCustomCtaBBD(Context context) {
        this(context, null);
    }

    public PackSizeCustomCtaBBD(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so the header layout is inflated once, as children of
     * this view.
     */
    public PackSizeCustomCtaBBD(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.pack_size_header_bbd, this, true);
        mContext = context;
    }


    /**
     * Changes image depending on type.Either Egg, Veg or Non-Veg.
     *
     * @param productInfo Data of product.
     */
    private void setProductFoodTypeImage(ProductBB2 productInfo) {

        // Without food type info the icon is hidden with GONE; with it, the icon is made visible
        // and then picked by label.
        if (productInfo.getFoodTypeInfo() != null) {
            imgProductFoodType.setVisibility(View.VISIBLE);
            // The label is lowercased before matching, so "Non-Veg" becomes "non-veg" and picks
            // non_veg_icon_uiv5. Any other label, such as "vegan", falls to the default branch and
            // hides the icon again.
            String type = productInfo.getFoodTypeInfo().getLabel().toLowerCase();
            switch (type) {
                case "veg"://Veg
                    imgProductFoodType.setImageDrawable(ContextCompat.getDrawable(imgProductFoodType.getContext(), R.drawable.veg_icon));
                    break;
                case "non-veg"://Non-Veg
                    imgProductFoodType.setImageDrawable(ContextCompat.getDrawable(imgProductFoodType.getContext(), R.drawable.non_veg_icon_uiv5));
                    break;
                case "egg"://Egg
                    imgProductFoodType.setImageDrawable(ContextCompat.getDrawable(imgProductFoodType.getContext(), R.drawable.ic_food_type_egg_square));
                    break;
                default:
                    imgProductFoodType.setVisibility(View.GONE);
            }
        } else {
            imgProductFoodType.setVisibility(View.GONE);
        }
    }

    /**
     * Text comes from the view model's formatting methods rather than straight from the product,
     * and the food type icon is set last.
     */
    public void bindLayout(final PackSizeViewModel mPackSizeViewModel, ProductBB2 product) {

        txtBrandName.setText(mPackSizeViewModel.getBrandName(product));
        txtProductDesc.setText(mPackSizeViewModel.getProductDesc(product));
        // The rating block shows only when an average rating exists, with its rating and count
        // text taken from the view model. When there is none, INVISIBLE hides the block but keeps
        // its space.
        if (product.getRatingInfoBB2().getAvgRating() != null) {
            ratingBar.setVisibility(VISIBLE);
            txtRating.setText(mPackSizeViewModel.getRating(product));
            txtRatingInfo.setText(mPackSizeViewModel.getRatingCount(product));
        } else {
            ratingBar.setVisibility(INVISIBLE);
        }
        setProductFoodTypeImage(product);
    }


    /**
     * Caches every view that bindLayout and setProductFoodTypeImage touch, plus the list, the
     * product image and the parent container.
     */
    public void initialiseView() {
        recyclerDialog = findViewById(R.id.lstDialog);
        imgProduct = findViewById(R.id.imgProduct);
        parentView = findViewById(R.id.layoutBottomSheetParent);
        txtBrandName = findViewById(R.id.txtBrandName);
        txtProductDesc = findViewById(R.id.txtProductDesc);
        txtRatingInfo = findViewById(R.id.ratingInfo);
        txtRating = findViewById(R.id.txtRating);
        ratingBar = findViewById(R.id.ratingBar);
        imgProductFoodType = findViewById(R.id.imgProductFoodType);
    }

    /**
     * Called after inflation from XML, once the children exist, so the lookups in initialiseView
     * can find them.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initialiseView();
    }
}
