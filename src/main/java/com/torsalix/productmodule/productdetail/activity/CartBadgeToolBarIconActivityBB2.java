/*
 * Builds the toolbar for the product detail activity: a cart icon with an item-count badge, a
 * plain share action and a social commerce share action. setOptionsMenu inflates one of two menus
 * depending on whether the SDK helper reports it is initialised. It also forwards clicks on the
 * cart action view to onOptionsItemSelected and uses the social experiment for skuId to decide
 * which share item is visible. The badge is refreshed on create, during menu setup and after any
 * activity result. Its count comes from the SDK helper or from CartInfoService. Both share paths
 * build a link from the server address, pdAbsoluteUrl and a UTM string resource. The social path
 * starts login instead when there is no member id.
 */
package com.torsalix.productmodule.productdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.bbd.interfaces.CtaBaseData;
import com.torsalix.bb2coreModule.bbd.interfaces.EventType;
import com.torsalix.bb2coreModule.bbd.interfaces.SdkCtaDelegate;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2;
import com.torsalix.bb2coreModule.socialcommerce.SocialCommerceTooltipUtil;
import com.torsalix.bb2coreModule.socialcommerce.SocialExperimentUtil;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.productmodule.R;

public class CartBadgeToolBarIconActivityBB2 extends BackButtonWithSearchIconActivityBB2 {

  public View actionViewCart, actionViewShare;
  public TextView textCartItemCount;
  /**
   * pdAbsoluteUrl and skuId are read when the menu is built and when a share runs. Sharing adds a
   * trailing slash to pdAbsoluteUrl in place.
   */
  public String pdAbsoluteUrl,skuId;
  public MenuItem cartMenu,shareMenu;
  /**
   * Receives cart clicks when the SDK helper is initialised. It is set through setChildContext and
   * cast to SdkCtaDelegate at click time, so it must implement that interface.
   */
  private Context childContext;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Unless textCartItemCount is already set, this call does nothing. setOptionsMenu calls it
    // again once the badge view exists.
    updateToolBarCartCount();
  }

  private void sharePdUrl() {
    // Adds the slash only when it is missing, so repeated shares do not stack slashes. For
    // example, "/pd/123/x" becomes "/pd/123/x/" before the UTM string is appended.
    if (pdAbsoluteUrl != null && !pdAbsoluteUrl.endsWith("/")) {
      pdAbsoluteUrl = pdAbsoluteUrl + "/";
    }
    String productUrl = BBUtilsBB2.getMapiServerAddress(this) + pdAbsoluteUrl + getString(R.string.pd_share_utm);
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_TEXT, productUrl);
    startActivity(Intent.createChooser(shareIntent, "Share link using"));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result from any launched activity triggers a badge refresh, since the cart may have
    // changed in the meantime.
    updateToolBarCartCount();
  }

  /**
   * Does nothing until setOptionsMenu has found the badge view. With the SDK initialised, the
   * count also toggles the cart menu item: 0 hides it, and 3 shows it with the badge reading "3".
   * Otherwise only the badge changes. Visibility is set only when it differs from the current
   * value.
   */
  public void updateToolBarCartCount() {
    if (textCartItemCount != null) {
      int totalItemsInCart = 0;
      if(SdkHelper.INSTANCE.isBB2Initialised(this)){
        totalItemsInCart = SdkHelper.INSTANCE.getTotalItemsInCart();
        if(totalItemsInCart>0){
          setVisibilityOfBasket(true);
        }else{
          setVisibilityOfBasket(false);
        }
      }else {
        totalItemsInCart = CartInfoService.getInstance().getTotalItemsInCart();
      }
      if (totalItemsInCart == 0) {
        if (textCartItemCount.getVisibility() != View.GONE) {
          textCartItemCount.setVisibility(View.GONE);
        }
      } else {
        textCartItemCount.setText(String.valueOf(totalItemsInCart));
        if (textCartItemCount.getVisibility() != View.VISIBLE) {
          textCartItemCount.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  @Override
  public void setOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    // Both menus must define action_cart with a cart_badge inside its action view. Both are read
    // below without a null check.
    if(SdkHelper.INSTANCE.isBB2Initialised(this)){
      inflater.inflate(R.menu.pd_basket_menu_item_bbd,menu);
    }else{
      inflater.inflate(R.menu.pd_basket_menu_item_bb2,menu);
    }
    MenuItem menuItem=menu.findItem(R.id.action_cart);
    cartMenu=menu.findItem(R.id.action_cart);
    shareMenu=menu.findItem(R.id.action_share);

    actionViewCart = menu.findItem(R.id.action_cart).getActionView();
    textCartItemCount = actionViewCart.findViewById(R.id.cart_badge);
    updateToolBarCartCount();
    // An item with an action view does not deliver its own clicks to onOptionsItemSelected, so the
    // click is forwarded by hand.
    actionViewCart.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onOptionsItemSelected(menuItem);
      }
    });

    try{
      MenuItem socialCommerceShareItem=null;
      // The social share item exists only in some menus. When it is absent, this block does
      // nothing.
      socialCommerceShareItem=menu.findItem(R.id.action_social_commerce_share);
      if(socialCommerceShareItem!=null){
        final CartBadgeToolBarIconActivityBB2 activity = this;
        final MenuItem finalSocialCommerceShareItem = socialCommerceShareItem;
        View socialShareView = socialCommerceShareItem.getActionView();
        MenuItem plainShareItem = menu.findItem(R.id.action_share);
        // The click is forwarded to onOptionsItemSelected. This class handles only the cart and
        // plain share ids there, so this id goes to the parent.
        socialShareView.setOnClickListener(view -> activity.onOptionsItemSelected(finalSocialCommerceShareItem));

        // Exactly one share item is made visible here. The social one shows when the experiment is
        // on for skuId, and the plain one otherwise.
        if(SocialExperimentUtil.INSTANCE.isPDSocialCommerceExperiment(skuId)){
          socialCommerceShareItem.setVisible(true);
          plainShareItem.setVisible(false);
          // The session flag is set before scheduling, so the tooltip is queued once per flag. It
          // appears 1000 ms later on the current thread's looper, anchored to the social share
          // view.
          if(!SocialExperimentUtil.INSTANCE.isToolTipShownForPD()){
            SocialExperimentUtil.INSTANCE.setSessionForToolTipForPD();
            Handler handler = new Handler();
            handler.postDelayed(() -> activity.showToolTipForShare(socialShareView), 1000);
          }
        }else{
          socialCommerceShareItem.setVisible(false);
          plainShareItem.setVisible(true);
        }
      }
    }catch (Exception e){

    }
    // This runs after the experiment logic and hides the plain share item whenever the SDK is
    // initialised.
    if(SdkHelper.INSTANCE.isBB2Initialised(this)){
      shareMenu.setVisible(false);
    }
    super.setOptionsMenu(menu);
  }

  private void showToolTipForShare(View shareViewId){
    SocialCommerceTooltipUtil.Companion.showTooltip(this,shareViewId);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == R.id.action_cart) {
      // The "topnav" referrer is recorded before either branch navigates.
      SP.setReferrerInPageContext("topnav");
      if(SdkHelper.INSTANCE.isBB2Initialised(this)){
        SdkHelper.INSTANCE.handleCtaClick((SdkCtaDelegate) childContext,new CtaBaseData<>(EventType.CART,null,null),this);
      }else {
        launchViewBasketScreen(getReferrerScreenName());
      }
      return true;
    }
    if (itemId == R.id.action_share) {
      sharePdUrl();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public void shareSocialCommercePdUrl(){
    // A non-empty member id is required. Without it the user is sent to login and nothing is
    // shared.
    if(!TextUtils.isEmpty(AuthParametersBB2.getInstance(this).getMid())){
      if (pdAbsoluteUrl != null && !pdAbsoluteUrl.endsWith("/")) {
        pdAbsoluteUrl = pdAbsoluteUrl + "/";
      }
      String socialCommerceMessage = "";
      // Optional prefix: the experiment's share message followed by a blank line, for example "Try
      // this\n\n", then the link.
      if(SocialExperimentUtil.INSTANCE.getSocialCommerceData()!=null && !TextUtils.isEmpty(SocialExperimentUtil.INSTANCE.getSocialCommerceData().getPdShareMsg())){
        socialCommerceMessage = socialCommerceMessage + SocialExperimentUtil.INSTANCE.getSocialCommerceData().getPdShareMsg();
        socialCommerceMessage = socialCommerceMessage + "\n\n";
      }

      // The referral code defaults to empty and is appended after the social UTM string resource.
      String memberReferralCode = SharedPreferenceUtilBB2.getPreferences(this, "referral_code", "");
      String productUrl = socialCommerceMessage + BBUtilsBB2.getMapiServerAddress(this) + pdAbsoluteUrl + getString(R.string.social_commerce_share_utm) + memberReferralCode;
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("text/plain");
      shareIntent.putExtra(Intent.EXTRA_TEXT, productUrl);
      startActivity(Intent.createChooser(shareIntent, "Share link using"));

      // Logging needs a numeric SKU. " 12 " is trimmed to "12" and logged as 12. Empty or
      // non-digit values skip the event, so parseLong only ever receives digits.
      if (!TextUtils.isEmpty(skuId) && !TextUtils.isEmpty(skuId.trim()) && TextUtils.isDigitsOnly(skuId.trim())) {
        SocialExperimentUtil.INSTANCE.logPDSnowPlowEvent(Long.parseLong(skuId.trim()),"PD");
      }

    }else {
      launchLogin(getReferrerScreenName(),false);
    }
  }

  @Override
  public void setPdCartImageIcon(Drawable drawable) {
    // Needs the menu's cart action view, so a drawable passed in before setOptionsMenu runs is
    // dropped.
    if (actionViewCart != null && drawable != null) {
      ImageView ivCartImage = actionViewCart.findViewById(R.id.pdCartIcon);
      if (ivCartImage != null) {
        ivCartImage.setImageDrawable(drawable);
      }
    }
  }

  @Override
  @LayoutRes
  public int getMainLayout() {
    return R.layout.uiv3_main_sub_content_layout_bb2;
  }

  /**
   * Replaces the parent's fragmentCode check, so this activity never shows a basket bar.
   */
  @Override
  public boolean hasBasketBar() {
    return false;
  }
  public void setChildContext(Context childContext){
    this.childContext=childContext;
  }

  /**
   * Reached from updateToolBarCartCount only after setOptionsMenu has assigned cartMenu, because
   * the badge view is found after cartMenu is set.
   */
  public void setVisibilityOfBasket(boolean basket){
    cartMenu.setVisible(basket);
  }
}
