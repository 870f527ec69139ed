/*
 * Shows a bottom-sheet dialog where the user picks a cosmetic shade from a two-column grid, with
 * an image carousel for the shade and a footer for basket, save-for-later and notify-me actions.
 * Shades come from the arguments or, when that list is empty, from queries sent through
 * CosmeticShadesViewModel in batches of at most twenty SKU ids, and each batch is appended to
 * childProducts before the grid is rebound. The view model is scoped to the host activity, so its
 * cart, notify-me and product-detail live data are shared across that activity. A search box
 * filters the grid by package description. A global-layout listener infers keyboard visibility,
 * collapses the product-name row and moves the carousel. The nested view holder wraps the footer
 * and routes add-to-basket taps either to the SDK path or to the increment control.
 */
package com.torsalix.productmodule.productdetail.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.torsalix.bb2coreModule.analytics.snowplow.ProductDetailsSnowplowEventBB2;
import com.torsalix.bb2coreModule.bbd.helper.ClientAcknowledgementData;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.bbd.interfaces.EventType;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ListCta;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.CosmeticProductApiParentObjectBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.slider.SliderLayout;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.util.ModuleNavigationActivityConstants;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.cart.view.activity.ShowCartActivityBB2;
import com.torsalix.productmodule.interfaces.OnKeyboardVisibilityListener;
import com.torsalix.productmodule.productdetail.activity.ProductDetailActivityBB2;
import com.torsalix.productmodule.productdetail.adapter.CosmeticCarousalAdapterBB2;
import com.torsalix.productmodule.productdetail.adapter.CosmeticShadesAdapter;
import com.torsalix.productmodule.productdetail.adapter.ImageCarousalViewPagerAdapter;
import com.torsalix.productmodule.productdetail.delegate.CosmeticPackSizeDelegate;
import com.torsalix.productmodule.productdetail.helper.PDSliderImageViewBinderBB2;
import com.torsalix.productmodule.productdetail.listener.NotifyMeOnClickListenerBB2;
import com.torsalix.productmodule.productdetail.listener.UpdateProductListenerBB2;
import com.torsalix.productmodule.productdetail.viewmodel.CosmeticShadesViewModel;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewHolderBB2;
import com.torsalix.productmodule.util.CosmeticScrollView;
import com.torsalix.productmodule.util.CosmeticShadesGQLQueryConstantsBB2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class CosmeticShadesFragmentBB2 extends BottomSheetDialogFragment implements OnKeyboardVisibilityListener {
    /**
     * Argument keys that newInstance writes and onCreate reads, so both sides must use the same
     * constants. The base image URL key is a plain literal repeated in both places instead.
     */
    private static final String PRODUCT_LIST = "PRODUCT_LIST";
    private static final String PRODUCT_OBJECT = "PRODUCT_OBJECT";
    private static final String PRODUCT_OBJECT_CHILD = "PRODUCT_OBJECT_CHILD";
    private ProductDetailActivityBB2 productDetailActivityBB2;
    /**
     * mProductBB2 is the parent product whose cosmetic SKU list drives fetching. mChildProductBB2
     * is the shade shown first and supplies the brand name, description, delivery message and
     * first carousel images.
     */
    private ProductBB2 mProductBB2, mChildProductBB2;
    private CosmeticCarousalAdapterBB2 cosmeticCarousalAdapterBB2;
    /**
     * childProducts backs both the grid and the search filter. It starts as the argument list and
     * grows as each fetched batch is appended. newChildProducts holds one batch only until it is
     * copied in.
     */
    private List<ProductBB2> childProducts,newChildProducts;
    private LinearLayoutManager linearLayoutManager;
    private BottomSheetBehavior behavior;
    private CosmeticShadesViewModel cosmeticShadesViewModel;
    private ImageView closeDialog, searchClose;
    private View parentView, layoutFooter;
    /**
     * SKU ids cut into slices of at most twenty. It stays null when fewer than twenty SKUs are
     * requested, and that null stops getCosmeticChildren from chaining further requests.
     */
    private ArrayList<ArrayList<Integer>> partitions;
    private RecyclerView carousalRecycleView, recyclerDialog;
    private ConstraintLayout carousalConstarint, recyclerLayout;
    private Animation animation;
    private TextView wrongShade;
    private EditText searchText;
    private RelativeLayout rl_product_name, rl_shimmer_layout, no_results, rl_search_view, rl_viewpager;
    private CosmeticShadesAdapter cosmeticShadesAdapter;
    private ImageCarousalViewPagerAdapter imageCarousalViewPagerAdapter;
    private RecyclerView rvImageCarousal;
    private SnapHelper snapHelper;
    private String cityId, baseImgUrl;
    /**
     * Ids of the selected product's CTAs, rebuilt by setCtaList.
     * setBasketAndAvailabilityViewsForClient reads it without a null check, so setCtaList must run
     * before it, as callback does.
     */
    private List<Integer> ctaIdList;
    private CosmeticActivityViewHolderBB2 cosmeticActivityViewHolderBB2;
    /**
     * The shade the footer currently acts on. The two footer-drawing methods set it.
     * Save-for-later, the notify-me success toast and the cart failure handler read it.
     */
    private ProductBB2 selectedProductBB2;
    private ProductBB2 mCurrentProduct;
    /**
     * SKU ids to fetch when no shades were passed in. onCreate takes them from the parent's
     * cosmetic additional info.
     */
    private ArrayList<Integer> skus;
    private ViewPager2 viewPager2;
    private CosmeticPackSizeDelegate cosmeticPackSizeDelegate;
    private PDSliderImageViewBinderBB2 pdSliderImageViewBinderBB2;
    /**
     * Kept so setProductCarousal can unregister the previous callback before registering a new
     * one, because the carousel is rebound for each batch or shade.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    /**
     * Number of batch responses received so far. It is also the index of the next partition to
     * request, and while it is zero fetchProductDetailResponse attaches the live-data observer.
     */
    private Integer partitionsCount=0;

    /**
     * Puts the shade list, parent product, starting shade and base image URL into the arguments so
     * they survive fragment recreation. The list must be non-null, because onCreate and
     * onViewCreated call isEmpty on it.
     */
    public static CosmeticShadesFragmentBB2 newInstance(ArrayList<ProductBB2> listProduct, ProductBB2 mProductBB2, ProductBB2 mChildProductBB2, String baseImgUrl) {

        CosmeticShadesFragmentBB2 fragment = new CosmeticShadesFragmentBB2();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(PRODUCT_LIST, listProduct);
        bundle.putParcelable(PRODUCT_OBJECT, mProductBB2);
        bundle.putParcelable(PRODUCT_OBJECT_CHILD, mChildProductBB2);
        bundle.putString("base_img_url", baseImgUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK-hosted case gets its own bottom-sheet theme, and otherwise the default style
        // stays. The same check picks the layout in onCreateView and the base query in
        // fetchProductDetailResponse.
        if(SdkHelper.INSTANCE.isBB2Initialised(getContext())){
            setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
        }
        if (getArguments() != null) {
            childProducts = getArguments().getParcelableArrayList(PRODUCT_LIST);
            baseImgUrl = getArguments().getString("base_img_url");
            mProductBB2  = getArguments().getParcelable(PRODUCT_OBJECT);
            mChildProductBB2 =getArguments().getParcelable(PRODUCT_OBJECT_CHILD);
            // Only cosmetic parents carry a SKU list. When no shades were passed in, the parent's
            // own SKU is put first if it is missing, so the fetch includes the parent: skus [11,
            // 12] with parent SKU "10" become [10, 11, 12]. The parent SKU id must parse as an
            // int, or Integer.parseInt throws NumberFormatException.
            if(mProductBB2 != null && mProductBB2.isCosmeticProduct()) {
                skus = new ArrayList<>();
                skus = mProductBB2.getAdditionalAttrsBB2().getCosmeticAdditionalInfo().getSkus();
                if (childProducts.isEmpty() && !skus.contains(Integer.parseInt(mProductBB2.getSkuId()))){
                    skus.add(0, Integer.parseInt(mProductBB2.getSkuId()));
                }
            }
        }
        cityId = AuthParametersBB2.getInstance(getContext()).getCityId();
        // Scoped to the activity rather than the fragment, so the adapter, the view holder and the
        // host all work with this one instance and its live data.
        cosmeticShadesViewModel = new ViewModelProvider(requireActivity()).get(CosmeticShadesViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View bottomSheetView;
        // The SDK-hosted and default layouts must both define every id that initUI and the view
        // holder look up, or findViewById returns null and a later call fails.
        if(SdkHelper.INSTANCE.isBB2Initialised(getContext())){
            bottomSheetView = inflater.inflate(R.layout.cosmetics_pack_size_bottom_dialog_sdk, container, false);
        } else{
            bottomSheetView = inflater.inflate(R.layout.cosmetics_pack_size_bottom_dialog_bb2, container, false);
        }
        initUI(bottomSheetView);

        View finalBottomSheetView = bottomSheetView;
        // On every layout pass the peek height is set to the inflated root's current height and
        // hiding is disabled, so the sheet opens at its full content height and cannot be dragged
        // away. The inflated view's parent is the sheet container that carries the
        // BottomSheetBehavior. Setting the same layout params again requests a new layout.
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int desiredHeight = finalBottomSheetView.getHeight();
            ViewGroup.LayoutParams lp = parentView.getLayoutParams();
            parentView.setLayoutParams(lp);
            behavior = BottomSheetBehavior.from((View) finalBottomSheetView.getParent());
            if (behavior != null) {
                behavior.setPeekHeight(desiredHeight);
                behavior.setHideable(false);
            }
        });
        // Resize mode makes the dialog content shrink above the soft keyboard instead of being
        // covered by it.
        getDialog().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Makes this fragment the receiver of onVisibilityChanged. parentView must already be set
        // by initUI.
        setKeyboardVisibilityListener(this);
        return bottomSheetView;
    }

    /**
     * Looks up views, fills the header and wires listeners. It needs cosmeticShadesViewModel and a
     * non-null mChildProductBB2 from onCreate, because both are called directly. The footer view
     * holder is built last because it searches parentView for its own views.
     */
    private void initUI(@NonNull View view) {
        parentView = view.findViewById(R.id.layoutCosmeticsBottomSheetParent);
        rl_product_name = view.findViewById(R.id.rl_product_name_express);
        rl_shimmer_layout = view.findViewById(R.id.rl_shimmer_view);
        rl_search_view = view.findViewById(R.id.search_bar);
        no_results = view.findViewById(R.id.noResults);
        recyclerLayout = view.findViewById(R.id.recyclerLayout);
        recyclerDialog = view.findViewById(R.id.color_shades_grid);
        layoutFooter = view.findViewById(R.id.layout_footer);
        searchText = view.findViewById(R.id.et_search_product);
        TextView txtBrandName = view.findViewById(R.id.txtBrandName);
        TextView productDesc = view.findViewById(R.id.txtProductDesc);
        TextView expressMsg = view.findViewById(R.id.txtExpressMsg);
        ImageView imgTruck = view.findViewById(R.id.imgTruck);
        TextView deliveryIn = view.findViewById(R.id.txtDeliveryIn);
        wrongShade = view.findViewById(R.id.wrongShade);
        viewPager2 = view.findViewById(R.id.image_carousal_view_pager);
        rl_viewpager = view.findViewById(R.id.rl_viewpager);
        searchClose = view.findViewById(R.id.search_close_btn);
        txtBrandName.setText(cosmeticShadesViewModel.getBrandName(mChildProductBB2));
        productDesc.setText(cosmeticShadesViewModel.getProductDesc(mChildProductBB2));
        closeDialog = view.findViewById(R.id.closeDialog);
        RelativeLayout view_sfl = view.findViewById(R.id.view_sfl);

        //on click listeners
        closeDialog.setOnClickListener(v -> dismissDialog());
        view_sfl.setOnClickListener(v -> {
            addProductToSfl();
        });
        // The delivery row shows only for an available shade with a non-empty short ETA. Otherwise
        // it is made INVISIBLE here, which keeps its space, while onPackSizeClick uses GONE for
        // the same cases.
        if(mChildProductBB2.isAvailable()){
            if(!TextUtils.isEmpty(mChildProductBB2.getProductAvailabilityBB2().getShortEta())){
                expressMsg.setVisibility(View.VISIBLE);
                deliveryIn.setVisibility(View.VISIBLE);
                imgTruck.setVisibility(View.VISIBLE);
                expressMsg.setText(mChildProductBB2.getProductAvailabilityBB2().getShortEta());
            }else{
                expressMsg.setVisibility(View.INVISIBLE);
                deliveryIn.setVisibility(View.INVISIBLE);
                imgTruck.setVisibility(View.INVISIBLE);
            }
        }else{
            expressMsg.setVisibility(View.INVISIBLE);
            deliveryIn.setVisibility(View.INVISIBLE);
            imgTruck.setVisibility(View.INVISIBLE);
        }

        //search text
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-blank input is trimmed and lower-cased before filtering, because
                // filterProduct compares it against lower-cased descriptions: "  Ruby " filters by
                // "ruby". Blank input restores the full childProducts list.
                if (s.toString().trim().length() > 0) {
                    filterProduct(s.toString().trim().toLowerCase());
                } else {
                    if (cosmeticShadesAdapter != null) cosmeticShadesAdapter.setFilterList(childProducts);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        // The hint is cleared while the box has focus and restored when focus leaves.
        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchText.setHint("");
                } else {
                    searchText.setHint("Search by Color or Color Code");
                }
            }
        });

        // Tapping the box hides the product-name row and sets the carousel's top margin to 140
        // pixels, which is the same state the keyboard-open branch of onVisibilityChanged
        // produces.
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_product_name.setVisibility(View.GONE);
                setViewPagerMargin(140);
            }
        });

        // Clearing the text already fires onTextChanged with empty input. The explicit
        // filterProduct("") then matches every shade, since every string contains the empty
        // string, and that hides the no-results view.
        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchText.setText("");
                filterProduct("");
                hideKeyboard(view);
            }
        });

        recyclerDialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard(view);
                return false;
            }
        });

        // A touch on the grid hides the keyboard and stops the sheet's ancestors from intercepting
        // the gesture, so scrolling the grid does not drag the sheet. The event is then passed to
        // the grid itself and consumed.
        recyclerDialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard(view);
                view.getParent().requestDisallowInterceptTouchEvent(true);
                view.onTouchEvent(motionEvent);
                return true;
            }
        });

        // CosmeticScrollView decides when hide and show fire. On hide the product-name row
        // collapses and the grid grows by that row's last measured height. On show the row returns
        // and the grid shrinks by the same amount. For example, a 600-pixel grid with a 120-pixel
        // row becomes 720 on hide and 600 again on show.
        recyclerDialog.setOnScrollListener(new CosmeticScrollView() {
            @Override
            public void hide() {
                rl_product_name.setVisibility(View.GONE);
                setViewPagerMargin(140);
                int totalHeight = recyclerDialog.getHeight() + rl_product_name.getHeight();
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
                recyclerDialog.setLayoutParams(layoutParams);
            }

            @Override
            public void show() {
                rl_product_name.setVisibility(View.VISIBLE);
                setViewPagerMargin(50);
                int totalHeight = recyclerDialog.getHeight() - rl_product_name.getHeight();
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
                recyclerDialog.setLayoutParams(layoutParams);
            }
        });

        // Built after all the lookups because it searches parentView for the footer views. Its
        // base class receives the same view model.
        cosmeticActivityViewHolderBB2 = new CosmeticActivityViewHolderBB2(parentView, cosmeticShadesViewModel);
    }

    /**
     * Attaches observers to this fragment's lifecycle for cart-operation results and notify-me
     * results. onViewCreated calls it once on each path.
     */
    private void setupDataObserver() {
        cosmeticShadesViewModel.getCartOperationMutableLiveData().observe(this, new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
            @Override
            public void onApiSuccess(CartOperationApiResponseBB2 response, Bundle bundle) {
                // The returned product is pushed to the grid through notifyDataSetChanged, which
                // also reruns onPackSizeClick. The footer is then redrawn from the basket count
                // held by CartInfoService. A positive count swaps the add button for the quantity
                // stepper, shows the disabled save-for-later label and removes the product from
                // the saved list. A zero count restores the add button and the save-for-later
                // entry.
                if (response != null) {
                    ProductBB2 product = response.getProduct();
                    if (product != null) {
                        notifyDataSetChanged(product);
                    }
                    int count = 0;
                    response.getBasketOperationType();
                    // A null product leaves the count at 0, which takes the empty-basket branch
                    // below.
                    count = product != null ? CartInfoService.getInstance().totalQuantityInBasket(product.getSkuId()) : 0;
                    cosmeticActivityViewHolderBB2.viewSfl.setVisibility(View.VISIBLE);
                    if (count > 0) {
                        cosmeticActivityViewHolderBB2.getTxtInBasket().setText(String.valueOf(count));
                        cosmeticActivityViewHolderBB2.viewIncDec.setVisibility(View.VISIBLE);
                        cosmeticActivityViewHolderBB2.getTxtInBasket().setVisibility(View.VISIBLE);
                        cosmeticActivityViewHolderBB2.getViewDecBasketQty().setVisibility(View.VISIBLE);
                        cosmeticActivityViewHolderBB2.getViewIncBasketQty().setVisibility(View.VISIBLE);
                        cosmeticActivityViewHolderBB2.getViewAddToBasket().setVisibility(View.GONE);
                        cosmeticActivityViewHolderBB2.viewSfl.setVisibility(View.GONE);
                        cosmeticActivityViewHolderBB2.viewSaved.setVisibility(View.VISIBLE);
                        cosmeticActivityViewHolderBB2.textViewSaved.setText(R.string.text_save_for_later);
                        cosmeticActivityViewHolderBB2.textViewSaved.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_for_later_disabled, 0, 0, 0);
                        removeProductFromSfl(product);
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
                    // Both spinners follow the product's in-progress flag, and a null product
                    // hides them.
                    cosmeticActivityViewHolderBB2.basketAddProgressBar.setVisibility(product != null && product.isBasketOperationInProgress() ? View.VISIBLE : View.GONE);
                    cosmeticActivityViewHolderBB2.getBasketOperationProgressBar().setVisibility(product != null && product.isBasketOperationInProgress() ? View.VISIBLE : View.GONE);
                }
            }
            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                // On failure the footer falls back to selectedProductBB2's basket count. With no
                // selected product, or an empty SKU id, the count text shows -1.
                ProductBB2 product = selectedProductBB2;
                int count = -1;
                if (product != null && !TextUtils.isEmpty(product.getSkuId())) {
                    count = CartInfoService.getInstance().totalQuantityInBasket(product.getSkuId());
                }
                cosmeticActivityViewHolderBB2.getTxtInBasket().setText(String.valueOf(count));
                cosmeticActivityViewHolderBB2.getTxtInBasket().setVisibility(View.VISIBLE);
                cosmeticActivityViewHolderBB2.basketAddProgressBar.setVisibility(View.GONE);
                cosmeticActivityViewHolderBB2.getBasketOperationProgressBar().setVisibility(View.GONE);
                // Code 184 is passed to the host's handler with its display message, and every
                // other code is passed with the raw error message. Both branches cast the host to
                // BaseActivityBB2.
                if (errorData.getErrorCode() != 184) {
                    ((BaseActivityBB2) getActivity())
                            .getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorMsg());
                } else {
                    ((BaseActivityBB2) getActivity())
                            .getHandlerBB2().sendEmptyMessage(184
                            , errorData.getErrorDisplayMsg());
                }
            }
            @Override
            public void onApiLoading(String message) {

            }
            @Override
            public void onApiComplete() {

            }
        }.observer);

        //Hook up notify me success
        cosmeticShadesViewModel.getNotifyMeApiResponseBB2MutableEventLiveDataBB2().getMutableLiveData().observe(this, new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
            @Override
            public void onApiSuccess(CartOperationApiResponseBB2 cartOperationApiResponseBB2, Bundle bundle) {
                // Status "0" counts as success and shows the notified state. Any other status is
                // parsed as an int message code for the host's handler and then reset to "0". A
                // non-numeric status or a null response throws inside the try and is only logged.
                if (cartOperationApiResponseBB2 != null && "0".equals(cartOperationApiResponseBB2.status))
                    onNotifyMeSuccess();
                else {
                    try {
                        int messageCode = Integer.parseInt(cartOperationApiResponseBB2.status);
                        ((BaseActivityBB2) getActivity()).getHandlerBB2().sendEmptyMessage(messageCode, cartOperationApiResponseBB2.message);
                        cartOperationApiResponseBB2.status = "0";
                    } catch (Exception e) {
                        LoggerBB2.logFirebaseException(e);
                    }
                }
            }

            // Failures go to the host's handler with the error's code and display message.
            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                ((BaseActivityBB2) getActivity()).getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorDisplayMsg());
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
     * Builds a new adapter over childProducts on each call, so it runs once for passed-in shades
     * and once per fetched batch. It then picks the carousel source: the first child if its SKU
     * matches the starting shade, otherwise the starting shade's own large images if it has any.
     * For example, children [A, B] with starting shade B binds B's images. With no children and no
     * images for the starting shade, the carousel stays unbound.
     */
    private void bindDataInLayout() {
        cosmeticShadesAdapter = new CosmeticShadesAdapter(getActivity(), this, childProducts, cosmeticShadesViewModel,mChildProductBB2, baseImgUrl);
        recyclerDialog.setAdapter(cosmeticShadesAdapter);
        setItemClickObserver();
        //check for selected product for image cursal
        if(childProducts != null && childProducts.size() > 0 && mChildProductBB2 != null && !TextUtils.isEmpty(mChildProductBB2.getSkuId())) {
            //check as sku id is not null
            if (childProducts.get(0).getSkuId().equals(mChildProductBB2.getSkuId())) {
                //the default selected is mChildProductBB2 so set the image cursal for index 0
                bindImageCarousal(childProducts.get(0));
            } else if (mChildProductBB2 != null && mChildProductBB2.getLargeImageUrlList() != null && mChildProductBB2.getLargeImageUrlList().size() > 0){
                //the default selected is not the first child product, so use its own images
               bindImageCarousal(mChildProductBB2);
            }
        }else if(mChildProductBB2 != null && mChildProductBB2.getLargeImageUrlList() != null && mChildProductBB2.getLargeImageUrlList().size() > 0){
            //no child products to match against, so set the image cursal for mChildProductBB2
            bindImageCarousal(mChildProductBB2);
        }
    }

    /**
     * Observes shade taps with the view lifecycle owner, so the observer ends when the view is
     * destroyed. Each new adapter gets its own observer here.
     */
    private void setItemClickObserver() {
        cosmeticShadesAdapter.getCosmeticPackSizeClickLiveData().observe(getViewLifecycleOwner(), productsModel->{
                    onPackSizeClick(productsModel);
        });
    }


    /**
     * Updates the header for a picked shade. It forwards the shade to the delegate if one is set,
     * then updates the description and tells a ProductDetailActivityBB2 host to switch to the
     * shade's SKU. An available shade with an ETA shows the delivery row; an unavailable shade
     * shows the out-of-stock label and fades the carousel to half opacity. The views are looked up
     * again on every call.
     */
    public void onPackSizeClick(ProductBB2 productsModel) {
        TextView txtProductDesc=parentView.findViewById(R.id.txtProductDesc);
        TextView expressMsg = parentView.findViewById(R.id.txtExpressMsg);
        TextView deliveryIn = parentView.findViewById(R.id.txtDeliveryIn);
        ImageView imgTruck = parentView.findViewById(R.id.imgTruck);
        TextView txtOOS = parentView.findViewById(R.id.txtOOS);
        ViewPager2 carousalViewPagerAdapter = parentView.findViewById(R.id.image_carousal_view_pager);

        if(cosmeticPackSizeDelegate != null) {
            cosmeticPackSizeDelegate.onRecycleViewClick(productsModel);
        }
        txtProductDesc.setText(cosmeticShadesViewModel.getProductDesc(productsModel));
        // The host is cast to UpdateProductListenerBB2, so a ProductDetailActivityBB2 host must
        // implement that interface.
        if(getContext() instanceof ProductDetailActivityBB2) {
            ((UpdateProductListenerBB2) getContext()).updateProduct(mProductBB2,productsModel.getSkuId());
        }
        if(productsModel.isAvailable()){
            txtOOS.setVisibility(View.GONE);
            carousalViewPagerAdapter.setAlpha((float) 1.0);
            if(!TextUtils.isEmpty(productsModel.getProductAvailabilityBB2().getShortEta())){
                expressMsg.setVisibility(View.VISIBLE);
                deliveryIn.setVisibility(View.VISIBLE);
                imgTruck.setVisibility(View.VISIBLE);
                expressMsg.setText(productsModel.getProductAvailabilityBB2().getShortEta());
            }else{
                expressMsg.setVisibility(View.GONE);
                deliveryIn.setVisibility(View.GONE);
                imgTruck.setVisibility(View.GONE);
            }
        }else{
            expressMsg.setVisibility(View.GONE);
            deliveryIn.setVisibility(View.GONE);
            imgTruck.setVisibility(View.GONE);
            txtOOS.setVisibility(View.VISIBLE);
            carousalViewPagerAdapter.setAlpha((float) 0.5);
        }
    }

    /**
     * A relative path gets baseImgUrl prepended. A path starting with "http" is kept as is, and so
     * is every path when baseImgUrl is empty. For example, base "B/" and path "p/1.jpg" give
     * "B/p/1.jpg". The product's image list must be non-null for the loop.
     */
    private void bindImageCarousal(ProductBB2 productBB2) {
        List<String> largeImages = productBB2.getLargeImageUrlList();
        ArrayList<String> listImages = new ArrayList<>();
        for (String img : largeImages) {
            if (!TextUtils.isEmpty(baseImgUrl) && !img.startsWith("http")) {
                img = baseImgUrl + img;
            }
            listImages.add(img);
        }
        setProductCarousal(listImages);
    }



    /**
     * With no passed-in shades the shimmer shows and the SKU list is fetched; otherwise the grid
     * binds at once. The layout manager must be set before any bind. The cart and notify-me
     * observers are attached after either path.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setRecyclerView();
        if (childProducts.isEmpty()) {
            showShimmer();
            getCosmeticProducts(skus);
        } else {
            hideShimmer();
            bindDataInLayout();
        }
        setupDataObserver();
    }

    /**
     * Two columns. The view holder's constructor also sets a two-column manager on this same grid.
     */
    private void setRecyclerView() {
        recyclerDialog.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    /**
     * Hides search, the name row, the grid, the footer, the carousel and the close button, then
     * plays fade_in_out on the placeholder while shades load. hideShimmer reverses each of these
     * steps.
     */
    private void showShimmer() {
        rl_search_view.setVisibility(View.GONE);
        rl_product_name.setVisibility(View.GONE);
        recyclerLayout.setVisibility(View.GONE);
        animation = AnimationUtils.loadAnimation(rl_shimmer_layout.getContext(), R.anim.fade_in_out);
        rl_shimmer_layout.setAnimation(animation);
        rl_shimmer_layout.setVisibility(View.VISIBLE);
        layoutFooter.setVisibility(View.GONE);
        rl_viewpager.setVisibility(View.GONE);
        closeDialog.setVisibility(View.GONE);
    }


    /**
     * Cancels the animation before detaching it so the placeholder stops pulsing, then shows every
     * section that showShimmer hid. It runs again after each batch.
     */
    private void hideShimmer() {
        if (animation != null) {
            animation.cancel();
        }
        rl_shimmer_layout.setAnimation(null);
        rl_shimmer_layout.setVisibility(View.GONE);
        rl_search_view.setVisibility(View.VISIBLE);
        rl_product_name.setVisibility(View.VISIBLE);
        recyclerLayout.setVisibility(View.VISIBLE);
        layoutFooter.setVisibility(View.VISIBLE);
        rl_viewpager.setVisibility(View.VISIBLE);
        closeDialog.setVisibility(View.VISIBLE);
    }

    /**
     * Fewer than twenty SKUs go out as one request. Otherwise the ids are cut into slices of
     * twenty and only the first slice is requested here; getCosmeticChildren chains the others one
     * at a time. For example, 45 SKUs give three slices of 20, 20 and 5.
     */
    public void getCosmeticProducts(ArrayList<Integer> skus) {
        if(skus.size() < 20){
            fetchProductDetailResponse(this.skus);
        }else{
            partitions = new ArrayList<>();
            int batchSize = 20;
            int start = 0;
            while (start < skus.size()) {
                // Math.min clamps the last slice to the list end. With 45 ids, start 40 gives the
                // range 40 to 45 rather than 40 to 60.
                partitions.add(subArrayList(skus, start, Math.min(start + batchSize, skus.size())));
                start += batchSize;
            }
            fetchProductDetailResponse(partitions.get(0));
        }
    }

    /**
     * Builds the query for one batch and sends it through the view model. The result arrives on
     * the view model's product-details live data. The SDK check picks which base query object is
     * used.
     */
    private void fetchProductDetailResponse(ArrayList<Integer> arrayListSkus) {
        WebservicesObserverBB2<CosmeticProductApiParentObjectBB2> observer;
        JsonObject jsonObjectQuery;
        if(SdkHelper.INSTANCE.isBB2Initialised(getContext())){
            jsonObjectQuery = CosmeticShadesGQLQueryConstantsBB2.getPdGqlBBD();
        }else{
            jsonObjectQuery = CosmeticShadesGQLQueryConstantsBB2.getPdGql();
        }
        //Observer
        observer = new WebservicesObserverBB2<CosmeticProductApiParentObjectBB2>() {
            @Override
            public void onApiSuccess(CosmeticProductApiParentObjectBB2 cosmeticProductApiParentObjectBB2, Bundle bundle) {
                if(cosmeticProductApiParentObjectBB2 != null && cosmeticProductApiParentObjectBB2.hasProduct()){
                   partitionsCount++;
                   getCosmeticChildren(cosmeticProductApiParentObjectBB2);
                }else{
                    ((BaseActivityBB2) getActivity()).getHandlerBB2().handleHttpError(1000, "", true);
                }
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                if (errorData != null) {
                    ((BaseActivityBB2) getActivity()).getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorDisplayMsg(), true);
                } else {
                    ((BaseActivityBB2) getActivity()).getHandlerBB2().sendEmptyMessage(190, null, true);
                }
            }

            // Loading and completion toggle the shimmer, so each batch briefly shows the
            // placeholder again.
            @Override
            public void onApiLoading(String message) {
                showShimmer();
            }

            @Override
            public void onApiComplete() {
               hideShimmer();
            }
        };

        // The observer is attached only for the first request. Later batches post to the same live
        // data, so that one observer handles every response.
        if (partitionsCount == 0) {
            cosmeticShadesViewModel.getProductDetailsMutableLiveData().getMutableLiveData().observe(this, observer.observer);
        }
        // prepareJsonQuery adds this batch's ids to the query object chosen above.
        cosmeticShadesViewModel.getCosmeticProductDetailsApiResponse(prepareJsonQuery(jsonObjectQuery, arrayListSkus));
    }

    /**
     * Stores the batch's products: the first batch is copied into a new list, and later batches
     * are appended. It then requests the next slice if one remains and rebinds the grid. With
     * three slices, the count after each response is 1, 2 and then 3; the first two request slices
     * 1 and 2, and at 3, which equals the size, chaining stops.
     */
    private void getCosmeticChildren(CosmeticProductApiParentObjectBB2 cosmeticProductApiParentObjectBB2) {
        this.hideShimmer();
        if (!childProducts.isEmpty()) {
            newChildProducts = cosmeticProductApiParentObjectBB2.getProductApiDataObjectBB2().getProductBB2().getProducts();
            childProducts.addAll(newChildProducts);
            // addAll has already copied the references into childProducts, so clearing the batch
            // list leaves the grid's data intact.
            newChildProducts.clear();
        } else {
            // A new ArrayList is made so that later addAll calls never change the response's own
            // list.
            childProducts =  new ArrayList<>(cosmeticProductApiParentObjectBB2.getProductApiDataObjectBB2().getProductBB2().getProducts());
        }

        if(partitions != null && partitionsCount < partitions.size()){
            fetchProductDetailResponse(partitions.get(partitionsCount));
        }

        bindDataInLayout();
    }

    /**
     * Copies the elements from fromIndex up to but not including toIndex; for example, (list, 40,
     * 45) yields five ids. Unlike List.subList, the result does not share storage with
     * originalList.
     */
    public ArrayList<Integer> subArrayList(ArrayList<Integer> originalList, int fromIndex, int toIndex) {
        ArrayList<Integer> subList = new ArrayList<>();
        for (int i = fromIndex; i < toIndex; i++) {
            subList.add(originalList.get(i));
        }
        return subList;
    }

    /**
     * A null query returns null, and that null is passed on to the view model. Otherwise list_type
     * is always set to "pd", and variables.ids is added only for a non-empty id list: ids [10, 11]
     * give variables.ids = [10, 11]. Gson's add replaces any earlier "variables" member, so the
     * object carries only the latest batch.
     */
    private JsonObject prepareJsonQuery(JsonObject jsonObject, ArrayList<Integer> arrayList) {
        if(jsonObject == null) {
            return null;
        }
        JsonObject variables = new JsonObject();
        JsonArray skuIdsArray = new JsonArray();
        if (arrayList != null && !arrayList.isEmpty()) {
            for (Integer skuId : arrayList) {
                skuIdsArray.add(skuId);
            }

            variables.add("ids", skuIdsArray);
            jsonObject.add("variables", variables);
        }
        jsonObject.addProperty("list_type", "pd");
        return jsonObject;
    }


    /**
     * Does nothing without a selected product. Otherwise it shows a toast naming the package
     * description, falling back to generic wording when the description is empty, and swaps
     * notify-me for the notified marker.
     */
    public void onNotifyMeSuccess() {
        if (selectedProductBB2 != null) {
            if (TextUtils.isEmpty(selectedProductBB2.getPackageDescription()))
                showToastV4("We will notify you when product is back in stock.");
            else
                showToastV4("We will notify you when " + selectedProductBB2.getPackageDescription() + " is back in stock.");
            cosmeticActivityViewHolderBB2.viewNotifyMe.setVisibility(View.GONE);
            cosmeticActivityViewHolderBB2.viewNotified.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the CTA ids before redrawing the client footer, because the footer code reads
     * ctaIdList. Both calls use selectedProductBB2, which must already be set.
     */
    public void callback(@NonNull ClientAcknowledgementData data) {
        setCtaList(selectedProductBB2);
        setBasketAndAvailabilityViewsForClient(selectedProductBB2);
    }

    /**
     * Redraws the footer for the adapter's selected shade, or for productsModel when the adapter
     * has none, and stores the result in selectedProductBB2. Status "NA" hides the footer. Status
     * "A" shows either the stepper with the count or the add button with a saved or save-for-later
     * entry. Any other status hides the basket controls and shows notify-me or the notified
     * marker. cosmeticShadesAdapter must already exist.
     */
    public void setBasketAndAvailabilityViews(ProductBB2 productsModel) {

        if (cosmeticShadesAdapter.getSelectedProduct() != null) {
            selectedProductBB2 = cosmeticShadesAdapter.getSelectedProduct();
        } else {
            selectedProductBB2 = productsModel;
        }

        cosmeticActivityViewHolderBB2.setProduct(selectedProductBB2);
        String availStatus = selectedProductBB2.getAvailabilityStatus();
        if (cosmeticActivityViewHolderBB2.layoutFooter != null)
            if (!TextUtils.isEmpty(availStatus) && (availStatus.equalsIgnoreCase("NA")))
                cosmeticActivityViewHolderBB2.layoutFooter.setVisibility(View.GONE);
            else
                cosmeticActivityViewHolderBB2.layoutFooter.setVisibility(View.VISIBLE);
        // For an available shade, a positive count from CartInfoService shows the stepper; for
        // example, a count of 2 shows "2". A zero count shows the add button plus the saved marker
        // or the save-for-later entry, depending on whether this city's stored list holds the SKU.
        if (!TextUtils.isEmpty(availStatus) && (availStatus.equalsIgnoreCase("A"))) {
            cosmeticActivityViewHolderBB2.viewNotified.setVisibility(View.GONE);
            cosmeticActivityViewHolderBB2.viewNotifyMe.setVisibility(View.GONE);
            int count = CartInfoService.getInstance().totalQuantityInBasket(selectedProductBB2.getSkuId());
            if (count > 0) {
                cosmeticActivityViewHolderBB2.getTxtInBasket().setText(String.valueOf(count));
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
                if (BBUtilsBB2.isSkuSaved(cityId, selectedProductBB2.getSkuId())) {
                    cosmeticActivityViewHolderBB2.viewSaved.setVisibility(View.VISIBLE);
                    cosmeticActivityViewHolderBB2.viewSfl.setVisibility(View.GONE);
                } else {
                    cosmeticActivityViewHolderBB2.viewSaved.setVisibility(View.GONE);
                    cosmeticActivityViewHolderBB2.viewSfl.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // An unavailable shade can still be saved. When the SKU is stored for this city, the
            // saved marker shows with the saved icon and text.
            if (BBUtilsBB2.isSkuSaved(cityId, selectedProductBB2.getSkuId())) {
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

            // A SKU already notified for this city shows the notified marker. Otherwise notify-me
            // shows unless auth parameters disable that CTA, and a click handler is installed
            // either way.
            if (BBUtilsBB2.isAlreadyNotified(AuthParametersBB2.getInstance(getContext()).getCityId(), selectedProductBB2.getSkuId())) {
                cosmeticActivityViewHolderBB2.viewNotifyMe.setVisibility(View.GONE);
                cosmeticActivityViewHolderBB2.viewNotified.setVisibility(View.VISIBLE);
            } else {
                if (AuthParametersBB2.getInstance(cosmeticActivityViewHolderBB2.viewNotifyMe.getContext()).isNotifyMeCtaDisabled()) {
                    cosmeticActivityViewHolderBB2.viewNotifyMe.setVisibility(View.GONE);
                } else {
                    cosmeticActivityViewHolderBB2.viewNotifyMe.setVisibility(View.VISIBLE);
                }
                // With no auth token, a tap shows a toast and opens login. With a token, a tap
                // installs the notify-me listener, tags the view with the product and sku, and runs it.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AuthParametersBB2.getInstance(getContext()).isAuthTokenEmpty()) {
                            showToastV4(getString(R.string.loginToContinue));
                            launchLogin(getReferrerScreenName(), false);
                            return;
                        }

                        // The first authenticated tap replaces this handler with the notify-me
                        // listener, so later taps go straight to NotifyMeOnClickListenerBB2 and
                        // skip the login check.
                        NotifyMeOnClickListenerBB2 notifyMeOnClickListener = new NotifyMeOnClickListenerBB2(cosmeticShadesViewModel, productsModel);
                        cosmeticActivityViewHolderBB2.viewNotifyMe.setOnClickListener(notifyMeOnClickListener);
                        cosmeticActivityViewHolderBB2.viewNotifyMe.setTag(R.id.product, productsModel);
                        cosmeticActivityViewHolderBB2.viewNotifyMe.setTag(R.id.sku_id, productsModel.getSkuId());
                        notifyMeOnClickListener.onClick(cosmeticActivityViewHolderBB2.viewNotifyMe);

                    }
                };
                cosmeticActivityViewHolderBB2.viewNotifyMe.setOnClickListener(onClickListener);

            }
        }
            // Both spinners follow the selected shade's in-progress flag.
            cosmeticActivityViewHolderBB2.basketAddProgressBar.setVisibility(selectedProductBB2.isBasketOperationInProgress() ? View.VISIBLE : View.GONE);
            cosmeticActivityViewHolderBB2.getBasketOperationProgressBar().setVisibility(selectedProductBB2.isBasketOperationInProgress() ? View.VISIBLE : View.GONE);

    }

    /**
     * Reacts only when the grid is shorter than 700 pixels. An open keyboard collapses the name
     * row and sets the carousel's top margin to 140; a closed keyboard restores the row and sets
     * the margin to 50. A taller grid leaves the layout unchanged.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {

        if (recyclerDialog.getHeight() < 700) {
            if (visible) {
                rl_product_name.setVisibility(View.GONE);
                setViewPagerMargin(140);
            } else if (!visible) {
                rl_product_name.setVisibility(View.VISIBLE);
                setViewPagerMargin(50);
            }
        }
    }

    /**
     * Footer logic for the SDK-hosted case. The basket count comes from SdkHelper, and the
     * controls depend on CTA ids: 1 enables the add and stepper block, 2 shows subscribe, and 3
     * shows modify subscription. There is no save-for-later handling here. ctaIdList must be
     * non-null, so setCtaList has to run first.
     */
    public void setBasketAndAvailabilityViewsForClient(ProductBB2 productsModel) {

        if (cosmeticShadesAdapter.getSelectedProduct() != null) {
            selectedProductBB2 = cosmeticShadesAdapter.getSelectedProduct();
        } else {
            selectedProductBB2 = productsModel;
        }

        cosmeticActivityViewHolderBB2.setProduct(selectedProductBB2);
        String availStatus = selectedProductBB2.getAvailabilityStatus();
        if (cosmeticActivityViewHolderBB2.layoutFooter != null) {
            if (!TextUtils.isEmpty(availStatus) && (availStatus.equalsIgnoreCase("NA"))) {
                cosmeticActivityViewHolderBB2.layoutFooter.setVisibility(View.GONE);
            } else {
                cosmeticActivityViewHolderBB2.layoutFooter.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(availStatus) && (availStatus.equalsIgnoreCase("A"))) {
            cosmeticActivityViewHolderBB2.viewNotified.setVisibility(View.GONE);
            cosmeticActivityViewHolderBB2.viewNotifyMe.setVisibility(View.GONE);
            int count = SdkHelper.INSTANCE.totalQuantityInBasket(selectedProductBB2.getSkuId());
            // When CTA 1 is absent, the add button and the stepper keep whatever visibility they
            // had before.
            if(!ctaIdList.isEmpty() && ctaIdList.contains(1)){
                if (count > 0) {
                    cosmeticActivityViewHolderBB2.getTxtInBasket().setText(String.valueOf(count));
                    cosmeticActivityViewHolderBB2.viewIncDec.setVisibility(View.VISIBLE);
                    cosmeticActivityViewHolderBB2.getTxtInBasket().setVisibility(View.VISIBLE);
                    cosmeticActivityViewHolderBB2.getViewDecBasketQty().setVisibility(View.VISIBLE);
                    cosmeticActivityViewHolderBB2.getViewIncBasketQty().setVisibility(View.VISIBLE);
                    cosmeticActivityViewHolderBB2.getViewAddToBasket().setVisibility(View.GONE);
                } else {
                    cosmeticActivityViewHolderBB2.getTxtInBasket().setText("");
                    cosmeticActivityViewHolderBB2.getTxtInBasket().setVisibility(View.GONE);
                    cosmeticActivityViewHolderBB2.getViewDecBasketQty().setVisibility(View.GONE);
                    cosmeticActivityViewHolderBB2.getViewIncBasketQty().setVisibility(View.GONE);
                    cosmeticActivityViewHolderBB2.viewIncDec.setVisibility(View.GONE);
                    cosmeticActivityViewHolderBB2.getViewAddToBasket().setVisibility(View.VISIBLE);
                }
            }
            if(!ctaIdList.isEmpty() && ctaIdList.contains(2)){
                cosmeticActivityViewHolderBB2.getSubscribeBtn().setVisibility(View.VISIBLE);
            }else{
                cosmeticActivityViewHolderBB2.getSubscribeBtn().setVisibility(View.GONE);
            }

            if(!ctaIdList.isEmpty() && ctaIdList.contains(3)){
                cosmeticActivityViewHolderBB2.getModifySubscriptionBtn().setVisibility(View.VISIBLE);
            }else{
                cosmeticActivityViewHolderBB2.getModifySubscriptionBtn().setVisibility(View.GONE);
            }
        } else {
            cosmeticActivityViewHolderBB2.viewIncDec.setVisibility(View.GONE);
            cosmeticActivityViewHolderBB2.getTxtInBasket().setVisibility(View.GONE);
            cosmeticActivityViewHolderBB2.getViewDecBasketQty().setVisibility(View.GONE);
            cosmeticActivityViewHolderBB2.getViewIncBasketQty().setVisibility(View.GONE);
            cosmeticActivityViewHolderBB2.getViewAddToBasket().setVisibility(View.GONE);
            cosmeticActivityViewHolderBB2.viewNotified.setVisibility(View.GONE);
            if (BBUtilsBB2.isAlreadyNotified(AuthParametersBB2.getInstance(getContext()).getCityId(), selectedProductBB2.getSkuId())) {
                cosmeticActivityViewHolderBB2.viewNotifyMe.setVisibility(View.GONE);
                cosmeticActivityViewHolderBB2.viewNotified.setVisibility(View.VISIBLE);
            } else {
                if (AuthParametersBB2.getInstance(cosmeticActivityViewHolderBB2.viewNotifyMe.getContext()).isNotifyMeCtaDisabled()) {
                    cosmeticActivityViewHolderBB2.viewNotifyMe.setVisibility(View.GONE);
                } else {
                    cosmeticActivityViewHolderBB2.viewNotifyMe.setVisibility(View.VISIBLE);
                }
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AuthParametersBB2.getInstance(getContext()).isAuthTokenEmpty()) {
                            showToastV4(getString(R.string.loginToContinue));
                            launchLogin(getReferrerScreenName(), false);
                            return;
                        }

                        NotifyMeOnClickListenerBB2 notifyMeOnClickListener = new NotifyMeOnClickListenerBB2(cosmeticShadesViewModel, productsModel);
                        cosmeticActivityViewHolderBB2.viewNotifyMe.setOnClickListener(notifyMeOnClickListener);
                        cosmeticActivityViewHolderBB2.viewNotifyMe.setTag(R.id.product, productsModel);
                        cosmeticActivityViewHolderBB2.viewNotifyMe.setTag(R.id.sku_id, productsModel.getSkuId());
                        notifyMeOnClickListener.onClick(cosmeticActivityViewHolderBB2.viewNotifyMe);

                    }
                };
                cosmeticActivityViewHolderBB2.viewNotifyMe.setOnClickListener(onClickListener);

            }

        }
        cosmeticActivityViewHolderBB2.basketAddProgressBar.setVisibility(selectedProductBB2.isBasketOperationInProgress() ? View.VISIBLE : View.GONE);
        cosmeticActivityViewHolderBB2.getBasketOperationProgressBar().setVisibility(selectedProductBB2.isBasketOperationInProgress() ? View.VISIBLE : View.GONE);
        // The footer is set a second time with a wider rule that overrides the case-insensitive
        // "NA" check at the top. "NA", "N" or "O" hide it, matched case-sensitively, so status "N"
        // hides the footer while "n" leaves it visible.
        if (cosmeticActivityViewHolderBB2.layoutFooter != null)
            if (!TextUtils.isEmpty(availStatus) && (availStatus.equals("NA") || availStatus.equals("N") || availStatus.equals("O")))
                cosmeticActivityViewHolderBB2.layoutFooter.setVisibility(View.GONE);
            else
                cosmeticActivityViewHolderBB2.layoutFooter.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds ctaIdList from the product's CTA list. A product without CTAs yields an empty list,
     * which hides subscribe and modify subscription and skips the basket block. productsModel must
     * be non-null.
     */
    public void setCtaList(ProductBB2 productsModel) {
        ctaIdList = new ArrayList<>();
        if(productsModel.getCta() != null && productsModel.getCta().getListCtas() != null){
            for(ListCta listCta : productsModel.getCta().getListCtas()){
                ctaIdList.add(listCta.getId());
            }
        }
    }

    /**
     * Creates the carousel adapter on first use and afterwards swaps in the new image list, then
     * jumps back to the first page. Turning clipping off keeps neighbouring pages visible, and
     * three off-screen pages are retained. The transformer chain adds a 40-pixel gap between pages
     * and scales each page's height by its distance from the centre.
     */
    public void setProductCarousal(List<String> imageUrlList) {
        viewPager2.setVisibility(View.VISIBLE);
        viewPager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        if(imageCarousalViewPagerAdapter == null) {
            imageCarousalViewPagerAdapter = new ImageCarousalViewPagerAdapter(imageUrlList, viewPager2, baseImgUrl);
            viewPager2.setAdapter(imageCarousalViewPagerAdapter);
        } else {
            imageCarousalViewPagerAdapter.setImageList(imageUrlList);
            imageCarousalViewPagerAdapter.notifyDataSetChanged();
        }

        viewPager2.setCurrentItem(0,false);
        viewPager2.setClipToPadding(false);
        viewPager2.setClipChildren(false);
        viewPager2.setOffscreenPageLimit(3);
        // ViewPager2's first child is its internal RecyclerView. Turning off overscroll there
        // removes the edge glow.
        viewPager2.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        int margin = 40;
        compositePageTransformer.addTransformer(new MarginPageTransformer(margin));
        compositePageTransformer.addTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // r is 1 for the centred page and falls to 0 one page away, so the vertical scale
                // runs from 1.07 at the centre down to 0.85. For example, position 0.5 gives 0.85
                // + 0.5 × 0.22 = 0.96.
                float r= 1- Math.abs(position);

                page.setScaleY(0.85f + r*0.22f);
            }
        });

        // Unregistering first leaves exactly one page callback registered, however many times the
        // carousel is rebound.
        if (pageChangeCallback != null) viewPager2.unregisterOnPageChangeCallback(pageChangeCallback);
        viewPager2.registerOnPageChangeCallback(pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
        viewPager2.setPageTransformer(compositePageTransformer);
    }

    /**
     * Calls the server only when the SKU is in this city's local saved list. The argument is the
     * one-element list's toString, such as "[123]". On success a toast shows and the local entry
     * is dropped. Failures produce no message.
     */
    private void removeProductFromSfl(ProductBB2 productsModel) {
        if (productsModel == null) return;
        if (BBUtilsBB2.isSkuSaved(cityId, productsModel.getSkuId())) {
            ArrayList<String> skuIds = new ArrayList<>();
            skuIds.add(productsModel.getSkuId());
            cosmeticShadesViewModel.removeFromSfl(skuIds.toString()).observe(this, new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
                @Override
                public void onApiSuccess(CartOperationApiResponseBB2 cartOperationApiResponseBB2, Bundle bundle) {
                    showToastV4("Product is removed from your \u2018Saved for Later\u2019 list");
                    BBUtilsBB2.removeFromSaveForLaterList(cityId, productsModel.getSkuId());
                }

                @Override
                public void onApiFailure(ErrorData errorData, Bundle bundle) {

                }

                @Override
                public void onApiLoading(String message) {

                }

                @Override
                public void onApiComplete() {

                }
            }.observer);
        }
    }

    /**
     * dismissAllowingStateLoss does not throw when the state has already been saved, as dismiss
     * would. Any other exception is only printed.
     */
    public void dismissDialog() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches shades whose lower-cased package description contains text, so text must already be
     * lower-case and every description non-null. When nothing matches, the no-results view shows
     * the search text and the grid still lists every shade. For example, "zz" over three shades
     * shows "zz" in the message with all three shades below it.
     */
    private void filterProduct(String text) {
        ArrayList<ProductBB2> filterdNames = new ArrayList<>();
        //looping through existing elements
        for (ProductBB2 s : childProducts) {
            if (s.getPackageDescription().toLowerCase().contains(text)) {
                filterdNames.add(s);
                no_results.setVisibility(View.GONE);
            }
        }

        if (filterdNames.isEmpty()) {
            no_results.setVisibility(View.VISIBLE);
            wrongShade.setText(text);
            for (ProductBB2 s : childProducts) {
                filterdNames.add(s);
            }
            if (cosmeticShadesAdapter != null) cosmeticShadesAdapter.setFilterList(filterdNames);
        } else if (cosmeticShadesAdapter != null) {
            cosmeticShadesAdapter.setFilterList(filterdNames);
            no_results.setVisibility(View.GONE);
        }

    }

    /**
     * Only a ShowCartActivityBB2 host is asked to refresh its basket; other hosts are left alone.
     */
    private void updateCartBasket(){
        if(getActivity() instanceof ShowCartActivityBB2){
            if(getActivity() != null){
                ((ShowCartActivityBB2)getActivity()).updateBasketApiFromPacksize();
            }
        }
    }

    /**
     * Infers the keyboard state from layout changes. The gap between the root view's height and
     * the visible window frame is compared with 148 dp converted to pixels. At density 2.0 the
     * threshold is 296 px, so a 2000-px root with a 1400-px visible frame gives a gap of 600 and
     * counts as shown. Only changes of state reach the listener.
     */
    private void setKeyboardVisibilityListener(final OnKeyboardVisibilityListener onKeyboardVisibilityListener) {
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int defaultKeyboardHeightDP = 100;
            private final int EstimatedKeyboardDP = defaultKeyboardHeightDP + 48;

            private final Rect rect = new Rect();

            private boolean alreadyOpen;

            @Override
            public void onGlobalLayout() {

                int estimatedKeyboardHeight = (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, parentView.getResources()
                                .getDisplayMetrics());

                parentView.getWindowVisibleDisplayFrame(rect);
                int heightDiff = parentView.getRootView().getHeight() - (rect.bottom - rect.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;

                // alreadyOpen starts false, so the first report happens only when the keyboard is
                // first detected. Repeated layouts with no change of state are ignored.
                if (isShown == alreadyOpen) {
                    Log.i("Keyboard state", "Ignoring global layout change...");
                    return;
                } else {
                    alreadyOpen = isShown;
                    onKeyboardVisibilityListener.onVisibilityChanged(isShown);

                }
            }
        });
    }



    /**
     * These overloads fill in a null data bundle and request code 1335 before calling the full
     * version.
     */
    public void launchLogin(String referrer, boolean launchToHome) {
        launchLogin(referrer, null, launchToHome);
    }

    public void launchLogin(String referrer, Bundle data, boolean launchToHome) {
        launchLogin(referrer, data, launchToHome, 1335);
    }

    /**
     * The login activity class is resolved by name through ModuleNavigationActivityConstants. Only
     * chosen keys are copied from data, and a deep link takes precedence over a fragment code. Any
     * exception is logged, and then no activity starts.
     */
    public void launchLogin(String referrer, Bundle data, boolean launchToHome, int reqLoginTemp) {
        try {
            Intent in = new Intent(getContext(), ModuleNavigationActivityConstants
                    .getClassName("com.torsalix.mobileapp.activity.LoginSignUpActivity"));
            // REORDER_TO_FRONT brings an existing login activity forward instead of stacking a new
            // one.
            in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            in.putExtra("referrer", referrer);
            in.putExtra("go_to_home", launchToHome);
            if (data != null) {
                if (data.containsKey("api_error_login_required"))
                    in.putExtra("api_error_login_required", data.getInt("api_error_login_required"));
                if (data.containsKey("deep_link_url"))
                    in.putExtra("deepLink", data.getString("deep_link_url"));
                else if (data.containsKey("fragmentCode"))
                    in.putExtra("fragmentCode", data.getInt("fragmentCode"));
            }
            startActivityForResult(in, reqLoginTemp);
        } catch (Exception e) {
            LoggerBB2.d("inside", "BaseActivity BB2 Launch Login Method exception " + e.getMessage());
        }
    }

    /**
     * Requires a BaseActivityBB2 host, or the cast throws.
     */
    public String getReferrerScreenName() {
        return ((BaseActivityBB2) getActivity()).getReferrerScreenName();
    }

    /**
     * Sends the selected SKU to the view model's save-for-later call and shows the host's progress
     * view while it loads. On success, an empty auth token leads to the login prompt. Otherwise
     * the click is logged, the SKU is stored locally for this city and the footer switches to the
     * saved marker. selectedProductBB2 must be set, which means the footer must have been drawn
     * first.
     */
    private void addProductToSfl() {
        cosmeticShadesViewModel.addToSfl(selectedProductBB2.getSkuId()).observe(this, new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
            @Override
            public void onApiSuccess(CartOperationApiResponseBB2 cartOperationApiResponseBB2, Bundle bundle) {
                AuthParametersBB2 authParametersBB2 = AuthParametersBB2.getInstance(getContext());
                ((BaseActivityBB2) getActivity()).hideProgressView();
                if (authParametersBB2.isAuthTokenEmpty()) {
                    showToastV4(getString(R.string.loginToContinue));
                    launchLogin(getReferrerScreenName(), false);
                } else {
                    String skuId = selectedProductBB2.getSkuId();
                    ProductDetailsSnowplowEventBB2.logSaveForLaterClicked(skuId);
                    BBUtilsBB2.setSaveForLaterSku(cityId, skuId);
                    cosmeticActivityViewHolderBB2.viewSaved.setVisibility(View.VISIBLE);
                    cosmeticActivityViewHolderBB2.textViewSaved.setText(R.string.text_saved);
                    cosmeticActivityViewHolderBB2.textViewSaved.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_saved, 0, 0, 0);
                    cosmeticActivityViewHolderBB2.viewSfl.setVisibility(View.GONE);
                    showToastV4("It is added to your \u2018Saved for Later\u2019 list");
                }
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {

            }

            @Override
            public void onApiLoading(String message) {
                ((BaseActivityBB2) getActivity()).showProgressView();
            }

            @Override
            public void onApiComplete() {
                ((BaseActivityBB2) getActivity()).hideProgressView();
            }
        }.observer);

    }

    /**
     * Inflates the shared toast layout, sets the typeface FontHelperBB2 returns for 3, and shows
     * it for the long duration. Inflating with a null parent drops layout params, so wrap-content
     * params are set explicitly.
     */
    public void showToastV4(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View myToastsLayout = inflater.inflate(com.torsalix.bb2coreModule.R.layout.uiv4_toast_layout, null);
        myToastsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView txttoast = (TextView) myToastsLayout.findViewById(com.torsalix.bb2coreModule.R.id.txtToast);
        txttoast.setTypeface(FontHelperBB2.getTypeface(getContext(), 3));
        txttoast.setText(message);
        Toast toastStart = new Toast(getContext());
        toastStart.setView(myToastsLayout);
        toastStart.setDuration(Toast.LENGTH_LONG);
        toastStart.show();
    }

    /**
     * A ProductViewHolderBB2 built on the sheet's parentView instead of a list item, so the base
     * class's basket controls, bound through setProduct, act on this sheet. It adds the
     * save-for-later, notify-me, footer and progress views that the fragment toggles.
     */
    public class CosmeticActivityViewHolderBB2 extends ProductViewHolderBB2 {

        private SliderLayout productImageSlider;
        private TextView colorShadesCount;
        private RecyclerView gridView;
        private View viewIncDec, viewSaved, viewSfl, viewNotifyMe, viewNotified;
        private TextView textViewSaved, textOos;
        private View viewAddToBasket;
        private View dividerOOs;
        private ProgressBar basketAddProgressBar;
        private View layoutFooter;
        public CosmeticActivityViewHolderBB2(View view, CosmeticShadesViewModel cosmeticShadesViewModel) {
            super(view, cosmeticShadesViewModel);
            productImageSlider = view.findViewById(R.id.product_image_slider);
            gridView = view.findViewById(R.id.color_shades_grid);
            gridView.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
            colorShadesCount = view.findViewById(R.id.color_shades_count);
            viewIncDec = view.findViewById(R.id.view_inc_dec);
            textOos = view.findViewById(R.id.text_oos);
            dividerOOs = view.findViewById(R.id.divider_oos);
            viewSfl = view.findViewById(R.id.view_sfl);
            viewSaved = view.findViewById(R.id.view_saved);
            textViewSaved = view.findViewById(R.id.text_saved);
            viewNotifyMe = view.findViewById(R.id.view_notify_me);
            viewNotified = view.findViewById(R.id.view_notified);
            basketAddProgressBar = view.findViewById(R.id.add_to_basket_basket_progress);
            colorShadesCount = view.findViewById(R.id.color_shades_count);
            layoutFooter = view.findViewById(R.id.layout_footer);
        }

        /**
         * Looks up the add button and installs a fresh click listener on every call. SDK-hosted
         * taps go to basketOperationForBBD as a buy-once event. Other taps are forwarded to the
         * increment control and show the add spinner, so adding one item reuses the increment
         * path.
         */
        public View getViewAddToBasket() {
            viewAddToBasket = itemView.findViewById(R.id.view_add_to_basket);
            if (viewAddToBasket != null) {
                viewAddToBasket.setOnClickListener((View view) -> {
                if(SdkHelper.INSTANCE.isBB2Initialised(view.getContext())){
                    super.basketOperationForBBD(view.getContext(), EventType.BUY_ONCE);
                } else {
                    if(getViewIncBasketQty() != null) {
                        getViewIncBasketQty().callOnClick();
                        if (basketAddProgressBar != null) {
                            basketAddProgressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }});
            }

            return viewAddToBasket;
        }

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
     * Uses the given view's window token, so any view attached to the dialog's window works.
     * requireActivity throws if the fragment is detached.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * With a product, marks it as current in the adapter and reruns onPackSizeClick so the header
     * matches; with null, only the grid is redrawn. The cart host refresh runs in every case,
     * including before an adapter exists.
     */
    public void notifyDataSetChanged(ProductBB2 product) {
        if (cosmeticShadesAdapter != null) {
            if (product != null) {
                cosmeticShadesAdapter.setCurrentProduct(product);
                onPackSizeClick(product);
            } else {
                cosmeticShadesAdapter.notifyDataSetChanged();
            }
        }
        updateCartBasket();
    }

    /**
     * Sets only the top margin, in raw pixels rather than dp. The carousel container must be a
     * child of a RelativeLayout, or the cast fails.
     */
    private void setViewPagerMargin(int topMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_viewpager.getLayoutParams();
        layoutParams.setMargins(0, topMargin, 0, 0);
        rl_viewpager.setLayoutParams(layoutParams);
    }

    /**
     * Optional. When set, onPackSizeClick passes each picked shade to this delegate first.
     */
    public void setItemClickDelegate(CosmeticPackSizeDelegate cosmeticPackSizeDelegate) {
        this.cosmeticPackSizeDelegate = cosmeticPackSizeDelegate;
    }
}
