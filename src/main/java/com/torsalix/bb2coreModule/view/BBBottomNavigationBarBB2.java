/*
 * Builds a bottom navigation bar as a vertical LinearLayout that inflates one container and fills
 * it with tab views in this order: home, categories, either a store tab or search in slot 2, smart
 * basket, then basket. In SDK mode it shows a single SDK layout instead. Every tab carries its
 * type string as both its plain tag and its keyed tag. onClick reads the keyed tag, highlights the
 * tab through setCurrentSelectedItem and, except for search, dispatches a bottom_bar_click deep
 * link. The host calls setScreenTypeForBNBDefaultSelection, updateBasketCount and
 * updateEcTabIfRequired to sync the selection, the badge and slot 2 with the current screen.
 */
package com.torsalix.bb2coreModule.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.ConstantsBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2;
import com.torsalix.bb2coreModule.getAppData.models.SmartBasketConfig;
import com.torsalix.bb2coreModule.growthabtesting.DoorNavigationExperimentUtilBB2;
import com.torsalix.bb2coreModule.growthabtesting.DoorNavigationVariant;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.ui.BottomCategoryActivityBB2;
import com.torsalix.bb2coreModule.util.ModuleNavigationActivityConstants;
import com.torsalix.bb2coreModule.util.SmartBasketUtils;
import com.torsalix.bb2coreModule.util.doormanager.BBEntryContextManager;
import com.torsalix.bb2coreModule.view.searchModule.views.activity.SearchActivityBB2;
import com.torsalix.bb2coreModule.view.searchModule.views.activity.SearchableActivityBB2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Callback;

/**
 * T is the hosting activity type; it supplies getCurrentActivity, finish and
 * startActivityForResult for click handling.
 */
public class BBBottomNavigationBarBB2<T extends BaseActivityBB2> extends LinearLayout implements View.OnClickListener {

    /**
     * Tab type strings serve as view tags and as the view_type extra of the dispatched deep link,
     * so changing one changes what downstream routing receives.
     */
    private static final String VIEW_TYPE_HOME = "home";
    private static final String VIEW_TYPE_SEARCH = "search";
    private static final String VIEW_TYPE_STORE = "store";
    private static final String VIEW_TYPE_CATEGORIES = "categories";
    private static final String VIEW_TYPE_OFFERS = "offers";
    private static final String VIEW_TYPE_BASKET = "basket";
    private static final String VIEW_TYPE_SMART_BASKET = "smart_basket";
    public static final String SMART_BASKET_SLUG = "type=mem.sb";
    private static final String TAB_NAME_HOME = "Home";
    private static final String TAB_NAME_BASKET = "Basket";
    private static final String TAB_NAME_OFFERS = "Offers";
    private static final String TAB_NAME_CATEGORIES = "Categories";
    private static final String TAB_NAME_SEARCH = "Search";

    /**
     * Position of the third tab, which holds either the store tab or search;
     * addEcTabInBBBottomNavigationBar replaces whatever child sits there.
     */
    private static final int EC_TAB_INDEX = 2;

    private LayoutInflater inflater;
    private T context;
    /**
     * Type of the highlighted tab, null until a selection is made. onClick uses it to ignore
     * repeat taps, and formatTabView uses it to pick the selected smart basket icon.
     */
    private String currentViewType;
    public static final String FINISH_ATTACHED_ACTIVITY_ON_BACK_NAVIGATION_CLICK = "show_search_suggestion_request_and_finsh_attached_activity_on_back_navigation_click";
    public static final String DEEP_LINK_CATEGORIES = "bigbasket://dynamic_page/?screen=bb-speciality-category-listing";
    public static final String DEEP_LINK_OFFERS = "bigbasket://dynamic_page/?screen=offers-landing-page";
    /**
     * Deep link the host opened with. It is only compared against DEEP_LINK_OFFERS during default
     * selection, and it is null when the bar is built from XML attributes.
     */
    private String requestedDynamicScreenDeepLink;
    /**
     * Set only by init; updateEcTabIfRequired swaps slot 2 through this reference.
     */
    private ViewGroup bbBottomNavBarChildContainer;
    /**
     * Id of the store-tab variant shown in slot 2, or 0 when search occupies it.
     * updateEcTabIfRequired compares against it so an unchanged tab is not rebuilt.
     */
    private int currentECVariantId;
    private boolean isSmartBasketSelected = false;
    public static String smartBasketName;
    public String smartBasketHeaderName;
    /**
     * Smart basket variant chosen at construction; its remote selected and unselected icon URLs
     * are reapplied whenever the selection changes.
     */
    public SmartBasketConfig.Variant variant = null;

    /**
     * SDK builds get only the SDK layout, and this class registers no click listener on it.
     */
    public BBBottomNavigationBarBB2(T context, String requestedDynamicScreenDeepLink) {
        super(context);
        this.context = context;
        this.requestedDynamicScreenDeepLink = requestedDynamicScreenDeepLink;
        if (SdkHelper.INSTANCE.isSDK()) {
            initSdkLayout();
        } else {
            init();
        }
    }

    /**
     * The attribute-inflation path always builds the full tab bar, even in SDK mode, and leaves
     * requestedDynamicScreenDeepLink null.
     */
    public BBBottomNavigationBarBB2(T context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Clearing first keeps a repeated init from stacking a second bar. The inflated root is
        // attached only at the end, after all tabs are in place.
        removeAllViews();
        View view = inflater.inflate(R.layout.bb_bottom_nav_bar_layout, this, false);
        bbBottomNavBarChildContainer = view.findViewById(R.id.bbBottomNavBarChildContainer);
        bbBottomNavBarChildContainer.removeAllViews();
        // bbstar members get the bbstar_ selector drawables for each resource-backed tab.
        boolean isBbStarMember = BBUtilsBB2.isbbStarMember(context);
        addChildViewInBBBottomNavigationBar(bbBottomNavBarChildContainer, VIEW_TYPE_HOME,
                TAB_NAME_HOME, isBbStarMember ? R.drawable
                        .bbstar_bb_bottom_nav_bar_home_view_selector : R.drawable
                        .bb_bottom_nav_bar_home_view_selector);
        addChildViewInBBBottomNavigationBar(bbBottomNavBarChildContainer, VIEW_TYPE_CATEGORIES,
                TAB_NAME_CATEGORIES,
                isBbStarMember ? R.drawable
                        .bbstar_bb_bottom_nav_bar_category_view_selector : R.drawable
                        .bb_bottom_nav_bar_category_view_selector);
        // Slot 2 becomes the store tab only for a variant id above 1 that the entry context
        // allows. Otherwise search is added and currentECVariantId stays 0; for example, variant
        // id 1 gets the search tab.
        DoorNavigationVariant variant = DoorNavigationExperimentUtilBB2.INSTANCE.getCurrentVariant();
        if (variant != null && variant.getVariantId() > 1
                && BBEntryContextManager.getInstance().canShowBottomDoorNavigationButton()) {
            addEcTabInBBBottomNavigationBar(bbBottomNavBarChildContainer, VIEW_TYPE_STORE,
                    variant.getTabName(), variant.getTabImgUrl(), -1);
            currentECVariantId = variant.getVariantId();
        } else {
            addChildViewInBBBottomNavigationBar(bbBottomNavBarChildContainer, VIEW_TYPE_SEARCH,
                    TAB_NAME_SEARCH,
                    isBbStarMember ? R.drawable
                            .bbstar_bb_bottom_nav_bar_search_view_selector : R.drawable
                            .bb_bottom_nav_bar_search_view_selector);
        }
        // Adds the smart basket tab as the fourth item in both outcomes of the method.
        addSmartBasketOrOfferWithApptimize(bbBottomNavBarChildContainer, isBbStarMember);

        addChildViewInBBBottomNavigationBar(bbBottomNavBarChildContainer, VIEW_TYPE_BASKET,
                TAB_NAME_BASKET,
                isBbStarMember ? R.drawable
                        .bbstar_bb_bottom_nav_bar_basket_view_selector : R.drawable
                        .bb_bottom_nav_bar_basket_view_selector);
        // Because all views were removed above, the inflated root becomes child 0, the position
        // resetPreviousSelectedItem reads the tab container from.
        addView(view);


    }

    /**
     * Adds exactly one smart basket tab. The variant only changes the tab's label, its icon source
     * and what is saved as the display-name preference.
     */
    private void addSmartBasketOrOfferWithApptimize(ViewGroup bbBottomNavBarChildContainer, boolean isbbStarMember) {
        variant = SmartBasketUtils.INSTANCE.checkBucketIdIsMatching();
        if (variant != null) {
            // The page display name goes to preferences, while the tab label below is reset to the
            // bottom-bar name or "My List". For example, page name "Smart Basket" with a null
            // bottom-bar name stores "Smart Basket" but labels the tab "My List".
            if (variant.getSbPageDisplayName() != null) {
                SharedPreferenceUtilBB2.setPreferences(getContext(), ConstantsBB2.SMART_BASKET_DISPLAY_NAME, variant.getSbPageDisplayName());
                smartBasketHeaderName = variant.getSbPageDisplayName();
            }
            if (variant != null) {
                smartBasketHeaderName = "My List";
                if (variant.getSbBottombarDisplayName() != null) {
                    smartBasketHeaderName = variant.getSbBottombarDisplayName();
                }
                // A non-empty remote unselected icon is loaded by URL; otherwise the local reorder
                // selector is used.
                if (variant.getSb_icon_image_unselected() != null && !variant.getSb_icon_image_unselected().isEmpty()) {
                    addChildSmartBasketViewInBBBottomNavigationBar(bbBottomNavBarChildContainer, VIEW_TYPE_SMART_BASKET,
                            smartBasketHeaderName, variant.getSb_icon_image_unselected(), -1);
                } else {
                    addChildViewInBBBottomNavigationBar(bbBottomNavBarChildContainer, VIEW_TYPE_SMART_BASKET,
                            smartBasketHeaderName, isbbStarMember ? R.drawable
                                    .bbstar_bb_bottom_nav_bar_reorder_view_selector : R.drawable
                                    .bb_bottom_nav_bar_reorder_view_selector);
                }
            }
        } else {
            // Without a matching variant, the default label is also written to preferences,
            // overwriting any display name saved earlier.
            smartBasketHeaderName = "My List";
            SharedPreferenceUtilBB2.setPreferences(getContext(), ConstantsBB2.SMART_BASKET_DISPLAY_NAME, smartBasketHeaderName);
            addChildViewInBBBottomNavigationBar(bbBottomNavBarChildContainer, VIEW_TYPE_SMART_BASKET,
                    "My List", isbbStarMember ? R.drawable
                            .bbstar_bb_bottom_nav_bar_reorder_view_selector : R.drawable
                            .bb_bottom_nav_bar_reorder_view_selector);
        }
    }

    /**
     * Builds the same outer layout but fills the container with a single SDK view. No tagged tabs
     * are created here.
     */
    private void initSdkLayout() {
        setOrientation(VERTICAL);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        removeAllViews();
        View view = inflater.inflate(R.layout.bb_bottom_nav_bar_layout, this, false);
        ViewGroup bbBottomNavBarChildContainer = view.findViewById(R.id.bbBottomNavBarChildContainer);
        bbBottomNavBarChildContainer.removeAllViews();
        View sdkView = inflater.inflate(R.layout.bb_bottom_nav_bar_sdk_layout, bbBottomNavBarChildContainer, false);
        bbBottomNavBarChildContainer.addView(sdkView);
        addView(view);
    }

    /**
     * Appends a resource-icon tab to the end of the container. The basket tag switches to the cart
     * item layout, and the keyed tag is what onClick and formatTabView read.
     */
    public void addChildViewInBBBottomNavigationBar(ViewGroup bbBottomNavBarChildContainer, String tag, String text, @DrawableRes int iconId) {
        int layoutId = R.layout.bb_bottom_nav_bar_item_layout;
        if (tag.equalsIgnoreCase(VIEW_TYPE_BASKET)) {
            layoutId = R.layout.bb_bottom_nav_bar_cart_item_layout;
        }
        View bottomNavItemView = inflater.inflate(layoutId, bbBottomNavBarChildContainer, false);
        TextView tvTabName = bottomNavItemView.findViewById(R.id.bbBottomNavItemText);
        ImageView tvTabIcon = bottomNavItemView.findViewById(R.id.bbBottomNavItemIcon);
        // Null checks let layouts without a label or icon view still be added.
        if (tvTabName != null) {
            tvTabName.setText(text);
        }
        if (tvTabIcon != null) {
            // Starts unselected so the selector drawable shows its default state until
            // formatTabView marks the tab.
            tvTabIcon.setSelected(false);
            tvTabIcon.setImageResource(iconId);
        }
        bottomNavItemView.setTag(tag);
        bottomNavItemView.setTag(R.id.bb_bottom_bar_nav_child_view_id, tag);
        bottomNavItemView.setOnClickListener(this);
        bbBottomNavBarChildContainer.addView(bottomNavItemView);

    }

    /**
     * Works like the resource version but loads iconId as a URL through displayAsyncImage into a
     * dimen_30 square, with the bbstar reorder selector as the error image.
     */
    public void addChildSmartBasketViewInBBBottomNavigationBar(ViewGroup bbBottomNavBarChildContainer,
                                                               String tag, String text,
                                                               String iconId, @DrawableRes int iconsmart) {
        int layoutId = R.layout.bb_bottom_nav_bar_item_layout;
        if (tag.equalsIgnoreCase(VIEW_TYPE_BASKET)) {
            layoutId = R.layout.bb_bottom_nav_bar_cart_item_layout;
        }
        View bottomNavItemView = inflater.inflate(layoutId, bbBottomNavBarChildContainer, false);
        TextView tvTabName = bottomNavItemView.findViewById(R.id.bbBottomNavItemText);
        ImageView tvTabIcon = bottomNavItemView.findViewById(R.id.bbBottomNavItemIcon);
        if (tvTabName != null) {
            tvTabName.setText(text);
        }
        if (tvTabIcon != null) {
            int desiredWidth = context.getResources().getDimensionPixelSize(R.dimen.dimen_30);
            int desiredHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_30);
            displayAsyncImage(tvTabIcon, iconId, R.drawable.loading_small,
                    desiredWidth, desiredHeight, R.drawable.bbstar_bb_bottom_nav_bar_reorder_view_selector);
        }

        bottomNavItemView.setTag(tag);
        bottomNavItemView.setTag(R.id.bb_bottom_bar_nav_child_view_id, tag);
        bottomNavItemView.setOnClickListener(this);
        bbBottomNavBarChildContainer.addView(bottomNavItemView);

    }

    /**
     * Builds a tab and puts it at EC_TAB_INDEX, replacing the current child there. The container
     * needs at least two children first, or the indexed insert fails.
     */
    public void addEcTabInBBBottomNavigationBar(ViewGroup bbBottomNavBarChildContainer,
                                                String tag, String text,
                                                String tabImageUrl,
                                                @DrawableRes int fallbackIconId) {
        int layoutId = R.layout.bb_bottom_nav_bar_item_layout;
        if (tag.equalsIgnoreCase(VIEW_TYPE_BASKET)) {
            layoutId = R.layout.bb_bottom_nav_bar_cart_item_layout;
        }
        View bottomNavItemView = inflater.inflate(layoutId, bbBottomNavBarChildContainer, false);
        TextView tvTabName = bottomNavItemView.findViewById(R.id.bbBottomNavItemText);
        ImageView tvTabIcon = bottomNavItemView.findViewById(R.id.bbBottomNavItemIcon);
        if (tvTabName != null) {
            tvTabName.setText(text);
        }
        if (tvTabIcon != null) {
            int desiredDimension = context.getResources().getDimensionPixelSize(R.dimen.dimen_30);
            // A URL wins over the fallback. With a null URL and a fallback of -1, the icon keeps
            // the layout's own image.
            if (tabImageUrl != null) {
                BBUtilsBB2.displayAsyncImage(tvTabIcon, tabImageUrl, true,
                        R.drawable.loading_small, desiredDimension, desiredDimension, false,
                        1, new Callback() {
                            @Override
                            public void onSuccess() {
                                // A loaded remote image gets a light grey tint; a failed load is
                                // logged and replaced by the local unselected store icon.
                                tvTabIcon.setColorFilter(ContextCompat.getColor(context, R.color.light_grey));
                            }

                            @Override
                            public void onError(Exception ex) {
                                LoggerBB2.logFirebaseMessage("Failed to load tab image " + tabImageUrl);
                                tvTabIcon.setImageResource(R.drawable.ic_bottom_nav_stores_unselected);
                            }
                        });
            } else if (fallbackIconId != -1) {
                tvTabIcon.setSelected(false);
                tvTabIcon.setImageResource(fallbackIconId);
            }
        }
        bottomNavItemView.setTag(tag);
        bottomNavItemView.setTag(R.id.bb_bottom_bar_nav_child_view_id, tag);
        bottomNavItemView.setOnClickListener(this);
        // Removing first makes this a swap. For example, home, categories, search, smart basket,
        // basket still has five children when search becomes store.
        if (bbBottomNavBarChildContainer.getChildAt(EC_TAB_INDEX) != null) {
            bbBottomNavBarChildContainer.removeViewAt(EC_TAB_INDEX);
        }
        bbBottomNavBarChildContainer.addView(bottomNavItemView, EC_TAB_INDEX);
    }

    /**
     * Loads a URL into the view scaled to fit within width by height, caching the resized result
     * on disk. The placeholder shows meanwhile, and defaultImageId shows on failure.
     */
    public void displayAsyncImage(ImageView imageView, final String url, @DrawableRes int placeholder, int desiredWidth,
                                  int desiredHeight, int defaultImageId) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeholder)
                .error(defaultImageId)
                .override(desiredWidth, desiredHeight)
                .centerInside()
                .into(imageView);
    }

    public void hideBottomCartView() {
        setVisibility(GONE);
    }


    public void showBottomCartView() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Reads the keyed tag set by the add methods.
        final String viewType = (String) v.getTag(R.id.bb_bottom_bar_nav_child_view_id);
        boolean isBaseContextActivity = context instanceof BaseActivityBB2;
        // Ignores untagged views and repeat taps on the already selected tab, except basket, which
        // re-dispatches each time. For example, with home selected, tapping home returns here;
        // tapping basket twice navigates twice.
        if (TextUtils.isEmpty(viewType) || context == null || (!TextUtils.isEmpty(currentViewType)
                && currentViewType.equalsIgnoreCase(viewType) && !currentViewType.equalsIgnoreCase(BBBottomNavigationBarBB2.VIEW_TYPE_BASKET)))
            return;
        // Marks bottomNav as the referrer in the analytics page context before any navigation
        // starts.
        SP.setReferrerInPageContext("bottomNav");
        switch (viewType) {
            case VIEW_TYPE_HOME:
            case VIEW_TYPE_STORE:
            case VIEW_TYPE_CATEGORIES:
                setCurrentSelectedItem(viewType);
                break;
            case VIEW_TYPE_SMART_BASKET:
                setCurrentSelectedItem(viewType);
                break;
            case VIEW_TYPE_OFFERS:
                setCurrentSelectedItem(viewType);
                break;
            case VIEW_TYPE_SEARCH:
                // If the visible activity can host search, it opens its own search UI and the
                // selection is left unchanged. Otherwise search is highlighted and the search
                // screen is started for result with code 1335.
                if (context.getCurrentActivity() instanceof SearchableActivityBB2) {
                    ((SearchableActivityBB2) context.getCurrentActivity()).showSearchUI();
                } else {
                    setCurrentSelectedItem(viewType);
                    Intent intent = new Intent(context.getCurrentActivity(), SearchActivityBB2.class);
                    intent.putExtra("show_search_suggestion_request", true);
                    intent.putExtra(FINISH_ATTACHED_ACTIVITY_ON_BACK_NAVIGATION_CLICK, true);
                    context.getCurrentActivity().startActivityForResult(intent, 1335);
                }
                break;
            case VIEW_TYPE_BASKET:
                setCurrentSelectedItem(viewType);
                break;
        }
        // Search handles its own navigation above; every other type is routed through the
        // deep-link dispatcher.
        if (!viewType.equals(BBBottomNavigationBarBB2.VIEW_TYPE_SEARCH)) {
            startDeepLink(viewType);
        }
    }

    /**
     * Sends a tab tap to the deep-link dispatcher as bottom_bar_click with the tab type in
     * view_type. It uses the SDK's scheme once BB2 is initialised and the default scheme
     * otherwise.
     */
    private void startDeepLink(String viewType) {
        if (context != null) {
            // Home finishes the host activity before dispatch, so the host is not left on the back
            // stack.
            if (viewType == VIEW_TYPE_HOME) {
                context.finish();
            }
            Intent intent;
            if (SdkHelper.INSTANCE.isBB2Initialised(context)) {
                intent = BBUtilsBB2.getDeepLinkDispatcherIntent(Uri.parse(SdkHelper.INSTANCE.getDeepLinkScheme() + "://bottom_bar_click/"));
            } else {
                intent = BBUtilsBB2.getDeepLinkDispatcherIntent(Uri.parse("bigbasket://bottom_bar_click/"));
            }
            intent.putExtra("view_type", viewType);
            context.startActivityForResult(intent, 1335);
        }
    }

    /**
     * Reads the cart total and shows it in the badge; a zero or negative total hides the badge.
     * For example, 3 items shows "3".
     */
    public void updateBasketCount() {
        View bottomCartView = findViewById(R.id.basketCountViewContainer);
        if (bottomCartView != null) {
            TextView bottomCartCountView = bottomCartView.findViewById(R.id.cartcountView);
            if (bottomCartCountView != null) {
                int totalItemsInCart = CartInfoService.getInstance().getTotalItemsInCart();
                if (totalItemsInCart <= 0) {
                    setCartItemCount(bottomCartCountView, null);
                } else {
                    setCartItemCount(bottomCartCountView, String.valueOf(totalItemsInCart));
                }
            }
        }
    }

    private void setCartItemCount(TextView cartCountTextView, String count) {
        // INVISIBLE rather than GONE keeps the badge's space, so the tab does not shift when the
        // count appears.
        if (TextUtils.isEmpty(count)) {
            cartCountTextView.setVisibility(INVISIBLE);
        } else if (cartCountTextView != null) {
            cartCountTextView.setVisibility(VISIBLE);
            cartCountTextView.bringToFront();
            cartCountTextView.setText(count);
        }
    }

    /**
     * Records the new type first, because formatTabView checks currentViewType to choose the smart
     * basket's selected icon. It then resets every tab and highlights the one whose plain tag
     * matches.
     */
    private void setCurrentSelectedItem(String viewType) {
        this.currentViewType = viewType;
        resetPreviousSelectedItem();
        View view = findViewWithTag(viewType);
        if (view != null) {
            formatTabView(view, true);
        }
    }

    private void resetPreviousSelectedItem() {
        // SDK mode skips the reset entirely, since the casts below assume the tab layout.
        if (SdkHelper.INSTANCE.isSDK()) {
            return;
        }
        // Assumes child 0 is the inflated root LinearLayout and its child 1 is the tab container;
        // changing the structure of bb_bottom_nav_bar_layout makes these casts fail.
        LinearLayout bottomNavBarContainer = (LinearLayout) ((LinearLayout) getChildAt(0))
                .getChildAt(1);
        int childCount = bottomNavBarContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = ((LinearLayout) ((LinearLayout) getChildAt(0))
                    .getChildAt(1)).getChildAt(i);
            formatTabView(view, false);
        }
    }

    /**
     * Styles one tab as selected or not. The typeface and text colour change, the icon's selected
     * state drives its selector drawable, and the smart basket tab swaps remote icons.
     */
    private void formatTabView(View barItemView, boolean selected) {
        if (barItemView == null) return;
        TextView textView = barItemView.findViewById(R.id.bbBottomNavItemText);
        ImageView imageView = barItemView.findViewById(R.id.bbBottomNavItemIcon);
        String tag = (String) barItemView
                .getTag(R.id.bb_bottom_bar_nav_child_view_id);
        if (selected) {
            if (textView != null) {
                textView.setTypeface(FontHelperBB2
                        .getNovaMedium(barItemView.getContext()));
                textView.setTextColor(ContextCompat.getColor(barItemView
                        .getContext(), R.color.bb_bottom_nav_bar_unselected_item_text_color));
            }
            // The selected remote icon is chosen by currentViewType, while the unselected one
            // below is chosen by the tab's own tag, since every tab passes through the reset.
            if (currentViewType != null && currentViewType.equalsIgnoreCase("smart_basket")) {
                if (variant != null && variant.getSb_icon_image_selected() != null && !variant.getSb_icon_image_selected()
                        .isEmpty()) {
                    setImageInImageView(imageView, variant.getSb_icon_image_selected());
                }
            }
        } else {
            if (textView != null) {
                textView.setTypeface(FontHelperBB2.getNova(barItemView
                        .getContext()));
                textView.setTextColor(ContextCompat.getColor(barItemView
                        .getContext(), R.color.grey_8f));
            }
            if (tag != null && tag.equalsIgnoreCase("smart_basket")) {
                if (variant != null && !TextUtils.isEmpty(variant.getSb_icon_image_unselected())) {
                    setImageInImageView(imageView, variant.getSb_icon_image_unselected());
                }
            }
        }
        // Applied to every tab, including remote-icon ones, so resource selectors switch between
        // their states.
        if (imageView != null) {
            imageView.setSelected(selected);
        }
    }

    /**
     * Picks the tab matching the host screen, testing in order: an offers deep link, the smart
     * basket screen, categories, home, then cart. Screens from other modules are looked up by
     * class name and may resolve to null, which skips that check. With no match, viewType stays
     * null, so currentViewType becomes null and every tab is reset.
     */
    public void setScreenTypeForBNBDefaultSelection() {
        String viewType = null;
        Class<?> dyfScreen = ModuleNavigationActivityConstants.getClassCompleteName("com.torsalix.productmodule.smartBasket.activity.SmartBasketDyfRecommendedListActivityBB2");

        Class<?> homeScreen = ModuleNavigationActivityConstants.getClassCompleteName("com.torsalix.homemodule.views.activity.HomeActivityBB2");
        Class<?> cartScreen = ModuleNavigationActivityConstants.getClassCompleteName("com.torsalix.productmodule.cart.view.activity.ShowCartActivityBB2");

        if (context != null) {
            // Matches when the requested link is a substring of DEEP_LINK_OFFERS, for example the
            // full offers link or just "offers-landing-page".
            if (!TextUtils.isEmpty(requestedDynamicScreenDeepLink) && DEEP_LINK_OFFERS.contains(requestedDynamicScreenDeepLink)) {
                viewType = VIEW_TYPE_OFFERS;
            } else if (dyfScreen !=null && dyfScreen.isInstance(context)) {
                 viewType = VIEW_TYPE_SMART_BASKET;
            } else if (context instanceof BottomCategoryActivityBB2) {
                viewType = VIEW_TYPE_CATEGORIES;
            } else if (homeScreen != null && homeScreen.isInstance(context)) {
                viewType = VIEW_TYPE_HOME;
            } else if (cartScreen != null && cartScreen.isInstance(context)) {
                viewType = VIEW_TYPE_BASKET;
            }
        }
        setCurrentSelectedItem(viewType);
    }

    /**
     * Re-checks the door navigation experiment and updates slot 2 only on change. A new eligible
     * variant id installs its store tab, and losing eligibility while a store tab is shown puts
     * search back. For example, current id 0 with variant 3 installs the store tab and records 3;
     * a later ineligible check restores search and records 0.
     */
    public void updateEcTabIfRequired() {
        DoorNavigationVariant variant = DoorNavigationExperimentUtilBB2.INSTANCE.getCurrentVariant();
        if (variant != null && variant.getVariantId() > 1
                && BBEntryContextManager.getInstance().canShowBottomDoorNavigationButton()) {

            if (currentECVariantId != variant.getVariantId()) {
                addEcTabInBBBottomNavigationBar(bbBottomNavBarChildContainer, VIEW_TYPE_STORE,
                        variant.getTabName(), variant.getTabImgUrl(), -1);
                currentECVariantId = variant.getVariantId();
            }

        } else {
            if (currentECVariantId > 0) {
                // The restored search tab uses the non-bbstar selector regardless of membership.
                addEcTabInBBBottomNavigationBar(bbBottomNavBarChildContainer, VIEW_TYPE_SEARCH,
                        TAB_NAME_SEARCH, null, R.drawable.bb_bottom_nav_bar_search_view_selector);
                currentECVariantId = 0;
            }
        }
    }

    /**
     * Loads a remote smart basket icon into the same dimen_30 square used when the tab was built.
     */
    private void setImageInImageView(ImageView imageView, String icon_image) {
        final int desirevdWidth = context.getResources().getDimensionPixelSize(R.dimen.dimen_30);
        final int desiredHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_30);

        if (imageView != null) {
            displayAsyncImage(imageView, icon_image,
                    R.drawable.loading_small,
                    desirevdWidth, desiredHeight, R.drawable.bbstar_bb_bottom_nav_bar_reorder_view_selector);
        }
    }
}
