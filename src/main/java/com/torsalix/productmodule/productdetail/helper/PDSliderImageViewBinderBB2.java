/*
 * Binds the image slider area of a product detail screen. This covers a swipe pager of large
 * images, a thumbnail strip kept in step with it, and overlays for availability, food type,
 * cosmetic shade count and a "Bought by you" note. bindSliderImageView is the entry point: it
 * stores its arguments in fields, then runs the availability, image, offer, food type and
 * annotation steps in that order. The shade-count label opens a shades sheet whose delegate is
 * this binder, so a pick comes back through onRecycleViewClick and swapWithChildProduct, which
 * rebind from the stored fields. The pager and strip are linked by a scroll listener and a touch
 * listener that are replaced rather than stacked on each rebind, and existing adapters are reused
 * and refilled.
 */
package com.torsalix.productmodule.productdetail.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.torsalix.bb2coreModule.analytics.snowplow.ProductDetailsSnowplowEventBB2;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.AdditionalAttrsBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.AdditionalInfoBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.view.scrollsnaphelper.SnapOnScrollListener;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.interfaces.ScrollToSectionItemListenerBB2;
import com.torsalix.productmodule.productdetail.click.PdImageZoomClickListenerBB2;
import com.torsalix.productmodule.productdetail.delegate.CosmeticPackSizeDelegate;
import com.torsalix.productmodule.productdetail.fragment.CosmeticShadesFragmentBB2;
import com.torsalix.productmodule.productdetail.viewholder.ProductImageSliderViewHolderBB2;
import com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PDSliderImageViewBinderBB2 implements CosmeticPackSizeDelegate {

    /**
     * These fields are assigned only by bindSliderImageView and read back by swapWithChildProduct,
     * so a shade pick that arrives before the first bind would find them null.
     */
    private BaseActivityBB2 mContext;
    private ProductImageSliderViewHolderBB2 mProductImageSliderViewHolderBB2;
    private ProductBB2 selectedProductBB2, parentProductBB2;
    private String baseImgUrl;
    private ScrollToSectionItemListenerBB2 mScrollToSectionItemListenerBB2;
    private ProductDetailViewModelBB2 mProductDetailViewModelBB2;
    /**
     * Kept so the next render can remove the listeners the previous render added; otherwise each
     * rebind would add another scroll listener and touch listener, and one swipe or tap would run
     * the sync and analytics several times.
     */
    private SnapOnScrollListener mImageSnapScrollListener;
    private RecyclerTouchListener mThumbnailTouchListener;

    /*Image funtions start*/

    // This is when user select/swipe any image on product image only
    private static PdImageZoomClickListenerBB2 getPdImageZoomClickListener(
            Activity context, ProductBB2 selectedProductBB2, ArrayList<String> imageUrl) {

        // The food type comes from the subtype in the product's additional attributes when they
        // and the food type info exist, and otherwise stays null.
        String foodType = null;

        boolean hasAdditionalAttrs = selectedProductBB2.hasAdditionalAttrs();
        AdditionalInfoBB2 foodTypeInfo =
                hasAdditionalAttrs ? selectedProductBB2.getAdditionalAttrsBB2().getFoodTypeInfo() : null;
        if (foodTypeInfo != null) {
            foodType = foodTypeInfo.getSubType();
        }

        // The listener is first built with the product's own large image URLs, then
        // setLargeImageUrlList replaces them with the list the adapter passes in, which holds the
        // base-prefixed URLs the pager shows.
        PdImageZoomClickListenerBB2 pdImageZoomClickListener = new PdImageZoomClickListenerBB2(
                context, null,
                selectedProductBB2.getLargeImageUrlList(),
                foodType,
                selectedProductBB2.getSkuId());

        pdImageZoomClickListener.setLargeImageUrlList(imageUrl, foodType);

        return pdImageZoomClickListener;
    }

    // Util funtions
    private void renderProductImageRecyclerView(
            BaseActivityBB2 context, ProductImageSliderViewHolderBB2 mProductImageSliderViewHolderBB2,
            @NonNull ProductBB2 selectedProductBB2, String baseImgUrl) {

        // The large recycler is the swipe pager and the horizontal one is the thumbnail strip;
        // both come from the view holder on every call.
        RecyclerView productLargeImageRecyclerView = mProductImageSliderViewHolderBB2.getProductLargeImageRecyclerView();
        RecyclerView productImageHorizontalRecyclerView = mProductImageSliderViewHolderBB2.getProductImageHorizontalRecyclerView();

        ArrayList<String> allLargeImages = selectedProductBB2.getLargeImageUrlList();

        // A new list is built on each call. When a base is given, relative paths get it in front:
        // with base B, "p/1.jpg" becomes B + "p/1.jpg", while any entry starting with "http" is
        // kept as is. A null or empty source leaves the list empty, so both adapters end up with
        // zero items.
        ArrayList<String> largeImagesList = new ArrayList<>();
        if (allLargeImages != null && !allLargeImages.isEmpty()) {
            for (String imageUrl : allLargeImages) {
                if (!TextUtils.isEmpty(baseImgUrl) && !imageUrl.startsWith("http"))
                    imageUrl = baseImgUrl + imageUrl;
                largeImagesList.add(imageUrl);
            }
        }

        // The first render creates the adapter. Later renders reuse it: they refill its list in
        // place and point it at the new selected product, so click listeners built on later binds
        // use that product. They also jump back to the first image.
        if (productLargeImageRecyclerView.getAdapter() == null) {
            RecyclerLargeImageScrollAdapter recyclerLargeImageScrollAdapter =
                    new RecyclerLargeImageScrollAdapter(context, selectedProductBB2, largeImagesList);
            productLargeImageRecyclerView.setAdapter(recyclerLargeImageScrollAdapter);
        } else {
            RecyclerLargeImageScrollAdapter rAdapter = (RecyclerLargeImageScrollAdapter) productLargeImageRecyclerView.getAdapter();
            rAdapter.updateDataSource(largeImagesList);
            rAdapter.selectedProductBB2 = selectedProductBB2;
            rAdapter.notifyDataSetChanged();
            productLargeImageRecyclerView.scrollToPosition(0);
        }

        /*Hide product image thumbnail recycler view if image count is 1*/
        boolean singleImage = largeImagesList.size() == 1;
        // With exactly one image the strip is removed from layout; with zero or several images it
        // stays visible.
        productImageHorizontalRecyclerView.setVisibility(singleImage ? View.GONE : View.VISIBLE);

        if (productImageHorizontalRecyclerView.getAdapter() == null) {
            // On a first render both adapters are handed the same largeImagesList instance, so
            // later updateDataSource calls on each clear and refill that one shared list; both
            // still end with the new URLs.
            ProductImagesRecyclerAdapter productImagesRecyclerAdapter =
                    new ProductImagesRecyclerAdapter(new WeakReference<Context>(context), largeImagesList);
            productImageHorizontalRecyclerView.setAdapter(productImagesRecyclerAdapter);
        } else {
            ProductImagesRecyclerAdapter pAdapter = (ProductImagesRecyclerAdapter) productImageHorizontalRecyclerView.getAdapter();
            pAdapter.updateDataSource(largeImagesList);
            // Selection resets to 0 to match the pager, which was also scrolled back to its first
            // page above.
            pAdapter.setCurrentSelectedPosition(0);
            pAdapter.notifyDataSetChanged();
            productImageHorizontalRecyclerView.scrollToPosition(0);
        }

        /*When user scrolls large image recycler, the relative position in the thumbnail view should be updated*/
        SnapHelper snapHelper = new PagerSnapHelper();
        // A RecyclerView holds one fling listener, and attachToRecyclerView throws if one is
        // already set. So the pager is attached only on the first render, and later renders leave
        // the earlier snap helper in place.
        if (productLargeImageRecyclerView.getOnFlingListener() == null) {
            /*Attach large image view to a snap helper*/
            snapHelper.attachToRecyclerView(productLargeImageRecyclerView);
        }

        /*Add on scroll listener to large image view to sync the selected thumbnail*/
        SnapOnScrollListener snapOnScrollListener = new SnapOnScrollListener(snapHelper,
                position -> {
                    // Runs when the snap listener reports a page position. The position is checked
                    // against the thumbnail count, so a negative or out-of-range value leaves the
                    // strip untouched.
                    ProductImagesRecyclerAdapter productImagesRecyclerAdapter =
                            (ProductImagesRecyclerAdapter) productImageHorizontalRecyclerView.getAdapter();
                    // The analytics call after this block is outside the check, so it is logged
                    // for every reported position with true; thumbnail taps below log with false.
                    if (productImagesRecyclerAdapter != null && position >= 0 && position < productImagesRecyclerAdapter.getItemCount()) {
                        // The highlight change and strip scroll are posted with a 100 ms delay on
                        // the current thread's looper, so they run in a later message rather than
                        // inside the scroll callback.
                        Handler handler = new Handler();
                        int finalPosition = position;
                        handler.postDelayed(() -> {
                            productImagesRecyclerAdapter.setCurrentSelectedPosition(finalPosition);
                            productImagesRecyclerAdapter.notifyDataSetChanged();

                            //scroll thumbnail image view recycler to index
                            productImageHorizontalRecyclerView.smoothScrollToPosition(finalPosition);
                        }, 100);
                    }

                    // trigger snowplow event
                    ProductDetailsSnowplowEventBB2.logProductImageScrolled(selectedProductBB2.getSkuId(), position, true);
                });
        // Removing the previous render's listener first keeps a single sync callback on the pager.
        if (mImageSnapScrollListener != null) {
            productLargeImageRecyclerView.removeOnScrollListener(mImageSnapScrollListener);
        }
        mImageSnapScrollListener = snapOnScrollListener;
        productLargeImageRecyclerView.addOnScrollListener(snapOnScrollListener);

        // Update the currentRecyclerPosition on click of productImageHorizontalRecyclerView view
        if (mThumbnailTouchListener != null) {
            productImageHorizontalRecyclerView.removeOnItemTouchListener(mThumbnailTouchListener);
        }
        // As with the scroll listener, the previous touch listener is removed above before this
        // one is added, so each thumbnail tap is handled once.
        mThumbnailTouchListener = new RecyclerTouchListener(context,
                productImageHorizontalRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                ProductImagesRecyclerAdapter adapter = (ProductImagesRecyclerAdapter) productImageHorizontalRecyclerView.getAdapter();
                if (adapter != null) {
                    // A tap on the thumbnail that is already highlighted returns before logging or
                    // scrolling, so repeat taps record no event.
                    if (adapter.getCurrentSelectedPosition() == position) //if already selected no need to go ahead
                        return;

                    // trigger snowplow event
                    ProductDetailsSnowplowEventBB2.logProductImageScrolled(selectedProductBB2.getSkuId(), position, false);

                    // After 100 ms the pager jumps to the tapped image without animation, and the
                    // strip highlight moves to it.
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        productLargeImageRecyclerView.scrollToPosition(position);
                        adapter.setCurrentSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                    }, 100);
                }
            }

            // Long presses on thumbnails are reported but do nothing here.
            @Override
            public void onLongClick(View view, int position) {
            }
        });
        productImageHorizontalRecyclerView.addOnItemTouchListener(mThumbnailTouchListener);
    }

    /*Image funtions end*/

    // Offer and Non Offer funtions

    /*Offer and SuperSaver funtions start*/
    private void setOffersAndSuperSale(Context context, ProductImageSliderViewHolderBB2 mProductImageSliderViewHolderBB2, ProductBB2 selectedProductBB2,
                                       ScrollToSectionItemListenerBB2 mScrollToSectionItemListenerBB2) {
        // Returns early on any null argument. Otherwise both the offers text and the super sale
        // container are hidden with INVISIBLE, whatever the product holds. Unlike GONE, this keeps
        // their space in the layout.
        if (context == null || selectedProductBB2 == null
                || mProductImageSliderViewHolderBB2 == null) {
            return;
        }

        TextView txtOffers = mProductImageSliderViewHolderBB2.getTxtOffers();
        View superSaleContainer = mProductImageSliderViewHolderBB2.getSuperSaleContainer();

        txtOffers.setVisibility(View.INVISIBLE);
        superSaleContainer.setVisibility(View.INVISIBLE);
    }
    /*Offer and SuperSaver funtions end*/

    // Annotation and Color Shades

    /*Annotation and Color Shades funtions start*/
    private void setProductAnnotationAndCosmeticColorShades(Context context, ProductImageSliderViewHolderBB2 mProductImageSliderViewHolderBB2,
                                                            @NonNull ProductBB2 parentProductBB2, @NonNull ProductBB2 selectedProductBB2,
                                                            ProductDetailViewModelBB2 mProductDetailViewModelBB2, String baseImgUrl) {
        // Returns early if the context, either product or the holder is null. The shade label and
        // the bought-by note are then decided independently, and their shared container is shown
        // when at least one of them is visible.
        if (context == null || selectedProductBB2 == null || parentProductBB2 == null || mProductImageSliderViewHolderBB2 == null) {
            return;
        }

        /*Set Color shade messages for cosmetic products*/
        boolean isColorShadeVisible = false;
        TextView txtColorShades = mProductImageSliderViewHolderBB2.getTxtColorShades();
        List<ProductBB2> siblingProductList = parentProductBB2.getAllProducts();
        // The count is the number of the parent's sibling products; a null list counts as 0, which
        // hides the label.
        int size = siblingProductList != null ? siblingProductList.size() : 0;
        if (txtColorShades != null) {
            if (selectedProductBB2.isCosmeticProduct() && size > 0) {
                // For a cosmetic product with, say, 4 siblings, 4 is formatted into the
                // color_shades_count string. A non-cosmetic product or zero siblings hides the
                // label with GONE.
                txtColorShades.setText(String.format(context.getString(R.string.color_shades_count), size));
                txtColorShades.setVisibility(View.VISIBLE);
                isColorShadeVisible = true;
                // The tap reads the activity from the clicked view, so that view's context must be
                // an AppCompatActivity. The sibling list is cast to ArrayList for newInstance, so
                // getAllProducts must return an ArrayList or the cast throws.
                txtColorShades.setOnClickListener(view -> {
                    AppCompatActivity mContext = (AppCompatActivity) view.getContext();
                    FragmentManager fm = mContext.getSupportFragmentManager();
                    CosmeticShadesFragmentBB2 frag =
                            CosmeticShadesFragmentBB2.newInstance((ArrayList<ProductBB2>) siblingProductList, parentProductBB2, selectedProductBB2, baseImgUrl);
                    // With this binder as the item click delegate, a shade picked in the sheet
                    // comes back to onRecycleViewClick.
                    frag.setItemClickDelegate(this);
                    frag.show(fm, CosmeticShadesFragmentBB2.class.getSimpleName());
                });
            } else
                txtColorShades.setVisibility(View.GONE);
        }

        // Social proof message (Bought by you)
        boolean isBbyandAnnotationVisible = false;
        TextView txtAnnotation = mProductImageSliderViewHolderBB2.getTxtAnnotation();
        if (txtAnnotation != null) {
            AdditionalAttrsBB2 additionalAttrs = selectedProductBB2.getAdditionalAttrsBB2();
            // The note text is the bbyLod attribute. When the attributes or that value are missing
            // or empty, the label goes INVISIBLE and keeps its space.
            String annotation = additionalAttrs != null ? additionalAttrs.getBbyLod() : null;
            if (!TextUtils.isEmpty(annotation)) {
                txtAnnotation.setVisibility(View.VISIBLE);
                txtAnnotation.setText(constructBbyMsg(annotation));
                txtAnnotation.setTextColor(ContextCompat.getColor(context, R.color.grey_4a));
                txtAnnotation.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(context, R.drawable.ic_item_bought_time), null, null, null);
                isBbyandAnnotationVisible = true;
            } else {
                txtAnnotation.setVisibility(View.INVISIBLE);
            }
        }

        // The container is removed from layout only when neither label was shown; a label missing
        // from the holder counts as not shown.
        View bbyAndCosmeticViewContainer = mProductImageSliderViewHolderBB2.getBbyAndCosmeticViewContainer();
        if (bbyAndCosmeticViewContainer != null) {
            bbyAndCosmeticViewContainer.setVisibility((isBbyandAnnotationVisible || isColorShadeVisible) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Every case-sensitive "On" is replaced with " -" and the result follows "Bought by you", so
     * "On Monday" becomes "Bought by you - Monday". Text with no "On", such as "2 weeks ago", gets
     * "Bought by you - " in front, giving "Bought by you - 2 weeks ago".
     */
    private String constructBbyMsg(String bought) {
        String messageBBY;
        if (bought.contains("On")) {
            messageBBY = "Bought by you" + bought.replaceAll("On", " -");
        } else {
            messageBBY = "Bought by you - " + bought;
        }
        return messageBBY;
    }
    /*Annotation and Color Shades funtions end*/

    // Availability Message

    /*Product Unavailability Message start*/
    private void setProductAvailability(Context context, ProductImageSliderViewHolderBB2 mProductImageSliderViewHolderBB2, ProductBB2 selectedProductBB2) {
        // Returns when the context, product or holder is null, and again below when either the
        // container or the text view is missing from the holder.
        if (context == null || selectedProductBB2 == null || mProductImageSliderViewHolderBB2 == null) {
            return;
        }

        View outOfStockViewContainer = mProductImageSliderViewHolderBB2.getOutOfStockViewContainer();
        TextView txtOutOfStockORNotForSale = mProductImageSliderViewHolderBB2.getTxtOutOfStockORNotForSale();

        if (outOfStockViewContainer == null || txtOutOfStockORNotForSale == null) {
            return;
        }

        // Codes are compared without regard to case. "A" hides the banner, while "O", "NA" and "N"
        // each show it with their own string. A null, empty or unknown code hides it as "A" does,
        // and the text is cleared whenever the banner is hidden.
        String availabilityStatus = selectedProductBB2.getAvailabilityStatus();
        //sku status is A   :- means we can proceed
        //sku status is O   :- means product is out of stock
        //sku status is N   :- means product is not for sale
        //sku status is NA  :- means product is not available
        if (!TextUtils.isEmpty(availabilityStatus) && availabilityStatus.equalsIgnoreCase("A")) {
            outOfStockViewContainer.setVisibility(View.GONE);
            txtOutOfStockORNotForSale.setVisibility(View.GONE);
            txtOutOfStockORNotForSale.setText("");
        } else if (!TextUtils.isEmpty(availabilityStatus) && availabilityStatus.equalsIgnoreCase("O")) {
            outOfStockViewContainer.setVisibility(View.VISIBLE);
            txtOutOfStockORNotForSale.setVisibility(View.VISIBLE);
            txtOutOfStockORNotForSale.setText(context.getString(R.string.out_of_stock));
        } else if (!TextUtils.isEmpty(availabilityStatus) && availabilityStatus.equalsIgnoreCase("NA")) {
            outOfStockViewContainer.setVisibility(View.VISIBLE);
            txtOutOfStockORNotForSale.setVisibility(View.VISIBLE);
            txtOutOfStockORNotForSale.setText(context.getString(R.string.product_status_not_available));
        } else if (!TextUtils.isEmpty(availabilityStatus) && availabilityStatus.equalsIgnoreCase("N")) {
            outOfStockViewContainer.setVisibility(View.VISIBLE);
            txtOutOfStockORNotForSale.setVisibility(View.VISIBLE);
            txtOutOfStockORNotForSale.setText(context.getString(R.string.not_for_sale));
        } else {
            outOfStockViewContainer.setVisibility(View.GONE);
            txtOutOfStockORNotForSale.setVisibility(View.GONE);
            txtOutOfStockORNotForSale.setText("");
        }
    }
    /*Product Unavailability Message end*/

    /*Food Type functions start*/
    private void setProductFoodTypeImage(Context context, ProductImageSliderViewHolderBB2 mProductImageSliderViewHolderBB2, @NonNull ProductBB2 selectedProductBB2) {
        // Returns early on a null argument. The subtype comes from the product's additional
        // attributes, and missing attributes or food type info give null. It is handed to the
        // public overload, which also copes with a missing image view.
        if (context == null || selectedProductBB2 == null || mProductImageSliderViewHolderBB2 == null) {
            return;
        }

        /*Set Food Type image */
        ImageView imgProductFoodType = mProductImageSliderViewHolderBB2.getImgProductFoodType();
        String subType = null;
        AdditionalAttrsBB2 additionalAttrsBB2 = selectedProductBB2.getAdditionalAttrsBB2();
        AdditionalInfoBB2 foodTypeInfo = additionalAttrsBB2 != null ? additionalAttrsBB2.getFoodTypeInfo() : null;
        if (foodTypeInfo != null) {
            subType = foodTypeInfo.getSubType();
        }
        setProductFoodTypeImage(imgProductFoodType, subType);
    }
    /*Food Type functions end*/
    public void bindSliderImageView(BaseActivityBB2 mContext, ProductImageSliderViewHolderBB2 mProductImageSliderViewHolderBB2, @NonNull ProductBB2 parentProductBB2,
                                    @NonNull ProductBB2 selectedProductBB2, String baseImgUrl,
                                    ScrollToSectionItemListenerBB2 mScrollToSectionItemListenerBB2, ProductDetailViewModelBB2 mProductDetailViewModelBB2) {
        // Returns without touching views or fields if the activity, holder or either product is
        // null, so a call rejected here leaves the state of the previous bind in place.
        if (mContext == null || mProductImageSliderViewHolderBB2 == null || selectedProductBB2 == null || parentProductBB2 == null) {
            return;
        }

        // Stored so that swapWithChildProduct can rebind later with only a new selected product.
        this.mContext = mContext;
        this.mProductImageSliderViewHolderBB2 = mProductImageSliderViewHolderBB2;
        this.parentProductBB2 = parentProductBB2;
        this.selectedProductBB2 = selectedProductBB2;
        this.baseImgUrl = baseImgUrl;
        this.mScrollToSectionItemListenerBB2 = mScrollToSectionItemListenerBB2;
        this.mProductDetailViewModelBB2 = mProductDetailViewModelBB2;

        /*Product Unavailability Message*/
        setProductAvailability(mContext, mProductImageSliderViewHolderBB2, selectedProductBB2);

        // Image Funtionality
        renderProductImageRecyclerView(mContext, mProductImageSliderViewHolderBB2, selectedProductBB2, baseImgUrl);

        // Offer and Super Saver
        setOffersAndSuperSale(mContext, mProductImageSliderViewHolderBB2, selectedProductBB2, mScrollToSectionItemListenerBB2);

        /*Set Food Type image */
        setProductFoodTypeImage(mContext, mProductImageSliderViewHolderBB2, selectedProductBB2);

        /*Annotation and Color Shades*/
        setProductAnnotationAndCosmeticColorShades(mContext, mProductImageSliderViewHolderBB2, parentProductBB2, selectedProductBB2,
                mProductDetailViewModelBB2, baseImgUrl);
    }

    // cosmetic pack size click
    @Override
    public void onRecycleViewClick(ProductBB2 product) {
        // Picks of unavailable products are ignored. Otherwise the parent records the chosen SKU
        // before the rebind. An earlier bindSliderImageView is needed, since parentProductBB2 is
        // dereferenced here.
        if (!product.isAvailable())
            return;

        //update selected product id in parent cosmetic product
        parentProductBB2.setSelectedChildProductSkuId(product.getSkuId());

        //swap parent data with respect to selected sku id
        swapWithChildProduct(product);
    }

    /**
     * Rebinds the whole slider for the chosen product, reusing every other argument stored by the
     * last bind.
     */
    public void swapWithChildProduct(ProductBB2 product) {

        // When the chosen SKU equals the parent's, the parent object itself becomes the selected
        // product instead of the passed one. The chosen SKU must be non-null because equals is
        // called on it.
        selectedProductBB2 = product.getSkuId().equals(parentProductBB2.getSkuId()) ? parentProductBB2 : product;

        bindSliderImageView(mContext, mProductImageSliderViewHolderBB2, parentProductBB2, selectedProductBB2,
                baseImgUrl, mScrollToSectionItemListenerBB2, mProductDetailViewModelBB2);
    }

    /*Inner static class Singleton for Cosmetic Product*/
    public static class PDCosmeticProductSingleton {
        /**
         * One process-wide instance holds a single product that callers set, read and clear. The
         * field is volatile so other threads see the assigned instance.
         */
        private volatile static PDCosmeticProductSingleton sInstance;
        private ProductBB2 productBB2;

        /**
         * The instance is created lazily on the first call, inside a lock on the class.
         */
        public static PDCosmeticProductSingleton getInstance() {
            if (sInstance == null) {
                synchronized (PDCosmeticProductSingleton.class) {
                    sInstance = new PDCosmeticProductSingleton();
                }
            }
            return sInstance;
        }

        /**
         * Clears the held product and then returns the field, so the result is always null.
         */
        public ProductBB2 clearProductObject() {
            this.productBB2 = null;
            return productBB2;
        }

        public ProductBB2 getProductBB2() {
            return productBB2;
        }

        public void setProductBB2(ProductBB2 productBB2) {
            this.productBB2 = productBB2;
        }
    }

    /*View holder and adapter for Image in Product Detail*/
    public static class ProductImagesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * imageUrl is the list passed to the constructor and is refilled in place by
         * updateDataSource. currentSelectedPosition marks the highlighted thumbnail and starts at
         * 0.
         */
        private final ArrayList<String> imageUrl;
        private final int productImageThumbSize;
        private int currentSelectedPosition = 0;

        public ProductImagesRecyclerAdapter(WeakReference<Context> weakRefContext, ArrayList<String> imageUrl) {
            // The weakly referenced context is read at once, so it must still be alive when the
            // adapter is built. The thumbnail size comes from a dimension resource once and is
            // reused for every bind.
            this.productImageThumbSize = weakRefContext.get().getResources().getDimensionPixelSize(R.dimen.pd_activity_product_image_thumb_size);
            this.imageUrl = imageUrl;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v;
            // The SDK variant of the item layout is used when SdkHelper reports BB2 as initialised
            // for this context.
            if (SdkHelper.INSTANCE.isBB2Initialised(viewGroup.getContext())) {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pd_image_zoom_items_sdk, viewGroup, false);
            } else {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pd_image_zoom_items, viewGroup, false);
            }
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ProductImagesRecyclerAdapter.ViewHolder itemRowHolder = (ProductImagesRecyclerAdapter.ViewHolder) holder;
            FrameLayout productImageContainer = itemRowHolder.productImageContainer;
            ImageView productImageView = itemRowHolder.productImageView;
            if (productImageView != null) {
                // Clipping to the outline makes the image follow the item's outline shape.
                // Thumbnails load at the fixed thumbnail size, with a small loading drawable shown
                // meanwhile.
                productImageView.setClipToOutline(true);

                BBUtilsBB2.displayAsyncImage(productImageView, imageUrl.get(position),
                        true, R.drawable.loading_small, productImageThumbSize, productImageThumbSize);
                /*set background for selected and not selected image*/
                if (productImageContainer != null) {
                    // setSelected sets the view's selected state, so a state-based background
                    // highlights only the item at currentSelectedPosition. After changing the
                    // position, callers call notifyDataSetChanged so rows rebind.
                    productImageContainer.setSelected(position == currentSelectedPosition);
                }
            }
        }

        @Override
        public int getItemCount() {
            return imageUrl.size();
        }

        /**
         * Replaces the contents of the adapter's own list rather than swapping the reference; the
         * caller must notify the adapter afterwards.
         */
        public void updateDataSource(ArrayList<String> newData) {
            imageUrl.clear();
            imageUrl.addAll(newData);
        }

        public int getCurrentSelectedPosition() {
            return currentSelectedPosition;
        }

        public void setCurrentSelectedPosition(int currentSelectedPosition) {
            this.currentSelectedPosition = currentSelectedPosition;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView productImageView;
            public FrameLayout productImageContainer;

            public ViewHolder(View view) {
                super(view);
                // Either view may be absent from the inflated layout, which is why
                // onBindViewHolder checks both for null.
                this.productImageView = view.findViewById(R.id.productImageView);
                this.productImageContainer = view.findViewById(R.id.productImageContainer);
            }
        }
    }

    public static class RecyclerLargeImageScrollAdapter extends
            RecyclerView.Adapter<RecyclerLargeImageScrollAdapter.ImageScrollViewHolder> {
        private final ArrayList<String> imageUrl;
        private int currentSelectedPosition;
        private Activity context;
        /**
         * Reassigned by the binder on rebind, so rows bound after that build their click listeners
         * for the new product.
         */
        private ProductBB2 selectedProductBB2;

        public RecyclerLargeImageScrollAdapter(Activity context, ProductBB2 selectedProductBB2, ArrayList<String> imageUrl) {
            this.context = context;
            this.selectedProductBB2 = selectedProductBB2;
            this.imageUrl = imageUrl;
        }

        public void updateDataSource(ArrayList<String> newData) {
            imageUrl.clear();
            imageUrl.addAll(newData);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageScrollViewHolder holder, final int position) {
            View itemView = holder.itemView;
            // The position is stored as a tag under R.id.pos on the item view. Each bind attaches
            // a new zoom click listener built from the current product and URL list.
            itemView.setTag(R.id.pos, position);
            itemView.setOnClickListener(PDSliderImageViewBinderBB2
                    .getPdImageZoomClickListener(this.context, selectedProductBB2, imageUrl));
            ImageView img = holder.staticImageView;
            if (img != null) {
                BBUtilsBB2.displayAsyncImage(img, imageUrl.get(position),
                        true, R.drawable.loading_small, 0, 0, true);
            }
        }

        @NonNull
        @Override
        public RecyclerLargeImageScrollAdapter.ImageScrollViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.slider_static_image_row, viewGroup, false);
            return new RecyclerLargeImageScrollAdapter.ImageScrollViewHolder(v);
        }

        public int getCurrentSelectedPosition() {
            return currentSelectedPosition;
        }

        @Override
        public int getItemCount() {
            return imageUrl.size();
        }

        public void setCurrentSelectedPosition(int currentSelectedPosition) {
            this.currentSelectedPosition = currentSelectedPosition;
        }

        public class ImageScrollViewHolder extends RecyclerView.ViewHolder {
            public ImageView staticImageView;

            public ImageScrollViewHolder(View view) {
                super(view);
                staticImageView = view.findViewById(R.id.staticImageView);
            }
        }
    }

    /*Recycler View click listener*/
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Turns raw touches on a RecyclerView into item taps and long presses reported to a
         * ClickListener.
         */
        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // Because onSingleTapUp returns true, the detector's onTouchEvent returns true on the
            // up event of a single tap; onInterceptTouchEvent relies on that to recognise a tap.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The long press is looked up at the press point, so a press over empty space
                    // reports nothing.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildLayoutPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // The && stops at a null child, so the detector only sees events that land on an item.
            // A click is reported when it completes a tap. Returning false means the RecyclerView
            // never takes over the gesture here, so scrolling and the item's own handling go on.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            return false;
        }

        /**
         * Left empty: onInterceptTouchEvent always returns false, so the RecyclerView does not
         * route the gesture's events here.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Callbacks for taps and long presses on an item, with the position the RecyclerView reports
     * for the touched child.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /*function to badge for item category*/
    public void setProductFoodTypeImage(ImageView productFoodTypeImg, @Nullable String category) {
        // Does nothing for a null view. The category is lowercased, so "Non-Veg" picks the non-veg
        // icon. "veg", "non-veg" and "egg" show their icons, and any other value, null or empty
        // hides the badge with GONE.
        if (productFoodTypeImg == null) return;
        if (!TextUtils.isEmpty(category)) {
            // Visibility is set before the switch, so the default branch has to hide the badge
            // again for unknown values.
            productFoodTypeImg.setVisibility(View.VISIBLE);
            switch (category.toLowerCase()) {
                case "veg":
                    productFoodTypeImg.setImageDrawable(ContextCompat.getDrawable(productFoodTypeImg.getContext(), R.drawable.veg_icon));
                    break;
                case "non-veg":
                    productFoodTypeImg.setImageDrawable(ContextCompat.getDrawable(productFoodTypeImg.getContext(), R.drawable.non_veg_icon_uiv5));
                    break;
                case "egg":
                    productFoodTypeImg.setImageDrawable(ContextCompat.getDrawable(productFoodTypeImg.getContext(), R.drawable.ic_food_type_egg_square));
                    break;
                default:
                    productFoodTypeImg.setVisibility(View.GONE);
                    break;
            }
        } else {
            productFoodTypeImg.setVisibility(View.GONE);
        }
    }
}
