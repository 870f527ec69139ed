/*
 * Shows a bottom-anchored dialog with a horizontal list of products similar to one product id.
 * onCreateDialog inflates the layout once and wraps it in an AlertDialog, and onCreateView returns
 * that same view. Each onResume gets the activity-scoped view model, starts the similar-items
 * request and registers observers for the product list and for basket operations, removing old
 * observers first. A product response fills the adapter with available items or switches to the
 * empty state. Basket results redraw the list and go to an optional listener, which is also told
 * when the dialog is dismissed.
 */
package com.torsalix.productmodule.similarproduct.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.appDataDynamic.models.AppDataDynamicBB2;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.NormalProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.analytics.BasketSnowplowEvent;
import com.torsalix.productmodule.interfaces.SimilarProductOperationAwareBB2;
import com.torsalix.productmodule.offer.view.fragment.OfferFragment;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2;
import com.torsalix.productmodule.similarproduct.adapter.SimilarProductsRecyclerAdapterBB2;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

@AndroidEntryPoint
public class SimilarProductDialogFragmentBB2 extends Hilt_SimilarProductDialogFragmentBB2 {

    public static final String SIMILAR_PRODUCT_DIALOG_FRAGMENT_TAG = "SimilarProductDialogFragment";
    private static final String PRODUCT_ID = "product_id";
    private static final String BRAND_DESCRIPTION_WEIGHT = "brand_description_weight";
    private View parentView;
    private Context context;

    private RecyclerView similarProductRecyclerView;
    private View similarProductsEmptyView;
    private View uiv4ProgressBarLayout;
    private RelativeLayout rlSimilarProducts;
    private SimilarProductsRecyclerAdapterBB2 productListRecyclerAdapter;

    private String productId;
    private String brandDescriptionWeight;
    /**
     * True only when the back key was released while the dialog was open; onDismiss reports it in
     * the close event and then resets it.
     */
    private boolean isDeviceBackButtonPressed;
    /**
     * Static, so it is shared by every instance. It is set when a dialog is built and cleared in
     * onDismiss.
     */
    public static boolean isDialogShown = false;
    private ProductListFragmentViewModelBB2 productListFragmentViewModelBB2;
    private SimilarProductOperationAwareBB2 similarProductOperationAwareBB2;
    /**
     * The product count reported when the dialog closes. It is reset to zero when the dialog is
     * created and whenever the empty page is shown.
     */
    private int similarProductListSize;
    private FrameLayout flOfferCardsContainer;

    /**
     * The values go into the arguments Bundle so they survive recreation; onCreateDialog reads
     * them back under the same keys.
     */
    public static SimilarProductDialogFragmentBB2 newInstance(String id, String brandDescriptionWeight) {
        Bundle args = new Bundle(2);
        args.putString(PRODUCT_ID, id);
        args.putString(BRAND_DESCRIPTION_WEIGHT, brandDescriptionWeight);
        SimilarProductDialogFragmentBB2 fragment = new SimilarProductDialogFragmentBB2();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Reset each time the dialog is built, so a previous showing does not affect this one's
        // close event.
        isDialogShown = true;
        similarProductListSize = 0;
        isDeviceBackButtonPressed = false;
        context = getActivity();
        // Needs the arguments set by newInstance, because getArguments returns null without them.
        productId = getArguments().getString(PRODUCT_ID);
        brandDescriptionWeight = getArguments().getString(BRAND_DESCRIPTION_WEIGHT);
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // Inflated without a parent because the AlertDialog hosts it; onCreateView later returns
        // this same view.
        parentView = inflater.inflate(R.layout.similar_product_layout, null);

        AlertDialog alertDialog = new AlertDialog.Builder(requireActivity()).setView(parentView).create();

        // Must come after the arguments are read, because initView formats brandDescriptionWeight
        // into the description.
        initView(parentView);
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
            Rect dialogMeasures = new Rect();
            // The visible display frame supplies the full usable width, so the dialog spans the
            // screen while its height wraps the content.
            alertDialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(dialogMeasures);
            alertDialog.getWindow().setLayout(dialogMeasures.width(), WindowManager.LayoutParams.WRAP_CONTENT);

            alertDialog.getWindow().setBackgroundDrawableResource(R.color.white);
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.SimilarProDialogAnimation;
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setCancelable(true);
        }
        // Sets the DialogFragment's own cancel flag as well as the dialog's flags inside the
        // window block above.
        setCancelable(true);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_UP is counted, so one press sets the flag once. Returning false
                // leaves normal back handling in place, so the dialog still closes.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    isDeviceBackButtonPressed = true;
                }
                return false;
            }
        });

        return alertDialog;
    }

    private void initView(View views) {
        TextView tvSimilarProTitle = views.findViewById(R.id.tvSimilarItemTitle);
        TextView tvProductDescription = views.findViewById(R.id.tvProductDescription);
        ImageView imgClose = views.findViewById(R.id.close_img);

        similarProductRecyclerView = views.findViewById(R.id.similarProductRecyclerView);
        similarProductsEmptyView = views.findViewById(R.id.similarProductsEmptyView);
        uiv4ProgressBarLayout = views.findViewById(R.id.uiv4ProgressBarLayout);
        rlSimilarProducts = views.findViewById(R.id.rlSimilarProducts);
        flOfferCardsContainer = views.findViewById(R.id.fl_offer_container);

        // A horizontal, non-reversed layout that matches the adapter's horizontal cards.
        similarProductRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // A weight of "1 kg" gives "For 1 kg"; a null argument gives "For null".
        tvProductDescription.setText(String.format("For %s", brandDescriptionWeight));
        tvSimilarProTitle.setVisibility(View.VISIBLE);
        tvProductDescription.setVisibility(View.VISIBLE);
        // All three content states start hidden; the API observers later reveal the list, the
        // spinner or the empty view.
        rlSimilarProducts.setVisibility(View.GONE);
        similarProductsEmptyView.setVisibility(View.GONE);
        uiv4ProgressBarLayout.setVisibility(View.GONE);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the state-loss-tolerant variant, so closing does not throw if it happens
                // after the state was saved.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        isDialogShown = false;
        // Logs the product id, the last list size and the back-key flag, then clears the flag for
        // the next showing.
        BasketSnowplowEvent.logSimilarItemsWindowClosed(productId, similarProductListSize, isDeviceBackButtonPressed);
        isDeviceBackButtonPressed = false;
        if (similarProductOperationAwareBB2 != null)
            similarProductOperationAwareBB2.onSimilarProductDialogDismissed();
        // The superclass runs last, so the close event and the listener callback fire before
        // DialogFragment does its own dismiss handling.
        super.onDismiss(dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the view inflated in onCreateDialog instead of inflating again, since the dialog
        // already uses that view as its content.
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scoped to the activity, so the view model and its live data are shared with other
        // fragments of the same activity.
        initialiseProductListViewModel();
        // Called on every resume, so coming back to the dialog starts a new fetch.
        initSimilarProductsApiCall(productId);
        observeForBasketOperation();
    }

    private void observeForBasketOperation() {
        // Removing this fragment's observers first means repeated resumes leave exactly one
        // observer on this live data.
        productListFragmentViewModelBB2.getCartOperationApiResponseBB2MutableEventLiveDataBB2().getMutableLiveData().removeObservers(this);
        productListFragmentViewModelBB2.getCartOperationApiResponseBB2MutableEventLiveDataBB2().getMutableLiveData().observe(this,
                new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
                    @Override
                    public void onApiSuccess(CartOperationApiResponseBB2 cartOperationApiResponseBB2, Bundle bundle) {
                        ProductBB2 product = cartOperationApiResponseBB2.getProduct();
                        if (similarProductOperationAwareBB2 != null)
                            similarProductOperationAwareBB2.onBasketOperation(product);

                        // Redraws every card after a basket change; the failure path below redraws
                        // them as well.
                        productListRecyclerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onApiComplete() {

                    }

                    @Override
                    public void onApiFailure(ErrorData data, Bundle bundle) {
                        productListRecyclerAdapter.notifyDataSetChanged();
                        // For code 184 the handler gets the error's display message; every other
                        // code gets its plain error message.
                        if (data.getErrorCode() != 184)
                            ((BaseActivityBB2) getActivity()).getHandlerBB2().sendEmptyMessage(data.getErrorCode(), data.getErrorMsg());
                        else
                            ((BaseActivityBB2) getActivity()).getHandlerBB2().sendEmptyMessage(184, data.getErrorDisplayMsg());
                    }

                    @Override
                    public void onApiLoading(String loadingText) {

                    }
                }.observer);
    }

    private void initSimilarProductsApiCall(@NonNull String productId) {
        // When offline, no request is made and no observer is added, so all content sections stay
        // hidden as set in initView.
        if (!BBUtilsBB2.isInternetAvailable(getContext()))
            return;

        productListFragmentViewModelBB2.fetchSimilarItemList(productListFragmentViewModelBB2.getSimilarProductQueryMap(productId));

        // The observer is added after the fetch starts. LiveData gives a newly active observer the
        // latest value, so a result that is already posted is still delivered.
        observeForSimilarProductApi();
    }

    private void observeForSimilarProductApi() {
        productListFragmentViewModelBB2.getProductListResponseMutableLiveData().getMutableLiveData().removeObservers(this);
        productListFragmentViewModelBB2.getProductListResponseMutableLiveData().getMutableLiveData().observe(this,
                new WebservicesObserverBB2<ProductListResponseBB2>() {
                    @Override
                    public void onApiSuccess(ProductListResponseBB2 productListResponseBB2, Bundle bundle) {
                        if (productListResponseBB2 != null) {

                            // Only the first tab is read. A null product list there changes
                            // nothing and does not show the empty page.
                            if (productListResponseBB2.getTabs().get(0).getProductInfo().getProducts() != null) {
                                bindSimilarProductRecyclerAdapter(
                                        productListResponseBB2.getTabs().get(0).getProductInfo().getProducts());
                            }
                        } else {
                            showEmptyPage();
                        }
                    }

                    @Override
                    public void onApiComplete() {
                        // hideProgressbar hides the list and the empty view as well as the
                        // spinner.
                        hideProgressbar();
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        hideProgressbar();
                        showEmptyPage();
                    }

                    @Override
                    public void onApiLoading(String loadingText) {
                        showProgressbar();
                    }
                }.observer);
    }

    /**
     * Passes the scroll direction to the adapter and does nothing until the adapter has been
     * built.
     */
    public void setScrollType(boolean flagScrollUp) {
        if (productListRecyclerAdapter != null) {
            productListRecyclerAdapter.setScrollUp(flagScrollUp);
        }
    }

    private void showProgressbar() {
        rlSimilarProducts.setVisibility(View.GONE);
        similarProductsEmptyView.setVisibility(View.GONE);
        uiv4ProgressBarLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgressbar() {
        rlSimilarProducts.setVisibility(View.GONE);
        similarProductsEmptyView.setVisibility(View.GONE);
        uiv4ProgressBarLayout.setVisibility(View.GONE);
    }

    private void showRecyclerView() {
        rlSimilarProducts.setVisibility(View.VISIBLE);
        similarProductsEmptyView.setVisibility(View.GONE);
        uiv4ProgressBarLayout.setVisibility(View.GONE);
    }

    private void showEmptyPage() {
        // Zeroes the reported size so the close event records no products for an empty page.
        similarProductListSize = 0;
        rlSimilarProducts.setVisibility(View.GONE);
        similarProductsEmptyView.setVisibility(View.VISIBLE);
        uiv4ProgressBarLayout.setVisibility(View.GONE);
    }

    private void initialiseProductListViewModel() {
        productListFragmentViewModelBB2 = new ViewModelProvider(requireActivity()).get(ProductListFragmentViewModelBB2.class);
    }

    private void bindSimilarProductRecyclerAdapter(ArrayList<ProductBB2> productBB2s) {
        // Needs a context and at least one product. Otherwise the shown event logs zero and the
        // empty page appears.
        if ((context != null) && (productBB2s != null && !productBB2s.isEmpty())) {
            AppDataDynamicBB2.getInstance(context);
            List<AbstractProductItemBB2> productItemList = new ArrayList<>();

            for (ProductBB2 productBB2 : productBB2s) {
                // 114: horizontal product card view type
                NormalProductItemBB2 productItemBB2 = new NormalProductItemBB2(productBB2, 114);
                // Unavailable products are dropped. For example, 5 products with 3 available give
                // 3 cards, but the shown event and similarProductListSize both record 5.
                if (productBB2.isAvailable()) {
                    productItemList.add(productItemBB2);
                }
            }
            if (!productItemList.isEmpty()) {
                BasketSnowplowEvent.logSimilarItemsShown(productId,productBB2s.size());
                showRecyclerView();
                Typeface commonTypeFace = FontHelperBB2.getTypeface(getActivity(), 0);
                Typeface novaMediumTypeFace = FontHelperBB2.getTypeface(getActivity(), 3);
                AuthParametersBB2 authParameters = AuthParametersBB2.getInstance(getActivity());
                // The member counts as logged in when the auth token is not empty. The basket
                // button is shown, the shop-list delete button is hidden, quantity input follows
                // the isKirana flag, and the cards use the horizontal layout.
                ProductViewDisplayDataHolderBB2 productViewDisplayDataHolderBB2 = new ProductViewDisplayDataHolderBB2.Builder().setCommonTypeface(commonTypeFace)
                        .setNovaMediumTypeface(novaMediumTypeFace).setHandler(null)
                        .setLoggedInMember(!authParameters.isAuthTokenEmpty())
                        .setShowBasketBtn(true)
                        .setShowShopListDeleteBtn(false)
                        .showQtyInput(authParameters.isKirana()).setIsRenderingHorizontalLayoutView(true).build();
                // Passes null for both the search key and the scheme.
                productListRecyclerAdapter = new SimilarProductsRecyclerAdapterBB2(productListFragmentViewModelBB2,
                        productItemList, null, null, productViewDisplayDataHolderBB2);
                productListRecyclerAdapter.setPartOfSdk(SdkHelper.INSTANCE.isBB2Initialised(getContext()));
                productListRecyclerAdapter.setCanTrackProductImpressionsEvent(true);

                setRecyclerViewScrollLister(similarProductRecyclerView);

                // Each offer tap replaces whatever is in the offer container with a new
                // OfferFragment for that product. The OfferFragment's callback removes it again
                // through the child fragment manager.
                productListRecyclerAdapter.setOfferClickedCallback((position, product) -> {
                    OfferFragment offerFragment = new OfferFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", product);
                    offerFragment.setArguments(bundle);
                    offerFragment.setCallback(() -> getChildFragmentManager().beginTransaction().remove(offerFragment).commit());
                    getChildFragmentManager().beginTransaction().replace(flOfferCardsContainer.getId(), offerFragment).commit();
                });

                // The adapter is attached only after its callbacks and the scroll listener are
                // set.
                similarProductRecyclerView.setAdapter(productListRecyclerAdapter);
                similarProductListSize = productBB2s.size();
            } else {
                showEmptyPage();
                BasketSnowplowEvent.logSimilarItemsShown(productId,0);
            }
        } else {
            BasketSnowplowEvent.logSimilarItemsShown(productId,0);
            showEmptyPage();
        }
    }

    /**
     * A positive dx passes true to the adapter and a negative dx passes false. A purely vertical
     * scroll with dx of 0 leaves the last value unchanged.
     */
    private void setRecyclerViewScrollLister(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dx > 0) {
                        setScrollType(true);
                    } else if (dx < 0) {
                        setScrollType(false);
                    }
                }
            });
        }
    }

    /**
     * Optional: each use of the listener is null-checked, so the dialog works without one.
     */
    public void setSimilarProductOperationAwareBB2( SimilarProductOperationAwareBB2 similarProductOperationAwareBB2) {
        this.similarProductOperationAwareBB2 = similarProductOperationAwareBB2;
    }

    private void setScrollTypeFlagToTrackBannerImpressions() {
        setScrollType(true);
    }
}
