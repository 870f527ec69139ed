/*
 * Shows a cosmetic product's colour shades (the parent product plus its variants) in a two-column
 * grid, and lets the user pick one to see its images, title, availability and basket controls. The
 * product comes from a shared singleton holder rather than the intent, and the singleton is
 * cleared in onDestroy. onCreate must build the view model and the view holder before
 * setupDataObserver, because the observers write straight into the holder's views.
 * selectedProductBB2 is the state shared by the adapter, the footer logic, the save-for-later and
 * notify-me callbacks, and finish, which hands the chosen SKU back to the caller. Cart and
 * notify-me results arrive through view-model live data and re-render the footer buttons.
 */
package com.torsalix.productmodule.cosmetic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ProductDetailsSnowplowEventBB2;
import com.torsalix.bb2coreModule.analytics.snowplow.annotation.SnowplowEventTrackingAttributes;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.slider.Indicators.PagerIndicator;
import com.torsalix.bb2coreModule.commonsectionview.section.slider.SliderLayout;
import com.torsalix.bb2coreModule.commonsectionview.section.slider.SliderTypes.BaseSliderView;
import com.torsalix.bb2coreModule.commonsectionview.section.slider.SliderTypes.PdSliderViewBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.cosmetic.viewmodel.ProductDetailCosmeticViewModelBB2;
import com.torsalix.productmodule.productdetail.helper.PDSliderImageViewBinderBB2;
import com.torsalix.productmodule.productdetail.listener.NotifyMeOnClickListenerBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewHolderBB2;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;

/**
 * Hilt entry point that also serves as the click listener for the saved, save-for-later and
 * notified views. onClick acts only on the save-for-later id; clicks on the other two views reach
 * it and do nothing.
 */
@SnowplowEventTrackingAttributes(DeferredEvent = "true")
@AndroidEntryPoint
public class PDCosmeticProductsActivityBB2 extends Hilt_PDCosmeticProductsActivityBB2 implements View.OnClickListener {
    /**
     * These two lists run in parallel with mProductBB2.getAllProducts() once onCreate has put the
     * parent at index 0, and the adapter reads all three at the same position. A URL entry is null
     * for an item that is not a cosmetic product.
     */
    private ArrayList<String> mColorShadeUrlList;
    private ArrayList<String> mColorShadeNameList;
    /**
     * Prefix for relative image paths. It is used for both the shade thumbnails and the slider
     * images.
     */
    private String baseImageUrl;
    /**
     * Read once in onCreate. It is the key for the locally stored save-for-later SKUs.
     */
    private String cityId;
    /**
     * Parent product taken from the singleton. onCreate inserts it at index 0 of its own
     * getAllProducts() list.
     */
    private ProductBB2 mProductBB2;
    /**
     * The shade currently shown. It is set by the onCreate loop and again whenever the adapter
     * binds the selected cell. It is read by finish, the save-for-later call, the notify-me toast
     * and the progress-bar updates.
     */
    private ProductBB2 selectedProductBB2;
    private ProductDetailCosmeticViewModelBB2 viewModelBB2;
    private CosmeticActivityViewHolderBB2 cosmeticActivityViewHolderBB2;

    /**
     * Of these keys, only INTENT_KEY_SELECTED_PRODUCT_SKU is read in this class.
     */
    public static final String INTENT_KEY_PRODUCT_STRING = "PRODUCT-STRING";
    public static final String INTENT_KEY_PRODUCT = "PRODUCT";
    public static final String INTENT_KEY_SELECTED_PRODUCT_SKU = "SELECTED_PRODUCT_SKU";


    public ProductDetailCosmeticViewModelBB2 getViewModelBB2() {
        return viewModelBB2;
    }

    @Nullable
    @Override
    public String getCurrentScreenName() {
        return "pd";
    }

    /**
     * Left empty, so this screen adds no menu items.
     */
    @Override
    public void setOptionsMenu(Menu menu) {

    }

    /**
     * Non-static holder that looks up every view through the activity's findViewById, not through
     * the view passed in. It therefore relies on the activity's layout already existing when it is
     * constructed, and onCreate builds it only after super.onCreate.
     */
    public class CosmeticActivityViewHolderBB2 extends ProductViewHolderBB2 {
        /**
         * These field initialisers run after super(view, viewModelBB2) returns and before the
         * constructor body.
         */
        private SliderLayout productImageSlider = PDCosmeticProductsActivityBB2.this.findViewById(R.id.product_image_slider);
        private RecyclerView gridView = PDCosmeticProductsActivityBB2.this.findViewById(R.id.color_shades_grid);
        private TextView colorShadesCount;
        private TextView textOos;
        private View dividerOOs;
        private View viewIncDec;
        private View viewSfl;
        private View viewSaved;
        private TextView textViewSaved;
        private View viewNotifyMe;
        private View viewNotified;
        private View viewAddToBasket;
        private ProgressBar basketAddProgressBar;
        private View layoutFooter;

        public CosmeticActivityViewHolderBB2(View view, BaseViewModelBB2 viewModelBB2) {
            super(view, viewModelBB2);
            gridView.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
            colorShadesCount = PDCosmeticProductsActivityBB2.this.findViewById(R.id.color_shades_count);
            viewIncDec = PDCosmeticProductsActivityBB2.this.findViewById(R.id.view_inc_dec);
            textOos = PDCosmeticProductsActivityBB2.this.findViewById(R.id.text_oos);
            dividerOOs = PDCosmeticProductsActivityBB2.this.findViewById(R.id.divider_oos);
            viewSfl = PDCosmeticProductsActivityBB2.this.findViewById(R.id.view_sfl);
            viewSaved = PDCosmeticProductsActivityBB2.this.findViewById(R.id.view_saved);
            textViewSaved = PDCosmeticProductsActivityBB2.this.findViewById(R.id.text_saved);
            viewNotifyMe = PDCosmeticProductsActivityBB2.this.findViewById(R.id.view_notify_me);
            viewNotified = PDCosmeticProductsActivityBB2.this.findViewById(R.id.view_notified);
            basketAddProgressBar = PDCosmeticProductsActivityBB2.this.findViewById(R.id.add_to_basket_basket_progress);
            colorShadesCount = PDCosmeticProductsActivityBB2.this.findViewById(R.id.color_shades_count);
            layoutFooter = PDCosmeticProductsActivityBB2.this.findViewById(R.id.layout_footer);
        }

        /**
         * Looks the view up again and re-attaches its click listener on every call. It is called
         * many times from setBasketAndAvailabilityViews and the cart observer, so the listener is
         * always in place.
         */
        public View getViewAddToBasket() {
            this.viewAddToBasket = PDCosmeticProductsActivityBB2.this.findViewById(R.id.view_add_to_basket);
            if (viewAddToBasket != null) {
                // Adding to basket is delegated to the increment button
                viewAddToBasket.setOnClickListener(view -> {
                        // Adding to the basket reuses the increment button's own handler via
                        // callOnClick. The progress bar shown here is hidden again by the cart
                        // observer in setupDataObserver.
                        if (getViewIncBasketQty() != null) {
                            getViewIncBasketQty().callOnClick();
                            if (basketAddProgressBar != null) {
                                basketAddProgressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                );
            }
            return viewAddToBasket;
        }

        /**
         * These three overrides only delegate to the base holder. The activity calls them to
         * toggle the quantity controls.
         */
        @Override
        public TextView getTxtInBasket() {
            return super.getTxtInBasket();
        }

        @Override
        public View getViewDecBasketQty() {
            return super.getViewDecBasketQty();
        }

        @Override
        public View getViewIncBasketQty() {
            return super.getViewIncBasketQty();
        }
    }

    /**
     * Grid adapter for the shade cells. Binding the selected cell also refreshes the product
     * details above the grid.
     */
    public class CosmeticViewAdapter extends RecyclerView.Adapter {
        /**
         * Holds -1 until resolved. onCreate sets 0 when no SKU was requested. Otherwise the first
         * bind whose item SKU equals the view model's selected SKU sets it. A click sets it
         * directly.
         */
        private int selectedPosition = -1;
        private Context mContext;

        public CosmeticViewAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_color_shade, parent, false);
            return new PDCosmeticViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Full thumbnail URL, made of the base URL plus the item's relative shade path.
            String colorShadeUrl = baseImageUrl + mColorShadeUrlList.get(position);
            ImageView colorShade = ((PDCosmeticViewHolder) holder).colorShade;
            TextView colorShadeName = ((PDCosmeticViewHolder) holder).colorShadeName;

            BBUtilsBB2.displayAsyncImage(colorShade, colorShadeUrl);
            colorShadeName.setText(mColorShadeNameList.get(position));

            // Worked example: the selected SKU belongs to the item at index 3 and selectedPosition
            // is -1, so binding position 3 sets selectedPosition to 3. After that this check never
            // fires again, because the position is no longer -1.
            if ((selectedPosition == -1) && (getViewModelBB2().getSelectedSkuId().equals(mProductBB2.getAllProducts().get(position).getSkuId()))) {
                selectedPosition = position;
            }
            // Holders are recycled, so both alphas are reset first. Otherwise a cell dimmed to 0.7
            // for an unavailable item would stay dim after being reused for an available one.
            colorShade.setAlpha(1.0f);
            holder.itemView.setAlpha(1.0f);
            ProductBB2 product = mProductBB2.getAllProducts().get(position);

            // Binding the selected cell also sets selectedProductBB2, rebinds the title, slider
            // and out-of-stock label, and gives the product to the basket holder. Every full
            // rebind therefore refreshes the detail area too.
            if (position == selectedPosition) {
                holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.background_color_shade_selected));
                selectedProductBB2 = mProductBB2.getAllProducts().get(position);
                bindSelectedSkuDetails(product);
                cosmeticActivityViewHolderBB2.setProduct(selectedProductBB2);
            } else {
                holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.background_color_shade));
            }

            // Out-of-stock badge inside the cell, shown only when product.isAvailable() is false.
            ImageView imageViewIsOOS = ((ImageView) (holder.itemView.findViewById(R.id.image_oos)));
            if (product.isAvailable()) {
                imageViewIsOOS.setVisibility(View.GONE);
            } else {
                // An unavailable selected cell gets its own selected-OOS background at full
                // opacity. Unavailable unselected cells are dimmed to 0.7 while the badge stays at
                // 1.0.
                if (position == selectedPosition) {
                    holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.background_color_shade_selected_oos));
                } else {
                    colorShade.setAlpha(0.7f);
                    holder.itemView.setAlpha(0.7f);
                    imageViewIsOOS.setAlpha(1.0f);
                }
                imageViewIsOOS.setVisibility(View.VISIBLE);
            }

            // On a click, the position and SKU are stored in the adapter and the view model, and
            // the footer is redrawn for that item. notifyDataSetChanged then rebinds every cell,
            // so the old highlight is cleared and the new cell binds the details. Finally the
            // shade click is logged.
            holder.itemView.setOnClickListener(view -> {
                selectedPosition = position;
                String skuId = mProductBB2.getAllProducts().get(position).getSkuId();
                getViewModelBB2().setSelectedSkuId(skuId);
                setBasketAndAvailabilityViews(mProductBB2.getAllProducts().get(position));
                notifyDataSetChanged();
                ProductDetailsSnowplowEventBB2.logShadeClickedForCosmeticShadeActivity(skuId);
            });
        }

        @Override
        public int getItemCount() {
            // The URL list has one entry per item in getAllProducts(), including null entries, so
            // it gives the cell count.
            return mColorShadeUrlList.size();
        }
    }

    /**
     * Holds the shade image and name views of one grid cell.
     */
    public static class PDCosmeticViewHolder extends RecyclerView.ViewHolder {

        public ImageView colorShade;
        public TextView colorShadeName;

        public PDCosmeticViewHolder(View itemView) {
            super(itemView);
            colorShade = itemView.findViewById(R.id.image_color_shade);
            colorShadeName = itemView.findViewById(R.id.color_shade_name);
        }
    }

    /**
     * Builds the slider from the selected product's large image URLs. A URL that already starts
     * with "http" is kept as it is. A relative path gets baseImageUrl prepended when that is
     * non-empty, so base B and path "x.jpg" become B + "x.jpg".
     */
    private void bindProductImageSliderView() {
        final ArrayList<String> images = new ArrayList<>();

        for (String imageUrl : selectedProductBB2.getLargeImageUrlList()) {
            if (!TextUtils.isEmpty(baseImageUrl) && !imageUrl.startsWith("http")) {
                imageUrl = baseImageUrl + imageUrl;
            }
            images.add(imageUrl);
        }

        // If the slider is missing, the URL list is built and then discarded.
        if (cosmeticActivityViewHolderBB2.productImageSlider == null)
            return;

        // With exactly one image, swiping is disabled. With zero or several, it stays enabled.
        if (images.size() == 1) {
            cosmeticActivityViewHolderBB2.productImageSlider.disableSwapping(true);
        } else {
            cosmeticActivityViewHolderBB2.productImageSlider.disableSwapping(false);
        }

        ArrayList<BaseSliderView> sliderViews = new ArrayList<>(images.size());
        int imageSize = getResources().getDimensionPixelSize(R.dimen.pd_m_image_size);

        int position = 0;
        for (String image : images) {
            BaseSliderView sliderView = new PdSliderViewBB2(this);
            sliderView.setScaleType(BaseSliderView.ScaleType.CenterInside);
            sliderView.image(image);
            sliderView.setHeight(imageSize).setWidth(imageSize);
            sliderViews.add(sliderView);
            // Each slide is tagged with its index, 0 to n-1, in image order.
            sliderView.setTag(R.id.pos, position++);
            sliderView.error(R.drawable.noimage);
        }
        cosmeticActivityViewHolderBB2.productImageSlider.changeSliders(sliderViews);
        // The page indicator is always hidden on this screen.
        cosmeticActivityViewHolderBB2.productImageSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);

    }

    /**
     * Called only from the adapter when it binds the selected cell. Status "NA", "O" and "N" each
     * show their own label and divider and dim the slider to 0.6, while "A" hides them and
     * restores full opacity. An empty or any other code leaves the views as the previous selection
     * left them.
     */
    private void bindSelectedSkuDetails(ProductBB2 product) {
        bindTitle();
        bindProductImageSliderView();
        String skuStatusCode = product.getAvailabilityStatus();
        if(cosmeticActivityViewHolderBB2.textOos != null) {
            if (!TextUtils.isEmpty(skuStatusCode)) {
                switch (skuStatusCode) {
                    case "NA":
                        cosmeticActivityViewHolderBB2.textOos.setText(getString(R.string.product_status_not_available));
                        cosmeticActivityViewHolderBB2.textOos.setVisibility(View.VISIBLE);
                        cosmeticActivityViewHolderBB2.dividerOOs.setVisibility(View.VISIBLE);
                        cosmeticActivityViewHolderBB2.productImageSlider.setAlpha(0.6f);
                        break;
                    case "A":
                        cosmeticActivityViewHolderBB2.textOos.setText("");
                        cosmeticActivityViewHolderBB2.textOos.setVisibility(View.GONE);
                        cosmeticActivityViewHolderBB2.dividerOOs.setVisibility(View.GONE);
                        cosmeticActivityViewHolderBB2.productImageSlider.setAlpha(1.0f);
                        break;
                    case "O":
                        cosmeticActivityViewHolderBB2.textOos.setText(getString(R.string.out_of_stock));
                        cosmeticActivityViewHolderBB2.textOos.setVisibility(View.VISIBLE);
                        cosmeticActivityViewHolderBB2.dividerOOs.setVisibility(View.VISIBLE);
                        cosmeticActivityViewHolderBB2.productImageSlider.setAlpha(0.6f);
                        break;
                    case "N":
                        cosmeticActivityViewHolderBB2.textOos.setText(getString(R.string.not_for_sale));
                        cosmeticActivityViewHolderBB2.textOos.setVisibility(View.VISIBLE);
                        cosmeticActivityViewHolderBB2.dividerOOs.setVisibility(View.VISIBLE);
                        cosmeticActivityViewHolderBB2.productImageSlider.setAlpha(0.6f);
                        break;
                }
            }
        }
    }

    /**
     * The title is "description, pack-and-weight" for the selected shade. When the description is
     * null, it falls back to getToolbarTitleText().
     */
    private void bindTitle() {
        String title;
        if (selectedProductBB2.getDescription() != null) {
            title = selectedProductBB2.getDescription() + ", " + selectedProductBB2.getPackDescAndWeight();
        } else {
            title = getToolbarTitleText();
        }
        setTitle(title);
    }

    /**
     * Order matters here: the view model, then the holder, then the observers, then the product
     * data, and last the grid and footer.
     */
    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        // Scoped to this activity, so a configuration change keeps the same view model.
        viewModelBB2 = new ViewModelProvider(this).get(ProductDetailCosmeticViewModelBB2.class);

        // The decor view is passed only to satisfy the base holder. The subclass still finds its
        // views through the activity.
        cosmeticActivityViewHolderBB2 = new CosmeticActivityViewHolderBB2(getWindow().getDecorView(), viewModelBB2);
        this.setupDataObserver();

        if (getToolbar() != null) {
            getToolbar().setNavigationIcon(R.drawable.icon_close);
            getToolbar().setBackgroundColor(getResources().getColor(R.color.grey_f7));
        }

        // The product is handed over through this singleton, not the intent. If it is null,
        // onCreate stops here and no grid adapter or footer state is set.
        PDSliderImageViewBinderBB2.PDCosmeticProductSingleton sharedInstance = PDSliderImageViewBinderBB2.PDCosmeticProductSingleton.getInstance();
        mProductBB2 = sharedInstance.getProductBB2();
        if (mProductBB2 == null)
            return;
        String selectedSkuId = getIntent().getStringExtra(INTENT_KEY_SELECTED_PRODUCT_SKU);


        getViewModelBB2().setParentProduct(mProductBB2);
        // A requested SKU is stored as is. Without one, the parent itself becomes the selected
        // product and SKU.
        if (!TextUtils.isEmpty(selectedSkuId)) {
            getViewModelBB2().setSelectedSkuId(selectedSkuId);
        } else {
            getViewModelBB2().setSelectedProduct(mProductBB2);
            getViewModelBB2().setSelectedSkuId(mProductBB2.getSkuId());
        }

        cityId = AuthParametersBB2.getInstance(this).getCityId();

        //adding parent product to list to iterate through in all products for binding grid view
        if (mProductBB2.getAllProducts() != null && !mProductBB2.getAllProducts().isEmpty()) {
            // Index 0 becomes the parent, so grid positions, the two lists built below and
            // getAllProducts() all line up.
            mProductBB2.getAllProducts().add(0, mProductBB2);
        }

        baseImageUrl = mProductBB2.getBaseImgUrl();

        mColorShadeNameList = new ArrayList<>();
        mColorShadeUrlList = new ArrayList<>();

        // Local index used only for the initial scroll. It is separate from the adapter's
        // selectedPosition.
        int selectedPosition = 0;
        // Without a requested sku the parent product is the selected one
        String skuToSelect = TextUtils.isEmpty(selectedSkuId) ? mProductBB2.getSkuId() : selectedSkuId;

        // Worked example: if skuToSelect equals the SKU at list index 2, then selectedProductBB2
        // becomes that item and selectedPosition becomes 2.
        for (int i = 0; i < mProductBB2.getAllProducts().size(); i++) {
            ProductBB2 item = mProductBB2.getAllProducts().get(i);
            mColorShadeNameList.add(item.getPackageDescription());
            if (item.isCosmeticProduct()) {
                // Cosmetic items add their shade image path. Other items add null so that indices
                // stay aligned with the name list.
                mColorShadeUrlList.add(item.getAdditionalAttrsBB2().getCosmeticAdditionalInfo().getImageUrl());
            } else {
                mColorShadeUrlList.add(null);
            }
            // Because selectedProductBB2 must still be null, the first matching item wins and
            // later duplicates are ignored.
            if (selectedProductBB2 == null && skuToSelect != null && skuToSelect.equals(item.getSkuId())) {
                selectedProductBB2 = item;
                selectedPosition = i;
            }
        }

        CosmeticViewAdapter adapter = new CosmeticViewAdapter(this);
        // With no requested SKU, the adapter highlights position 0, which is the parent inserted
        // above.
        if (TextUtils.isEmpty(selectedSkuId)) {
            adapter.selectedPosition = 0;
        }

        SP.setReferrerInPageContext("shades");

        // The count includes the parent, so a parent with four variants shows "5 Shades".
        String numberOfShadesString = mColorShadeUrlList.size() + " Shades";
        cosmeticActivityViewHolderBB2.colorShadesCount.setText(numberOfShadesString);
        cosmeticActivityViewHolderBB2.gridView.setAdapter(adapter);
        // Scrolls the grid so the matched shade is in view.
        cosmeticActivityViewHolderBB2.gridView.smoothScrollToPosition(selectedPosition);
        cosmeticActivityViewHolderBB2.viewSaved.setOnClickListener(this);
        cosmeticActivityViewHolderBB2.viewSfl.setOnClickListener(this);
        cosmeticActivityViewHolderBB2.viewNotified.setOnClickListener(this);

        // The parent product is used when no item's SKU matched in the loop above.
        if (selectedProductBB2 == null) {
            selectedProductBB2 = mProductBB2;
        }
        // Draws the initial footer state for whichever product ended up selected.
        setBasketAndAvailabilityViews(selectedProductBB2);
    }

    /**
     * Clears the shared product so the next opening of this screen does not reuse it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PDSliderImageViewBinderBB2.PDCosmeticProductSingleton sharedInstance = PDSliderImageViewBinderBB2.PDCosmeticProductSingleton.getInstance();
        sharedInstance.clearProductObject();
    }

    @Override
    public void finish() {
        Intent resultIntent = new Intent();
        // Returns the last selected SKU, if any, under "sku" with result code 777, whichever way
        // the screen is closed.
        if (selectedProductBB2 != null) {
            resultIntent.putExtra("sku", selectedProductBB2.getSkuId());
        }
        setResult(777, resultIntent);
        super.finish();
    }

    /**
     * Only the save-for-later view does anything. A user without an auth token gets a toast and
     * the login screen, and any other user triggers the save call.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_sfl) {
            if (AuthParametersBB2.getInstance(this).isAuthTokenEmpty()) {
                showToast(getString(R.string.loginToContinue));
                launchLogin(getReferrerScreenName(), false);
            } else {
                addProductToSfl();
            }
        }

    }

    /**
     * On success, the event is logged and the SKU is recorded locally for this city, so later
     * isSkuSaved checks return true; the footer then switches to the saved state. The progress
     * view is shown while loading and hidden on completion.
     */
    private void addProductToSfl() {
        getViewModelBB2().addToSfl(selectedProductBB2.getSkuId()).observe(this, new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
            @Override
            public void onApiLoading(String apiTag) {
                showProgressView();
            }

            @Override
            public void onApiSuccess(CartOperationApiResponseBB2 cartOperationApiResponseBB2, Bundle responseExtras) {
                String skuId = selectedProductBB2.getSkuId();
                ProductDetailsSnowplowEventBB2.logSaveForLaterClicked(skuId, viewModelBB2.getExternalADId(), viewModelBB2.getExternalProvider());
                BBUtilsBB2.setSaveForLaterSku(cityId, skuId);

                cosmeticActivityViewHolderBB2.viewSaved.setVisibility(View.VISIBLE);
                cosmeticActivityViewHolderBB2.textViewSaved.setText(R.string.text_saved);
                cosmeticActivityViewHolderBB2.textViewSaved.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_saved, 0, 0, 0);
                cosmeticActivityViewHolderBB2.viewSfl.setVisibility(View.GONE);
                showToastV4("It is added to your ‘Saved for Later’ list");
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle responseExtras) {
                // Forwards the error code and its display message to the shared handler.
                getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorDisplayMsg());
            }

            @Override
            public void onApiComplete() {
                hideProgressView();
            }
        }.observer);
    }


    /**
     * Logs that the shade card was shown, using the parent SKU. It is skipped when there is no
     * product.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mProductBB2 != null)
            ProductDetailsSnowplowEventBB2.logProductDetailsShadeCardShown(this, mProductBB2.getSkuId());
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_pd_cosmetic_products_bb2;
    }

    /**
     * This screen reports no screen tag.
     */
    @Override
    public String getScreenTag() {
        return null;
    }

    /**
     * Toolbar font comes from FontHelperBB2 with style index 0.
     */
    @Override
    public Typeface getToolbarTypeface() {
        return FontHelperBB2.getTypeface(getApplicationContext(), 0);
    }

    /**
     * Draws the footer for one product. The footer is hidden for status "NA", ignoring case. For
     * "A", a basket count above 0 shows the quantity controls and a disabled save-for-later, and a
     * count of 0 shows add-to-basket plus either the saved or the save-for-later view. For any
     * other status, all basket controls are hidden and saved and notify-me state come from the
     * locally stored lists.
     */
    private void setBasketAndAvailabilityViews(ProductBB2 selectedProduct) {
        View.OnClickListener notifyMeListener;
        String skuStatusCode = selectedProduct.getAvailabilityStatus();

        if(cosmeticActivityViewHolderBB2.layoutFooter != null){
        if(!TextUtils.isEmpty(skuStatusCode) && skuStatusCode.equalsIgnoreCase("NA")){
            cosmeticActivityViewHolderBB2.layoutFooter.setVisibility(View.GONE);
        }
        else{
            cosmeticActivityViewHolderBB2.layoutFooter.setVisibility(View.VISIBLE);
        }}

        if (!TextUtils.isEmpty(skuStatusCode) && skuStatusCode.equalsIgnoreCase("A")) {
            cosmeticActivityViewHolderBB2.viewNotified.setVisibility(View.GONE);
            cosmeticActivityViewHolderBB2.viewNotifyMe.setVisibility(View.GONE);

            // Quantity is read from the cart service for this SKU, not from the product object.
            int productCount = CartInfoService.getInstance().totalQuantityInBasket(selectedProduct.getSkuId());
            if (productCount > 0) {

                cosmeticActivityViewHolderBB2.getTxtInBasket().setText(String.valueOf(productCount));
                cosmeticActivityViewHolderBB2.viewIncDec.setVisibility(View.VISIBLE);
                cosmeticActivityViewHolderBB2.getTxtInBasket().setVisibility(View.VISIBLE);
                cosmeticActivityViewHolderBB2.getViewDecBasketQty().setVisibility(View.VISIBLE);
                cosmeticActivityViewHolderBB2.getViewIncBasketQty().setVisibility(View.VISIBLE);

                cosmeticActivityViewHolderBB2.getViewAddToBasket().setVisibility(View.GONE);

                cosmeticActivityViewHolderBB2.viewSfl.setVisibility(View.GONE);
                cosmeticActivityViewHolderBB2.viewSaved.setVisibility(View.VISIBLE);
                cosmeticActivityViewHolderBB2.textViewSaved.setText(R.string.text_save_for_later);
                cosmeticActivityViewHolderBB2.textViewSaved.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_for_later_disabled, 0, 0, 0);
            } else {
                cosmeticActivityViewHolderBB2.getTxtInBasket().setText("");
                cosmeticActivityViewHolderBB2.getTxtInBasket().setVisibility(View.GONE);
                cosmeticActivityViewHolderBB2.getViewDecBasketQty().setVisibility(View.GONE);
                cosmeticActivityViewHolderBB2.getViewIncBasketQty().setVisibility(View.GONE);
                cosmeticActivityViewHolderBB2.viewIncDec.setVisibility(View.GONE);

                cosmeticActivityViewHolderBB2.getViewAddToBasket().setVisibility(View.VISIBLE);

                if (BBUtilsBB2.isSkuSaved(cityId, selectedProduct.getSkuId())) {
                    cosmeticActivityViewHolderBB2.viewSaved.setVisibility(View.VISIBLE);
                    cosmeticActivityViewHolderBB2.viewSfl.setVisibility(View.GONE);
                } else {
                    cosmeticActivityViewHolderBB2.viewSaved.setVisibility(View.GONE);
                    cosmeticActivityViewHolderBB2.viewSfl.setVisibility(View.VISIBLE);
                }
            }

        } else {

            if (BBUtilsBB2.isSkuSaved(cityId, selectedProduct.getSkuId())) {
                cosmeticActivityViewHolderBB2.viewSaved.setVisibility(View.VISIBLE);
                cosmeticActivityViewHolderBB2.textViewSaved.setText(R.string.text_saved);
                cosmeticActivityViewHolderBB2.textViewSaved.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_saved, 0, 0, 0);
                cosmeticActivityViewHolderBB2.viewSfl.setVisibility(View.GONE);
            } else {
                cosmeticActivityViewHolderBB2.viewSaved.setVisibility(View.GONE);
                cosmeticActivityViewHolderBB2.viewSfl.setVisibility(View.VISIBLE);
            }

            cosmeticActivityViewHolderBB2.viewIncDec.setVisibility(View.GONE);
            cosmeticActivityViewHolderBB2.getTxtInBasket().setVisibility(View.GONE);
            cosmeticActivityViewHolderBB2.getViewDecBasketQty().setVisibility(View.GONE);
            cosmeticActivityViewHolderBB2.getViewIncBasketQty().setVisibility(View.GONE);
            cosmeticActivityViewHolderBB2.getViewAddToBasket().setVisibility(View.GONE);
            cosmeticActivityViewHolderBB2.viewNotified.setVisibility(View.GONE);

            // A SKU already marked notified for the city shows the notified view. Otherwise
            // notify-me is shown unless the CTA is disabled in the auth parameters.
            if (BBUtilsBB2.isAlreadyNotified(AuthParametersBB2.getInstance(this).getCityId(), selectedProduct.getSkuId())) {
                cosmeticActivityViewHolderBB2.viewNotifyMe.setVisibility(View.GONE);
                cosmeticActivityViewHolderBB2.viewNotified.setVisibility(View.VISIBLE);
            } else {
                if (AuthParametersBB2.getInstance(cosmeticActivityViewHolderBB2.viewNotifyMe.getContext()).isNotifyMeCtaDisabled()) {
                    cosmeticActivityViewHolderBB2.viewNotifyMe.setVisibility(View.GONE);
                } else {
                    cosmeticActivityViewHolderBB2.viewNotifyMe.setVisibility(View.VISIBLE);
                }
                // The listener and the view tags carry the product and SKU for the notify-me
                // request.
                notifyMeListener = new NotifyMeOnClickListenerBB2(viewModelBB2, selectedProduct);
                cosmeticActivityViewHolderBB2.viewNotifyMe.setOnClickListener(notifyMeListener);

                cosmeticActivityViewHolderBB2.viewNotifyMe.setTag(R.id.product, selectedProduct);
                cosmeticActivityViewHolderBB2.viewNotifyMe.setTag(R.id.sku_id, selectedProduct.getSkuId());

            }
        }
        // Both progress bars mirror the product's in-progress flag, so reselecting a shade
        // mid-operation keeps the spinner showing.
        cosmeticActivityViewHolderBB2.basketAddProgressBar.setVisibility(selectedProduct.isBasketOperationInProgress()? View.VISIBLE : View.GONE);
        cosmeticActivityViewHolderBB2.getBasketOperationProgressBar().setVisibility(selectedProduct.isBasketOperationInProgress()? View.VISIBLE : View.GONE);

    }

    /**
     * Subscribes to two streams: cart operations, which redraw the basket footer, and notify-me
     * responses, which switch the notify views.
     */
    private void setupDataObserver() {

        getViewModelBB2().getCartOperationMutableLiveData().observe(this, new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
            @Override
            public void onApiSuccess(CartOperationApiResponseBB2 cartOperationApiResponseBB2, Bundle responseExtras) {
                if (cartOperationApiResponseBB2 != null) {
                    ProductBB2 operatedProduct = cartOperationApiResponseBB2.getProduct();
                    cartOperationApiResponseBB2.getBasketOperationType();
                    // The count comes from the cart service for the SKU the response names, which
                    // may differ from the shade now selected.
                    int productCount = CartInfoService.getInstance().totalQuantityInBasket(operatedProduct.getSkuId());

                    // Set visible first; both branches below then set it again.
                    cosmeticActivityViewHolderBB2.viewSfl.setVisibility(View.VISIBLE);
                    if (productCount > 0) {
                        cosmeticActivityViewHolderBB2.getTxtInBasket().setText(String.valueOf(productCount));
                        cosmeticActivityViewHolderBB2.viewIncDec.setVisibility(View.VISIBLE);
                        cosmeticActivityViewHolderBB2.getTxtInBasket().setVisibility(View.VISIBLE);
                        cosmeticActivityViewHolderBB2.getViewDecBasketQty().setVisibility(View.VISIBLE);
                        cosmeticActivityViewHolderBB2.getViewIncBasketQty().setVisibility(View.VISIBLE);
                        cosmeticActivityViewHolderBB2.getViewAddToBasket().setVisibility(View.GONE);
                        cosmeticActivityViewHolderBB2.viewSfl.setVisibility(View.GONE);
                        cosmeticActivityViewHolderBB2.viewSaved.setVisibility(View.VISIBLE);
                        cosmeticActivityViewHolderBB2.textViewSaved.setText(R.string.text_save_for_later);
                        cosmeticActivityViewHolderBB2.textViewSaved.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_for_later_disabled, 0, 0, 0);

                        // Once the item is in the basket, it is also removed from the
                        // saved-for-later list, if it is stored there.
                        removeProductFromSfl(operatedProduct);
                    } else {
                        cosmeticActivityViewHolderBB2.getTxtInBasket().setText("");
                        cosmeticActivityViewHolderBB2.getTxtInBasket().setVisibility(View.GONE);
                        cosmeticActivityViewHolderBB2.getViewDecBasketQty().setVisibility(View.GONE);
                        cosmeticActivityViewHolderBB2.getViewIncBasketQty().setVisibility(View.GONE);
                        cosmeticActivityViewHolderBB2.viewIncDec.setVisibility(View.GONE);
                        cosmeticActivityViewHolderBB2.getViewAddToBasket().setVisibility(View.VISIBLE);

                        cosmeticActivityViewHolderBB2.viewSaved.setVisibility(View.GONE);
                        cosmeticActivityViewHolderBB2.viewSfl.setVisibility(View.VISIBLE);
                    }
                    // The spinners follow selectedProductBB2's flag, not the operated product's.
                    cosmeticActivityViewHolderBB2.basketAddProgressBar.setVisibility(selectedProductBB2.isBasketOperationInProgress()? View.VISIBLE : View.GONE);
                    cosmeticActivityViewHolderBB2.getBasketOperationProgressBar().setVisibility(selectedProductBB2.isBasketOperationInProgress()? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle responseExtras) {
                cosmeticActivityViewHolderBB2.basketAddProgressBar.setVisibility(View.GONE);
                cosmeticActivityViewHolderBB2.getBasketOperationProgressBar().setVisibility(View.GONE);
                // Error code 184 is reported with its display message; every other code is
                // reported with the raw error message.
                if (errorData.getErrorCode() != 184)
                    getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorMsg());
                else
                    getHandlerBB2().sendEmptyMessage(184, errorData.getErrorDisplayMsg());
            }

            @Override
            public void onApiComplete() {
            }

            @Override
            public void onApiLoading(String apiTag) {
            }
        }.observer);

        getViewModelBB2().getNotifyMeApiResponseBB2MutableEventLiveDataBB2().getMutableLiveData().observe(this, new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
            @Override
            public void onApiSuccess(CartOperationApiResponseBB2 cartOperationApiResponseBB2, Bundle responseExtras) {
                // Status "0" means success. Any other status is parsed as an int and forwarded
                // with the message. Any exception in that step, such as a null response or a
                // non-numeric status, is only logged.
                if (cartOperationApiResponseBB2 != null && "0".equals(cartOperationApiResponseBB2.status)) {
                    onNotifyMeSuccess();
                } else {
                    try {
                        int status = Integer.parseInt(cartOperationApiResponseBB2.status);
                        getHandlerBB2().sendEmptyMessage(status, cartOperationApiResponseBB2.message);
                    } catch (Exception e) {
                        LoggerBB2.logFirebaseException(e);
                    }
                }
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle responseExtras) {
                // Failures forward the code and display message to the shared handler.
                getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorDisplayMsg());
            }

            @Override
            public void onApiComplete() {
            }

            @Override
            public void onApiLoading(String apiTag) {
            }
        }.observer);
    }

    /**
     * The toast names the shade's package description when it has one, otherwise it uses a generic
     * wording. The notify-me view is then swapped for the notified view.
     */
    public void onNotifyMeSuccess() {
        if (TextUtils.isEmpty(selectedProductBB2.getPackageDescription()))
            showToastV4("We will notify you when product is back in stock.");
        else
            showToastV4("We will notify you when " + selectedProductBB2.getPackageDescription() + " is back in stock.");
        cosmeticActivityViewHolderBB2.viewNotifyMe.setVisibility(View.GONE);
        cosmeticActivityViewHolderBB2.viewNotified.setVisibility(View.VISIBLE);

    }

    public void onNotifyMeFailed() {

    }

    /**
     * Acts only when the SKU is stored locally as saved for this city. The request body is
     * ArrayList.toString of a one-item list, so SKU S1 is sent as "[S1]".
     */
    private void removeProductFromSfl(ProductBB2 operatedProduct) {
        if (operatedProduct == null)
            return;
        if (BBUtilsBB2.isSkuSaved(cityId, operatedProduct.getSkuId())) {
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add(operatedProduct.getSkuId());
            String skus = skuList.toString();

            getViewModelBB2().removeFromSfl(skus).observe(this, new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
                @Override
                public void onApiLoading(String apiTag) {

                }

                @Override
                public void onApiSuccess(CartOperationApiResponseBB2 cartOperationApiResponseBB2, Bundle responseExtras) {
                    // On success, the local saved list is updated as well, so later isSkuSaved
                    // checks return false. On failure, nothing changes.
                    showToastV4("Product is removed from your ‘Saved for Later’ list");
                    // Need to update stored saved skus id string
                    BBUtilsBB2.removeFromSaveForLaterList(cityId, operatedProduct.getSkuId());
                }

                @Override
                public void onApiFailure(ErrorData errorData, Bundle responseExtras) {

                }

                @Override
                public void onApiComplete() {

                }
            }.observer);
        }
    }
}
