/*
 * Opens the full-screen image zoom screen for a product's images, from either a plain view click
 * or an image slider click. Both paths check the activity and the image list. They then pack
 * title, image URLs, food type, slug info, SKU id and the selected index into an intent and start
 * the zoom activity for a result with request code 1406. Both then log an image-click analytics
 * event with the same SKU and index. The image list and food type can be swapped later through
 * setLargeImageUrlList, so clicks after that open the new images.
 */
package com.torsalix.productmodule.productdetail.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.ProductDetailsSnowplowEventBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.slider.SliderTypes.BaseSliderView;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.activity.PDImageZoomActivityBB2;
import com.torsalix.productmodule.productdetail.activity.ProductDetailActivityBB2;

import java.util.ArrayList;

public class PdImageZoomClickListenerBB2 implements View.OnClickListener, BaseSliderView.OnSliderClickListener {

    private ArrayList largeImageUrlList;
    private String title;
    private Activity ctx;
    private String selectedProductSkuId;
    private String mSlugInfo;
    private String productFoodType;

    public PdImageZoomClickListenerBB2(Activity ctx, String title, ArrayList largeImageUrlList, @NonNull String productFoodType, String selectedProductSkuId) {
        this.ctx = ctx;
        this.title = title;
        this.largeImageUrlList = largeImageUrlList;
        this.productFoodType = productFoodType;
        // Slug info is captured once, here, and only when the activity is a product detail screen;
        // otherwise it stays null and is sent as a null extra.
        if (ctx instanceof ProductDetailActivityBB2) {
            this.mSlugInfo = ((ProductDetailActivityBB2) ctx).getSlugInfo();
        }
        this.selectedProductSkuId = selectedProductSkuId;
    }

    @Override
    public void onClick(View v) {
        if (ctx == null) {
            return;
        }
        // A null or empty image list makes the click do nothing: no zoom screen opens and no event
        // is logged.
        if (largeImageUrlList != null && largeImageUrlList.size() != 0) {
            int pos = 0;
            Intent intent = new Intent(ctx, PDImageZoomActivityBB2.class);
            intent.putExtra("ACTIVITY_TITLE", this.title);
            intent.putExtra("IMAGE_URL_LIST", this.largeImageUrlList);
            intent.putExtra("food_type", this.productFoodType);
            intent.putExtra("slug_info", this.mSlugInfo);
            intent.putExtra("sku_id", this.selectedProductSkuId);
            // The pos tag is optional here; without it the zoom opens at the first image, index 0.
            if ( v.getTag(R.id.pos)!=null){
             pos = (int) v.getTag(R.id.pos);
            }
            intent.putExtra("SELECTED_POSITION", pos);
            ctx.startActivityForResult(intent, 1406);
            ProductDetailsSnowplowEventBB2.logProductImageClicked(selectedProductSkuId,pos);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        if (ctx == null) {
            return;
        }
        if (largeImageUrlList != null && largeImageUrlList.size() != 0) {
            // Unlike onClick, the slider must carry a pos tag, since unboxing a missing tag into
            // an int throws.
            int pos = (int) slider.getTag(R.id.pos);
            Intent intent = new Intent(ctx, PDImageZoomActivityBB2.class);
            intent.putExtra("ACTIVITY_TITLE", title);
            intent.putExtra("IMAGE_URL_LIST", largeImageUrlList);
            intent.putExtra("SELECTED_POSITION", pos);
            intent.putExtra("food_type", this.productFoodType);
            intent.putExtra("slug_info", this.mSlugInfo);
            intent.putExtra("sku_id", this.selectedProductSkuId);
            ctx.startActivityForResult(intent, 1406);
            ProductDetailsSnowplowEventBB2.logProductImageClicked(selectedProductSkuId, pos);
        }
    }

    /**
     * Replaces the images and food type used by later clicks; title, slug info and SKU id keep
     * their constructor values.
     */
    public void setLargeImageUrlList(ArrayList largeImageUrlList, @NonNull String productFoodType) {
        this.largeImageUrlList = largeImageUrlList;
        this.productFoodType = productFoodType;
    }
}
