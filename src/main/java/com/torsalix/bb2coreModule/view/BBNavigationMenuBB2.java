/*
 * Builds the app's side navigation drawer. It has a header showing the delivery address, a
 * greeting or login and sign-up buttons, and the delivery ETA. Below the header is a RecyclerView
 * of menu items fed by an activity-scoped menu view model. Menu data arrives through a LiveData
 * observer, which installs or refreshes a main-menu adapter and retries failed loads a limited
 * number of times. Opening a sub menu pushes a new adapter onto a stack, back navigation pops it,
 * the header switches between main-menu and sub-menu modes, and closing the drawer unwinds to the
 * root. In SDK mode only an alternate layout is inflated, and the header and ETA methods return
 * early.
 */
package com.torsalix.bb2coreModule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.appDataDynamic.models.Address;
import com.torsalix.bb2coreModule.appDataDynamic.models.AppDataDynamicBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.BbStarMembershipInfoBB2;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.CustomTypefaceSpanBB2;
import com.torsalix.bb2coreModule.common.FlatPageHelperBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.SpannableStringBuilderCompatBB2;
import com.torsalix.bb2coreModule.delegate.NavigationSelectedValueAwareBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.util.ModuleNavigationActivityConstants;
import com.torsalix.bb2coreModule.view.navigationmenu.NavigationMenuCallbackBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.ExpandableNavigationAdapterBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.NavigationMenuItemBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.dynamicmenu.DynamicMenuData;
import com.torsalix.bb2coreModule.view.navigationmenu.dynamicmenu.DynamicMenuDataItem;
import com.torsalix.bb2coreModule.viewmodel.menu.MenuViewModelBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.google.android.material.internal.ScrimInsetsFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Implements NavigationMenuCallbackBB2 so that adapters created here, which receive this view, can
 * report sub-menu taps back through onSubMenuRequested.
 */
@SuppressLint("RestrictedApi")
public class BBNavigationMenuBB2 extends ScrimInsetsFrameLayout implements
        NavigationMenuCallbackBB2 {
    /**
     * Intent extra key that tells the login/sign-up screen which tab to open; only
     * SIGN_UP_VIEW_SHOWN is ever put under it here.
     */
    public static final String DEFAULT_SELECTED_TAB_VIEW_TYPE = "DEFAULT_SELECTED_VIEW_TYPE";

    public static final int LOGIN_VIEW_SHOWN = 0;
    public static final int SIGN_UP_VIEW_SHOWN = 1;
    /**
     * Obtained from the host activity in the constructor. It must exist before initObserver runs,
     * because the observer subscribes to its LiveData and requests reloads through it.
     */
    public  MenuViewModelBB2 menuViewModel;

    /**
     * Top-level items from the latest successful load. The main-menu adapter is built from or
     * refreshed with this list, and setUpMenu walks it for deep links.
     */
    private List<NavigationMenuItemBB2> parentListItems;
    private AnimatedRelativeLayoutBB2 mListNavigationParent;
    @Nullable
    public RecyclerView mNavRecyclerView;
    private ExpandableNavigationAdapterBB2 expandableNavigationAdapter;
    private ExpandableNavigationAdapterBB2.HeaderFooterDecorator pinnedHeaderFooterDecorator;
    private TextView txtNavSalutation;
    private TextView txtCityName, txtBackMenu, txtSubMenuHeading;
    /**
     * Adapters for the menu levels currently open, normally with the main-menu adapter at the
     * bottom and each opened sub menu above it. A size above one means a sub menu is on screen.
     */
    private Stack<ExpandableNavigationAdapterBB2> navigationAdapterStack;
    /**
     * Host context used for intents, preferences, colours and the lifecycle owner. It is cast to
     * BaseActivityBB2 in several places, so the drawer must be hosted by such an activity.
     */
    private Context mContext;
    private View navHeaderContainer;
    private TextView txtLoginView;
    private TextView txtSignUpView;
    private LinearLayout layoutLoginSignUpHolder;
    private View layoutAddressAndETAInfo;
    private TextView txtExpressETA;
    private TextView txtStandardETA;
    private RelativeLayout layoutGenericEtaDesc;
    private RelativeLayout layoutEta;
    private View viewEtaDivider;
    private ImageView mArrow;
    private Context context;

    public BBNavigationMenuBB2(Context context) {
        this(context, null);
    }

    /**
     * Forwards the selected category to the attached adapter. The cast assumes every adapter set
     * on the list implements NavigationSelectedValueAwareBB2. Before any adapter is attached,
     * nothing happens.
     */
    public void onNavigationSelection(String selectedCategory) {
        if (mNavRecyclerView != null && mNavRecyclerView.getAdapter() != null) {
            NavigationSelectedValueAwareBB2 selAware
                    = (NavigationSelectedValueAwareBB2) mNavRecyclerView.getAdapter();
            selAware.setSelectedNavigationCategory(selectedCategory);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {

        /**
         * Invoked from the address line's click listener in setCityText, and only when a callback
         * has been set.
         */
        void onChangeAddressRequested();

        String onSubCategoryIdRequested();
    }

    @Nullable
    private Callback mCallback;

    /**
     * Fills the header from current app state: first the address line, then the greeting or the
     * login/sign-up row, then the ETA rows through bindETATimeToViews. Returns immediately in SDK
     * mode, where these views are not inflated.
     */
    private void displayHeader() {
        if (SdkHelper.INSTANCE.isSDK()) return;
        final AuthParametersBB2 authParameters = AuthParametersBB2.getInstance(this.getContext());
        if (AppDataDynamicBB2.getInstance(this.getContext()).getSelectedAddress() != null) {
            setCityText(AppDataDynamicBB2.getInstance(this.getContext()).getSelectedAddress()
                    .getFormattedAddressForSideMenu(this.getContext()));
        } else {
            // With no selected address, the cached "city" preference is shown with newlines turned
            // into commas, styled in the medium font across its whole length. For example,
            // "Pune\n411001" becomes "Pune,411001".
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getContext());
            SpannableStringBuilderCompatBB2 strAddress =
                    new SpannableStringBuilderCompatBB2(prefs.getString("city", "").
                            replace("\n", ","));
            strAddress.setSpan(new CustomTypefaceSpanBB2(context, "", FontHelperBB2.getNovaMedium(this.getContext())), 0, strAddress.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setCityText(strAddress);
        }

        // Logged in: the greeting name falls back from the auth first name, to the selected
        // address's first name, to the member email when both names are empty.
        if (!authParameters.isAuthTokenEmpty()) {
            layoutLoginSignUpHolder.setVisibility(View.GONE);
            txtNavSalutation.setVisibility(View.VISIBLE);
            String dispText = authParameters.getFirstName();
            if (TextUtils.isEmpty(dispText) && AppDataDynamicBB2.getInstance(context).getSelectedAddress() != null &&
                    !TextUtils.isEmpty(AppDataDynamicBB2.getInstance(context).getSelectedAddress().getFirstName()))
                dispText = AppDataDynamicBB2.getInstance(context).getSelectedAddress().getFirstName();
            String fmtText = getResources().getString(R.string.formatted_user_name_for_side_menu,
                    TextUtils.isEmpty(dispText)
                            ? authParameters.getMemberEmail() : dispText);
            txtNavSalutation.setText(fmtText);
        } else if (!isSubMenuVisible()) {
            layoutLoginSignUpHolder.setVisibility(View.VISIBLE);
            txtNavSalutation.setText("");
            txtNavSalutation.setVisibility(View.GONE);
        }
        bindETATimeToViews();
    }

    /**
     * Switches the header into sub-menu mode and makes the back label pop one level. The click
     * listener is replaced on every call.
     */
    private void displaySubMenuHeader(String title) {
        handleMenuHeader(false, title);

        txtBackMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                handleMenuBack(title);
            }
        });
    }

    /**
     * Case-insensitive linear search by id that skips items with an empty id, returning the item
     * and its index or (null, -1). With ids ["a","B","c"], "b" gives (B, 1). For "d" the loop runs
     * past the end, so i equals the size 3 and the index becomes -1.
     */
    private Pair<NavigationMenuItemBB2, Integer> findNavigationMenuItemById(String id, List<NavigationMenuItemBB2> itemList) {
        int i = 0;
        NavigationMenuItemBB2 retVal = null;
        for (NavigationMenuItemBB2 item : itemList) {
            String itemId = item.getId();
            if (!TextUtils.isEmpty(itemId) && itemId.equalsIgnoreCase(id)) {
                retVal = item;
                break;
            }
            i++;
        }
        return new Pair<>(retVal, i >= itemList.size() ? -1 : i);
    }

    /**
     * Wraps each main-menu entry in a NavigationMenuItemBB2 that shares the single sub-menu map.
     * Entries with a sub-menu id also carry their own title as the parent group title.
     */
    private List<NavigationMenuItemBB2> generateItems(DynamicMenuData dynamicMenuData) {
        List<NavigationMenuItemBB2> retVal = new ArrayList<>();
        for (DynamicMenuDataItem dynamicMenuDataItem : dynamicMenuData.getMainMenuItems()) {
            final NavigationMenuItemBB2 navigationMenuItem = new NavigationMenuItemBB2(dynamicMenuDataItem);
            navigationMenuItem.setSubMenuMap(dynamicMenuData.getSubMenuMap());
            if (!TextUtils.isEmpty(dynamicMenuDataItem.getSubMenuId()))
                navigationMenuItem.setParentMenuGroupTitle(dynamicMenuDataItem.getTitle());
            retVal.add(navigationMenuItem);
        }
        return retVal;
    }

    /**
     * Created lazily and cached, so later calls return the same decoration that init attaches. It
     * pins header and footer content into the pinnedView container.
     */
    private ExpandableNavigationAdapterBB2.HeaderFooterDecorator getHeaderItemDecorator() {
        if (pinnedHeaderFooterDecorator == null) {
            pinnedHeaderFooterDecorator = new ExpandableNavigationAdapterBB2.HeaderFooterDecorator(mNavRecyclerView, (ViewGroup) findViewById(R.id.pinnedView), null);
        }
        return pinnedHeaderFooterDecorator;
    }

    /**
     * Reuses the single main-menu adapter, swapping in the current parentListItems, clearing its
     * context path and pushing it onto the stack. Because it pushes, callers clear the stack first
     * when the main menu should be the only level.
     */
    private ExpandableNavigationAdapterBB2 getMainMenuAdapter() {
        if (expandableNavigationAdapter == null) {
            expandableNavigationAdapter = new ExpandableNavigationAdapterBB2(getContext(), parentListItems, this, null);
        } else
            expandableNavigationAdapter.setParentItemList(parentListItems);
        expandableNavigationAdapter.resetItemNavigationContextPath();
        navigationAdapterStack.push(expandableNavigationAdapter);
        LoggerBB2.d("inside", "adapter initialization");
        return expandableNavigationAdapter;
    }

    /**
     * Pops one level only while a sub menu is open; the size check keeps the root adapter on the
     * stack. The new top is shown with animation 4. Once only the root remains, the back label is
     * hidden, the context path is cleared and the header returns to main-menu mode.
     */
    private void handleMenuBack(String title) {
        if (!navigationAdapterStack.isEmpty() && navigationAdapterStack.size() > 1) {
            txtBackMenu.setVisibility(View.VISIBLE);
            navigationAdapterStack.pop();
            ExpandableNavigationAdapterBB2 updatedAdapter = navigationAdapterStack.peek();
            if (mNavRecyclerView != null) mNavRecyclerView.setAdapter(updatedAdapter);
            if (mListNavigationParent != null)
                mListNavigationParent.doAnimation(4, true);
            if (navigationAdapterStack.isEmpty() || navigationAdapterStack.size() <= 1) {
                txtBackMenu.setVisibility(View.GONE);
                expandableNavigationAdapter.resetItemNavigationContextPath();
                handleMenuHeader(true, "");
            }
        }
    }

    /**
     * Inflates the drawer layout into this view and binds its child views. The item list and the
     * stack must be created before the closing handleMenuHeader call, because displayHeader
     * consults isSubMenuVisible.
     */
    private void init() {
        final View v = inflate(getContext(), R.layout.uiv3_left_nav_layout_bb2, this);

        parentListItems = new ArrayList<>();
        navigationAdapterStack = new Stack<>();

        mNavRecyclerView = (RecyclerView) findViewById(R.id.listNavigation);
        if (mNavRecyclerView != null) {

            mNavRecyclerView.setHasFixedSize(false);
            mNavRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The pinned header/footer decoration is attached once here, against the list as it
            // exists at init.
            mNavRecyclerView.addItemDecoration(getHeaderItemDecorator());

        }


        mListNavigationParent = (AnimatedRelativeLayoutBB2) findViewById(R.id.layoutNavigationItemsbb2);

        final Typeface semiBold = FontHelperBB2.getTypeface(getContext(), Typeface.NORMAL);
        FontHelperBB2.getTypeface(getContext(), 3);
        navHeaderContainer = findViewById(R.id.navHeaderContainer);
        txtNavSalutation = (TextView) findViewById(R.id.txtNavSalutation);
        txtCityName = (TextView) findViewById(R.id.txtCityName);
        txtBackMenu = (TextView) findViewById(R.id.imgbackTextView);
        txtSubMenuHeading = (TextView) findViewById(R.id.txtSubMenuHeading);
        txtLoginView = (TextView) findViewById(R.id.logintxView);
        txtSignUpView = (TextView) findViewById(R.id.txtSignUp);
        layoutLoginSignUpHolder = (LinearLayout) findViewById(R.id.layoutLoginSignUpHolder);
        layoutAddressAndETAInfo = findViewById(R.id.layoutAddressAndETAInfo);
        txtExpressETA = (TextView) findViewById(R.id.txtExpressETA);
        txtStandardETA = findViewById(R.id.txtStandardETA);
        layoutGenericEtaDesc = findViewById(R.id.generic_eta_desc);
        viewEtaDivider = findViewById(R.id.eta_divider);
        layoutEta = findViewById(R.id.eta_layout);
        mArrow = findViewById(R.id.arrow);

        txtNavSalutation.setTypeface(semiBold);
        txtLoginView.setTypeface(semiBold);
        txtBackMenu.setTypeface(semiBold);
        txtExpressETA.setTypeface(semiBold);
        txtStandardETA.setTypeface(semiBold);
        txtLoginView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                launchLoginOrSignUp(true);
            }
        });
        txtSignUpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                launchLoginOrSignUp(false);
            }
        });
        // Tapping the ETA row toggles the generic delivery description. The divider shows only
        // while the description is collapsed. The arrow switches between 270 and 90 degrees with
        // zero duration, so it turns instantly.
        layoutEta.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutGenericEtaDesc.getVisibility() == View.GONE) {
                    layoutGenericEtaDesc.setVisibility(View.VISIBLE);
                    viewEtaDivider.setVisibility(View.GONE);
                    mArrow.animate().rotation(270).setDuration(0);
                } else {
                    layoutGenericEtaDesc.setVisibility(View.GONE);
                    viewEtaDivider.setVisibility(View.VISIBLE);
                    mArrow.animate().rotation(90).setDuration(0);
                }
            }
        });

        // Sets up the initial main-menu header. This path reaches bindETATimeToViews, which
        // returns early unless the constructor has already set mContext.
        handleMenuHeader(true, "");
    }

    /**
     * True when a sub menu sits above the root. A null stack, as in SDK mode, also counts as true,
     * so displayHeader then leaves the login/sign-up row untouched.
     */
    private boolean isSubMenuVisible() {
        return navigationAdapterStack == null ||
                (!navigationAdapterStack.isEmpty() && navigationAdapterStack.size() > 1);
    }

    /**
     * Opens the login/sign-up activity, resolved by class name, for request code 1335. Sign-up
     * adds the sign-up tab extra and tracks the click; login passes no tab extra. REORDER_TO_FRONT
     * brings an existing instance of that activity forward. "go_to_home" is true when the current
     * activity's local class name contains "HomeActivity".
     */
    private void launchLoginOrSignUp(boolean isLogin) {
        Intent signUpIntent = null;
        try {
            signUpIntent = new Intent(mContext,
                    ModuleNavigationActivityConstants.getClassName("com.torsalix.mobileapp.activity.LoginSignUpActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (!isLogin) {
            signUpIntent.putExtra(DEFAULT_SELECTED_TAB_VIEW_TYPE, SIGN_UP_VIEW_SHOWN);
            if (mContext instanceof BaseActivityBB2) {
                ((BaseActivityBB2) mContext).getCurrentActivity().trackEvent("Menu.SignupClicked", null);
                ((BaseActivityBB2) mContext).getCurrentActivity().trackEventAppsFlyer("Menu.SignupClicked");
            }
        }
        signUpIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        signUpIntent.putExtra("referrer", "menu");
        signUpIntent.putExtra("go_to_home", ((BaseActivityBB2) mContext).getCurrentActivity().getLocalClassName().contains("HomeActivity") ? true : false);
        SP.setReferrerInPageContext("menu");
        ((BaseActivityBB2) mContext).startActivityForResult(signUpIntent, 1335);
    }

    /**
     * Redraws only the main-menu adapter, not whichever sub-menu adapter may be attached.
     */
    private void notifyAdapter() {
        if (expandableNavigationAdapter != null) expandableNavigationAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a sub-menu adapter with its header and hides the login/sign-up row. The back label
     * appears only when there is a level to return to; otherwise the adapter's context path is
     * cleared instead.
     */
    private void onUpdateSubmenu(ExpandableNavigationAdapterBB2 adapter, String headerText) {
        mNavRecyclerView.setAdapter(adapter);
        displaySubMenuHeader(headerText);
        layoutLoginSignUpHolder.setVisibility(View.GONE);
        if (!navigationAdapterStack.isEmpty() && navigationAdapterStack.size() > 1)
            txtBackMenu.setVisibility(View.VISIBLE);
        else {
            txtBackMenu.setVisibility(View.GONE);
            adapter.resetItemNavigationContextPath();
        }
    }

    /**
     * Unwinds to the bottom adapter: the loop pops size-1 entries (a stack of 3 pops 2). It then
     * shows what remains and restores the main-menu header. Does nothing if the list or stack is
     * missing or empty.
     */
    private void reset() {
        if (mNavRecyclerView != null && navigationAdapterStack != null && !navigationAdapterStack.isEmpty()) {
            for (int i = navigationAdapterStack.size() - 1; i > 0; i--) {
                navigationAdapterStack.pop();
            }
            mNavRecyclerView.setAdapter(navigationAdapterStack.peek());
            expandableNavigationAdapter.resetItemNavigationContextPath();
            handleMenuHeader(true, "");
        }
    }

    /**
     * Shows the ETA rows with a bike or van icon when the text is non-empty, and hides them
     * otherwise. bindBBStarToParentView runs last and resets txtExpressETA's compound drawables,
     * so its icons are the ones left on screen.
     */
    private void setEtaText(TextView eta, String text, boolean showExpress) {
        if (eta != null) {
            if (!TextUtils.isEmpty(text)) {
                eta.setText(text);
                eta.setVisibility(View.VISIBLE);
                mArrow.setVisibility(View.VISIBLE);
                txtStandardETA.setVisibility(View.VISIBLE);
                layoutEta.setVisibility(View.VISIBLE);
                eta.setCompoundDrawablesWithIntrinsicBounds(BBNavigationMenuBB2.this.getStoreTypeEtaIcon(showExpress), 0, 0, 0);
                txtExpressETA.setTextColor(ContextCompat.getColor(mContext, R.color.navigation_menu_title));
            } else {
                eta.setVisibility(View.GONE);
                mArrow.setVisibility(View.GONE);
                txtStandardETA.setVisibility(View.GONE);
                layoutEta.setVisibility(View.GONE);
            }
        }
        bindBBStarToParentView(showExpress);
    }

    /**
     * Replaces the whole stack with a main-menu adapter built from parentItems, and also rebinds
     * mContext to the given context.
     */
    private void setNavigationAdapter(Context context, List<NavigationMenuItemBB2> parentItems) {
        mContext = context;
        if (mNavRecyclerView != null && navigationAdapterStack != null) {
            navigationAdapterStack.clear();
            this.parentListItems = parentItems;
            mNavRecyclerView.setAdapter(getMainMenuAdapter());
            navigationAdapterStack.push(expandableNavigationAdapter);
        }
    }

    /**
     * With an adapter attached, refreshes the existing main-menu adapter's items in place.
     * Otherwise setUpMenu(null) builds and attaches one.
     */
    private void setParentListItems(List<NavigationMenuItemBB2> parentListItems) {
        this.parentListItems = parentListItems;
        if (mNavRecyclerView != null && mNavRecyclerView.getAdapter() != null)
            expandableNavigationAdapter.setParentItemList(parentListItems);
        else {
            setUpMenu(null);
        }
    }

    /**
     * Decorates the express ETA row by membership. Members get the ETA icon plus a member-only
     * badge, and the promo is hidden. Non-members get only the ETA icon, plus a tappable promo
     * that opens the membership URL when both the priority-slot message and the know-more text
     * exist. With no membership info, the icons are cleared and the promo hidden.
     */
    public void bindBBStarToParentView(boolean showExpress) {
        if (mContext == null || txtExpressETA == null) return;

        BbStarMembershipInfoBB2 bbStarMembershipInfo = AppDataDynamicBB2.getInstance(mContext).getBbStarMembershipInfo();
        View nonBBStarMemberContainer = findViewById(R.id.nonBBStarMemberContainer);

        if (nonBBStarMemberContainer == null) return;
        if (bbStarMembershipInfo != null) {
            if (bbStarMembershipInfo.isBbStarMember()) {
                nonBBStarMemberContainer.setVisibility(View.GONE);
                txtExpressETA.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, BBNavigationMenuBB2.this.getStoreTypeEtaIcon(showExpress)), null,
                        ContextCompat.getDrawable(mContext, R.drawable.ic_only_for_bbstar), null);
            } else {
                txtExpressETA.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, BBNavigationMenuBB2.this.getStoreTypeEtaIcon(showExpress)), null, null, null);
                final String prioritySlotMsg = bbStarMembershipInfo.getPrioritySlotsMsg();
                String knowMoreText = bbStarMembershipInfo.getKnowMoreText();
                TextView tvBBStarPrioritySlotMsg = (TextView) findViewById(R.id.tvBBStarNonMemberPrioritySlotMsg);
                if (!TextUtils.isEmpty(prioritySlotMsg) && !TextUtils.isEmpty(knowMoreText)) {
                    nonBBStarMemberContainer.setVisibility(View.VISIBLE);
                    tvBBStarPrioritySlotMsg.setVisibility(View.VISIBLE);
                    tvBBStarPrioritySlotMsg.setText(prioritySlotMsg);
                    tvBBStarPrioritySlotMsg.setTypeface(FontHelperBB2.getTypeface(getContext(), Typeface.NORMAL));
                    nonBBStarMemberContainer.setOnClickListener((v) -> {
                        if (mContext instanceof BaseActivityBB2 && !TextUtils.isEmpty(bbStarMembershipInfo.getUrl()))
                            FlatPageHelperBB2.openFlatPage(((BaseActivityBB2) mContext).getCurrentActivity(), bbStarMembershipInfo.getUrl(), null);
                    });
                } else {
                    nonBBStarMemberContainer.setVisibility(View.GONE);
                    tvBBStarPrioritySlotMsg.setVisibility(View.GONE);
                }
            }
            txtExpressETA.setTextColor(ContextCompat.getColor(mContext, R.color.navigation_menu_title));
        } else {
            nonBBStarMemberContainer.setVisibility(View.GONE);
            txtExpressETA.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            txtExpressETA.setTextColor(ContextCompat.getColor(mContext, R.color.navigation_menu_title));
        }
    }

    /**
     * Fills the ETA area from the selected address and the first next-available slot. The standard
     * row shows the "additional_eta_menu_msg" preference if non-empty, else the generic label. The
     * first slot's long ETA and express flag go to setEtaText; with no slot the text is null,
     * which hides the rows.
     */
    public void bindETATimeToViews() {
        if (SdkHelper.INSTANCE.isSDK()) return;

        if (mContext == null) {
            return;
        }
        AppDataDynamicBB2 instance = AppDataDynamicBB2.getInstance(mContext);
        Address address = instance.getSelectedAddress();
        if (address != null) {
            layoutEta.setVisibility(View.VISIBLE);
            String additionalEtaMsg = PreferenceManager.getDefaultSharedPreferences(mContext).getString("additional_eta_menu_msg", "");
            if (!TextUtils.isEmpty(additionalEtaMsg)) {
                txtStandardETA.setText(additionalEtaMsg);
            } else {
                String genericEta = getResources().getString(R.string.generic_delivery_text_label);
                txtStandardETA.setText(genericEta);
            }

            final String longEta;
            boolean isExpress = false;
            if (instance.getNextAvailableSlotList() != null && !instance.getNextAvailableSlotList().isEmpty() && instance.getNextAvailableSlotList().get(0) != null) {
                longEta = instance.getNextAvailableSlotList().get(0).getLongEta();
                isExpress = instance.getNextAvailableSlotList().get(0).isShowExpress();
            } else {
                longEta = null;
            }

            if (isExpress) {
                setEtaText(txtExpressETA, longEta, true);
            } else {
                setEtaText(txtExpressETA, longEta, false);
            }

        } else {
            txtExpressETA.setVisibility(GONE);
            txtStandardETA.setVisibility(GONE);
            mArrow.setVisibility(GONE);
            layoutEta.setVisibility(GONE);
        }
    }

    /**
     * Detaching the adapter makes the next successful load, or setUpMenu(null), rebuild the main
     * menu from scratch, since both check for a null adapter.
     */
    public void clear() {
        if (mNavRecyclerView != null) {
            mNavRecyclerView.setAdapter(null);
        }
    }

    /**
     * Sets the header mode. displayHeader runs first and may show the greeting; this then makes it
     * visible only on the main menu for a logged-in user. Address and ETA show only on the main
     * menu, the back label and sub-menu title only in sub menus. An empty title keeps the previous
     * heading text.
     */
    public void handleMenuHeader(boolean isMainMenu, String subMenuTitle) {
        if (SdkHelper.INSTANCE.isSDK() == true)
            return;

        displayHeader();
        AuthParametersBB2 authParameters = AuthParametersBB2.getInstance(getContext());
        txtNavSalutation.setVisibility(!(isMainMenu && !authParameters.isAuthTokenEmpty()) ? View.GONE : View.VISIBLE);
        layoutAddressAndETAInfo.setVisibility(isMainMenu ? View.VISIBLE : View.GONE);
        txtBackMenu.setVisibility(isMainMenu ? View.GONE : View.VISIBLE);
        txtSubMenuHeading.setVisibility(isMainMenu ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(subMenuTitle))
            txtSubMenuHeading.setText(subMenuTitle);

        final View addressAndETAInfoViewDivider = findViewById(R.id.addressAndETAInfoViewDivider);
        if (addressAndETAInfoViewDivider != null)
            addressAndETAInfoViewDivider.setVisibility(isMainMenu ? View.VISIBLE : View.GONE);
        if (navHeaderContainer != null) {
            // Members get drawable backgrounds that move between the greeting (main menu) and the
            // header container (sub menu). Other users get a plain grey header in both modes.
            if (BBUtilsBB2.isbbStarMember(getContext())) {
                if (isMainMenu) {
                    txtNavSalutation.setBackgroundResource(R.drawable.bbstar_hamburger_user_name_background);
                    navHeaderContainer.setBackgroundResource(0);
                } else {
                    txtNavSalutation.setBackgroundResource(0);
                    navHeaderContainer.setBackgroundResource(R.drawable.bbstar_hamburger_shop_by_category_background);
                }
            } else {
                navHeaderContainer.setBackgroundResource(0);
                navHeaderContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_4a));
            }
        }
    }

    /**
     * Counts consecutive menu load failures. It is reset to zero on success, and when
     * onDrawerOpened forces a reload.
     */
    public int apiFailCount = 0;

    /**
     * Subscribes to menu data with the host activity as lifecycle owner, so updates stop when that
     * activity is destroyed. mContext must be a BaseActivityBB2 and menuViewModel must already be
     * set.
     */
    public void initObserver() {
        LoggerBB2.d("inside", "menu data observer");
        WebservicesObserverBB2<List<NavigationMenuItemBB2>> menuDataObserver = new WebservicesObserverBB2<List<NavigationMenuItemBB2>>() {
            @Override
            public void onApiLoading(String s) {
                LoggerBB2.d("inside", "onApiLoading BBNavigation");
                displayHeader();
                showMenuLoading(true);
            }

            @Override
            public void onApiSuccess(List<NavigationMenuItemBB2> navigationMenuItemList, Bundle bundle) {
                showMenuLoading(false);
                apiFailCount = 0;
                // With no adapter attached, the stack is cleared and the main-menu adapter becomes
                // the only level. With an expandable adapter attached, the new items are pushed
                // into it and redrawn, leaving open sub menus on the stack. If the list view is
                // missing, the result is dropped.
                if (mNavRecyclerView != null) {
                    parentListItems = navigationMenuItemList;
                    displayHeader();
                    if (mNavRecyclerView.getAdapter() == null) {
                        if (navigationAdapterStack != null)
                            navigationAdapterStack.clear();
                        parentListItems = navigationMenuItemList;
                        mNavRecyclerView.setAdapter(getMainMenuAdapter());
                        LoggerBB2.d("inside", "onApisuccess BBNavigation adapter ==null BB2");
                    } else if (mNavRecyclerView.getAdapter() instanceof ExpandableNavigationAdapterBB2) {
                        setParentListItems(parentListItems);
                        LoggerBB2.d("inside", "onApiSuccess BBNavigation adapter !=null BB2");
                        notifyAdapter();
                    }


                    showMenuLoading(false);
                }
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                LoggerBB2.d("inside", "onApiFailure BBNavigation");
                displayHeader();
                // A reload is requested while the count is below 2. The first two consecutive
                // failures (counts 0 and 1) each trigger a reload, and the third (count 2) stops
                // retrying. The spinner stays visible either way.
                if (apiFailCount >= 2) {
                    showMenuLoading(true);
                    LoggerBB2.d("api failure for ", "menu");
                } else {
                    showMenuLoading(true);
                    menuViewModel.loadMainMenuDataFromApi(mContext);

                }
                apiFailCount++;

            }

            @Override
            public void onApiComplete() {
                displayHeader();
            }
        };

        menuViewModel.getNavigationItemListLiveData().getMutableLiveData().observe(((BaseActivityBB2) mContext), menuDataObserver.observer);
    }

    /**
     * Returns true whenever the drawer is open: it pops one sub-menu level, with the same steps as
     * handleMenuBack, or closes the drawer when at the root. Returns false so the caller handles
     * back normally when the drawer is closed or absent.
     */
    public boolean onBackPressed(@Nullable DrawerLayout drawerLayout) {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            if (navigationAdapterStack != null && !navigationAdapterStack.isEmpty() && navigationAdapterStack.size() > 1) {
                txtBackMenu.setVisibility(View.VISIBLE);
                navigationAdapterStack.pop();
                ExpandableNavigationAdapterBB2 updatedAdapter = navigationAdapterStack.peek();
                if (mNavRecyclerView != null) mNavRecyclerView.setAdapter(updatedAdapter);
                if (mListNavigationParent != null)
                    mListNavigationParent.doAnimation(4, true);
                if (navigationAdapterStack.isEmpty() || navigationAdapterStack.size() <= 1) {
                    txtBackMenu.setVisibility(View.GONE);
                    expandableNavigationAdapter.resetItemNavigationContextPath();
                    handleMenuHeader(true, "");
                }
                return true;
            } else {
                drawerLayout.closeDrawers();
                return true;
            }
        }
        return false;
    }

    /**
     * Reloads menu data instead of scrolling when there are no items or no adapter, or when
     * defaultSelection is outside 0..itemCount-1. Otherwise that item is scrolled to sit two
     * menu-item heights below the top. For example, selection 5 in a 10-item list goes to position
     * 5 with an offset of 2 × menu_item_height pixels.
     */
    public void onDrawerOpened(int defaultSelection) {

        if (parentListItems == null || parentListItems.isEmpty() ||
                mNavRecyclerView == null || mNavRecyclerView.getAdapter() == null || defaultSelection < 0 || defaultSelection >= mNavRecyclerView.getAdapter().getItemCount()) {
            LoggerBB2.d("inside", "no adapter recall apis count =" + apiFailCount);
            apiFailCount = 0;
            menuViewModel.loadMainMenuDataFromApi(context);

        } else if (mNavRecyclerView != null) {
            if (mNavRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) mNavRecyclerView.getLayoutManager()).scrollToPositionWithOffset(defaultSelection, getResources().getDimensionPixelSize(R.dimen.menu_item_height) * 2);
            } else {
                mNavRecyclerView.scrollToPosition(defaultSelection);
            }
        }

    }

    /**
     * Closing the drawer unwinds any open sub menus, so the next opening starts at the root level.
     */
    public void onDrawerClosed() {
        reset();
    }


    /**
     * Called by an adapter when a group with children is opened as a sub menu. A new adapter over
     * the child items, tagged with the context path, slides in with animation 0 and becomes the
     * top of the stack.
     */
    @Override
    public void onSubMenuRequested(ArrayList<NavigationMenuItemBB2> navigationMenuItems, String headerText, String contextPath) {
        ExpandableNavigationAdapterBB2 navigationMenuListAdapter = new ExpandableNavigationAdapterBB2(getContext(), BBUtilsBB2.generateItems(navigationMenuItems), this, contextPath);
        if (mListNavigationParent != null)
            mListNavigationParent.doAnimation(0, true);
        navigationAdapterStack.push(navigationMenuListAdapter);
        onUpdateSubmenu(navigationMenuListAdapter, headerText);
    }

    /**
     * After login, refreshes the header and asks the view model for menu data again; the observer
     * then updates the list.
     */
    public void resetOnLogin() {
        displayHeader();
        if (menuViewModel != null)
            menuViewModel.getMainMenuData();
    }

    /**
     * Looks the view up by id rather than using the cached field, and does nothing if it is
     * absent. The listener is reinstalled on each call and records "menu" as referrer before
     * calling back.
     */
    public void setCityText(SpannableStringBuilderCompatBB2 cityName) {
        TextView txtCityTextView = findViewById(R.id.txtCityName);
        if (txtCityTextView == null) {
            return;
        }
        txtCityTextView.setOnClickListener((v) -> {
            if (mCallback != null) {
                SP.setReferrerInPageContext("menu");
                mCallback.onChangeAddressRequested();
            }
        });
        txtCityTextView.setText(cityName);
    }

    /**
     * Walks a "/"-separated id path from the top-level items and returns a list position to scroll
     * to. Returns -1 when the list view is absent or the path is empty.
     */
    public int setUpMenu(String menuPath) {
        if (mNavRecyclerView != null) {
            int deepLinkScrollPos;
            deepLinkScrollPos = -1;
            if (expandableNavigationAdapter == null) {
                expandableNavigationAdapter = navigationAdapterStack.isEmpty() ? getMainMenuAdapter() : navigationAdapterStack.peek();
            }
            if (expandableNavigationAdapter != null)
                expandableNavigationAdapter.resetItemNavigationContextPath();
            // Each segment is looked up in the current level. The walk stops at an unknown id, at
            // a non-group item, or at a group without children. Groups with expand behaviour 2
            // open as a newly pushed sub-menu adapter; other groups expand inline in the top
            // adapter at their index. Titles of walked-through groups are joined with "." into the
            // context path.
            if (!TextUtils.isEmpty(menuPath)) {
                deepLinkScrollPos = 0;
                String[] navIdArray = menuPath.split("/");
                Pair<NavigationMenuItemBB2, Integer> itemPair;
                // last item that was found as a group and walked into
                Pair<NavigationMenuItemBB2, Integer> lastGroupPair = null;
                List<NavigationMenuItemBB2> rootList = parentListItems;
                itemPair = null;
                String subMenuName = null;
                StringBuilder contextPath = new StringBuilder();
                for (String navId : navIdArray) {
                    itemPair = findNavigationMenuItemById(navId, rootList);
                    if (itemPair.first == null)
                        break;

                    DynamicMenuDataItem dynamicMenuDataItem = itemPair.first.getDynamicMenuDataItem();
                    if (!dynamicMenuDataItem.isGroupItem()) {
                        break;
                    }
                    rootList = itemPair.first.getChildItemList();
                    if (rootList == null || rootList.isEmpty()) {
                        lastGroupPair = itemPair;
                        break;
                    }
                    if (contextPath.length() > 0)
                        contextPath.append(".");
                    contextPath.append(dynamicMenuDataItem.getTitle());
                    if (dynamicMenuDataItem.getExpandBehavior() == 2) {
                        ExpandableNavigationAdapterBB2 subMenuAdapter = new ExpandableNavigationAdapterBB2(getContext(), rootList, this, contextPath.toString());
                        subMenuName = dynamicMenuDataItem.getTitle();
                        navigationAdapterStack.push(subMenuAdapter);
                    } else {
                        ExpandableNavigationAdapterBB2 mainMenuAdapter = navigationAdapterStack.peek();
                        if (itemPair.second >= 0) {
                            mainMenuAdapter.onParentListItemExpanded(itemPair.second);
                        }
                    }
                    lastGroupPair = itemPair;
                }
                // Shows the resulting top adapter. If anything was pushed, it appears in sub-menu
                // mode titled by the last pushed group; otherwise it appears as the main menu with
                // a reset header.
                ExpandableNavigationAdapterBB2 updatedAdapter = navigationAdapterStack.peek();
                if (navigationAdapterStack.size() > 1) {
                    onUpdateSubmenu(updatedAdapter, subMenuName);
                } else {
                    mNavRecyclerView.setAdapter(updatedAdapter);
                    updatedAdapter.resetItemNavigationContextPath();
                    handleMenuHeader(true, "");
                }
                // The scroll position is the index of the last group walked into, plus the final
                // item's index within its level when the path has more than two segments and that
                // item was found. For "a/b" with group a at index 3 and leaf b, the result is 3.
                // For "a/b/c" with group b at index 1 and leaf c at index 4, the result is 1 + 4 =
                // 5.
                if (lastGroupPair != null) {
                    deepLinkScrollPos = lastGroupPair.second;
                    updatedAdapter.appendItemNavigationContextPath(lastGroupPair.first.getTitle());
                }
                if (navIdArray.length > 2 && itemPair != null && itemPair.first != null)
                    deepLinkScrollPos = deepLinkScrollPos + itemPair.second;

            } else {
                // Empty path: builds the main menu if nothing is attached, otherwise unwinds to
                // the root level.
                if (mNavRecyclerView.getAdapter() == null) {
                    navigationAdapterStack.clear();
                    mNavRecyclerView.setAdapter(getMainMenuAdapter());
                } else {
                    reset();
                }
            }
            return deepLinkScrollPos;
        }
        return -1;
    }

    /**
     * Swaps the list for the progress bar while loading and back again afterwards, so the two are
     * never shown together.
     */
    public void showMenuLoading(boolean loading) {
        ProgressBar progressBar = findViewById(R.id.progressBarMenu);
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            if (mNavRecyclerView != null) mNavRecyclerView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            if (mNavRecyclerView != null) mNavRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mContext and context are assigned before init, because init ends in handleMenuHeader, which
     * reaches bindETATimeToViews and the typeface span that read them. The context is cast to
     * BaseActivityBB2 to scope the view model to the activity. SDK mode inflates the SDK layout
     * and requests client category data; otherwise the full drawer is built, observed and loaded.
     */
    public BBNavigationMenuBB2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mContext = context;
        if (SdkHelper.INSTANCE.isSDK() == true) {
            initsdk();
            menuViewModel = ViewModelProviders.of((BaseActivityBB2) mContext).get(MenuViewModelBB2.class);


            menuViewModel.getCategoryDataForClient(mContext);
        } else {
            init();
            menuViewModel = ViewModelProviders.of((BaseActivityBB2) mContext).get(MenuViewModelBB2.class);
            initObserver();
            menuViewModel.getMainMenuData();
        }
        LoggerBB2.d("inside","init of BBNavigation MenuBB2");
    }

    /**
     * Binds none of the view fields, which is why the header and ETA methods check SDK mode and
     * return before touching them.
     */
    private void initsdk() {
        final View v = inflate(getContext(), R.layout.uiv3_left_nav_layout_bb2_sdk, this);
    }

    /**
     * Icon for the ETA row: a bike when the slot is express, a van otherwise.
     */
    public int getStoreTypeEtaIcon(boolean showExpress) {
        return showExpress ? R.drawable.ic_eta_nav_bike : R.drawable.ic_eta_nav_van;
    }

    public void logEtaShownEvent() {

    }

    @Nullable
    public RecyclerView getmNavRecyclerView() {
        return mNavRecyclerView;
    }
}
