/*
 * Extends the shared product list adapter with five label row types, the constants 8 to 12, which
 * it creates and binds itself. Product rows and the loading and retry footers are left to the
 * parent. getItemViewType picks a footer type when the position runs past the loaded products and
 * otherwise uses the item's own type. onCreateViewHolder and onBindViewHolder then switch on that
 * same number. For sticky headers it hands out a copy of the header position list and a header map
 * that the caller sets. While binding some product rows it records a category title, which later
 * names the impression section.
 */
package com.torsalix.productmodule.smartBasket.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.NormalProductItemBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductGroupStickyLabelBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.SBEmptyProgressLabelBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.SBEmptyProgressLabelInfoBB2;
import com.torsalix.bb2coreModule.stickyheaderrecyclerview.StickyHeaderHandler;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productlist.view.adapter.ProductListRecyclerAdapterBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2;
import com.torsalix.productmodule.smartBasket.viewholder.SBDescStickyLabelViewHolderBB2;
import com.torsalix.productmodule.smartBasket.viewholder.SBEmptyProgressLabelViewHolderBB2;
import com.torsalix.productmodule.smartBasket.viewholder.SBNonStickyLabelViewHolderBB2;
import com.torsalix.productmodule.smartBasket.viewholder.SBStickyLabelViewHolderBB2;
import com.torsalix.productmodule.smartBasket.viewholder.SBStickyTitleViewHolderBB2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmartBasketDyfListRecyclerAdapterBB2<C extends AppOperationAwareBB2> extends ProductListRecyclerAdapterBB2 implements StickyHeaderHandler {

  /**
   * These values share one number space with the parent's row types such as 101, 105, 300 and
   * -1000, and are matched against both item getType() and holder view types. Each must stay
   * distinct for the switches to route correctly.
   */
  public static final int VIEW_TYPE_STICKY_LABEL = 8;
  public static final int VIEW_TYPE_EMPTY_PROGRESS_LABEL = 9;
  public static final int VIEW_TYPE_SCROLL_DESC_LABEL = 10;
  public static final int VIEW_TYPE_SCROLL_TITLE_DESC_LABEL = 11;
  public static final int VIEW_TYPE_STICKY_TITLE_LABEL = 12;
  /**
   * The list reference passed to the constructor; getItems and getAdapterData return it, so
   * changes the owner makes appear once the adapter is notified.
   */
  public List<AbstractProductItemBB2> abstractProductItemArrayList;
  /**
   * Created empty and never filled by this class, so getViewByPosition returns null for any
   * position nobody has stored.
   */
  public HashMap<Integer, RecyclerView.ViewHolder> holderlist;
  private Typeface typefaceNovaBold;
  private Typeface typefaceNova;
  private String querySlug;
  private List<Integer> stickyHeaderPositionContainerList;
  /**
   * Last non-empty category title seen on a bound product row; an empty title leaves the previous
   * one in place.
   */
  private String stickyProductLabelCategoryTitleFromSmartBasket;
  /**
   * Null until setHeaderPositionMap is called.
   */
  private HashMap<Integer, Boolean> headerPositionListMap;
  private boolean isFirstLunch = true;

  public SmartBasketDyfListRecyclerAdapterBB2(ProductListFragmentViewModelBB2 viewModel,
      List<AbstractProductItemBB2> productArrayList, List<Integer> stickyHeaderPositionContainerList, String querySlug,
      ProductViewDisplayDataHolderBB2 displayDataHolder, C delegate, int totalPages, String querySlugForAnalytics, String sectionSlugForAnalytics, int sectionPositionForAnalytics) {
    // querySlug goes to the parent only; this class's own querySlug field stays null until
    // setQuerySlugForProductImpression.
    super(viewModel, productArrayList, querySlug, displayDataHolder, totalPages, querySlugForAnalytics, sectionSlugForAnalytics, sectionPositionForAnalytics);
    this.abstractProductItemArrayList = productArrayList;
    this.stickyHeaderPositionContainerList = stickyHeaderPositionContainerList;
    holderlist = new HashMap<>();
    initialiseInstanceVariables(delegate);
  }

  /**
   * Both typefaces are resolved once from the delegate's current activity and reused for every
   * bind.
   */
  private void initialiseInstanceVariables(AppOperationAwareBB2 delegate) {
    typefaceNova = FontHelperBB2.getNova(delegate.getCurrentActivity());
    typefaceNovaBold = FontHelperBB2.getNovaBold(delegate.getCurrentActivity());
  }

  private void setStickyProductLabelCategoryTitleFromSmartBasket(NormalProductItemBB2 normalProductItemLevelFormation) {
    if (normalProductItemLevelFormation != null) {
      if (!TextUtils.isEmpty(normalProductItemLevelFormation.getStickyProductLabelCategoryTitleFromSmartBasket())) {
        this.stickyProductLabelCategoryTitleFromSmartBasket = normalProductItemLevelFormation.getStickyProductLabelCategoryTitleFromSmartBasket();
      }
    }
  }

  @Override
  public int getItemViewType(int position) {

    // More pages remain and the position is past the loaded products, so a footer is chosen. With
    // totalPages 3, lastPageFetched 1, lastPromoFetched 1 and no failure, the added count is 2,
    // which is below 3, so the loading footer is used.
    if (lastPageFetched < totalPages && position >= products.size()) {
      int addedCount = lastPageFetched + lastPromoFetched;
      if (mLoadingFailed) {
        // retry footer
        return 105;
      } else if (totalPages > 0 && addedCount < totalPages) {
        // loading footer
        return 101;
      }
      // Pages remain but the added count has reached totalPages. For example, lastPageFetched 1
      // plus lastPromoFetched 2 equals 3, so the end-of-list footer is shown.
      return -1000;
    } else if (lastPageFetched == totalPages && getTotalProductsSize() > 0 && position >= getTotalProductsSize()) {
      // Every page is in and the position is at or past the product count, so the extra slot shows
      // the end-of-list footer.
      return -1000;
    } else {
      List<AbstractProductItemBB2> items = getItems();
      // Positions past the items list go straight to the parent.
      if (position < items.size()) {
        int type = items.get(position).getType();
        if (type == VIEW_TYPE_STICKY_LABEL || type == VIEW_TYPE_EMPTY_PROGRESS_LABEL
            || type == VIEW_TYPE_STICKY_TITLE_LABEL || type == VIEW_TYPE_SCROLL_TITLE_DESC_LABEL
            || type == VIEW_TYPE_SCROLL_DESC_LABEL) {
          return items.get(position).getType();
        } else if (items.get(position).getType() == 121) {
          // Items typed 121 become row type 300, which the parent creates and binds.
          return 300;
        }
      }
      return super.getItemViewType(position);
    }
  }

  @Override
  public String getProductImpressionInPageContext() {
    // Falls back to "PL" while no slug has been set through setQuerySlugForProductImpression.
    return (!TextUtils.isEmpty(querySlug)) ? querySlug : "PL";
  }

  @Override
  public String getProductImpressionSectionItemName() {
    // Uses the title captured during the most recent product bind, so the result depends on which
    // rows have been bound so far.
    return (!TextUtils.isEmpty(stickyProductLabelCategoryTitleFromSmartBasket)) ? stickyProductLabelCategoryTitleFromSmartBasket : super.getProductImpressionSectionItemName();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


    String title;
    String description;

    // Routes on the holder's type, so each cast below matches the holder class onCreateViewHolder
    // built for that type.
    switch (holder.getItemViewType()) {
      case VIEW_TYPE_STICKY_LABEL:

        ProductGroupStickyLabelBB2 productGroupStickyLabelFromAdapterPostion = (ProductGroupStickyLabelBB2) getItems().get(position);
        SBStickyLabelViewHolderBB2 sbStickyLabelViewHolderBB2 = (SBStickyLabelViewHolderBB2) holder;
        TextView tvTitle = sbStickyLabelViewHolderBB2.getTvTitle();
        title = productGroupStickyLabelFromAdapterPostion.getTitle();
        // Each text view is set to GONE when it has nothing to show, so a recycled holder never
        // keeps text from an earlier row.
        if (tvTitle != null && !TextUtils.isEmpty(title)) {
          tvTitle.setVisibility(View.VISIBLE);
          tvTitle.setText(title);
          tvTitle.setTypeface(typefaceNovaBold);
        } else if (tvTitle != null) {
          tvTitle.setVisibility(View.GONE);
        }

        TextView tvDescription = sbStickyLabelViewHolderBB2.getTvDescription();
        description = productGroupStickyLabelFromAdapterPostion.getDescription();
        //logic for title subtitle: title can be null for showing subtitle
        if (tvDescription != null && !TextUtils.isEmpty(description) && !productGroupStickyLabelFromAdapterPostion.isDescriptionHide()) {
          tvDescription.setVisibility(View.VISIBLE);
          tvDescription.setText(description);

          tvDescription.setTypeface(typefaceNova);
        } else if (tvDescription != null) {
          tvDescription.setVisibility(View.GONE);
        }
        break;

      case VIEW_TYPE_EMPTY_PROGRESS_LABEL:

        SBEmptyProgressLabelBB2 sbEmptyProgressLabel = (SBEmptyProgressLabelBB2) getItems().get(position);
        SBEmptyProgressLabelViewHolderBB2 sbEmptyProgressLabelViewHolder = (SBEmptyProgressLabelViewHolderBB2) holder;
        SBEmptyProgressLabelInfoBB2 sbEmptyProgressLabelInfo = sbEmptyProgressLabel.getSBEmptyProgressLabelInfo();

        if (sbEmptyProgressLabelInfo != null) {
          TextView tvAdditionalMsg = sbEmptyProgressLabelViewHolder.getTvAdditionalMsg();
          String addMsg = sbEmptyProgressLabelInfo.getAdditionalMsg();

          if (tvAdditionalMsg != null && !TextUtils.isEmpty(addMsg)) {
            tvAdditionalMsg.setVisibility(View.VISIBLE);
            tvAdditionalMsg.setText(addMsg);
            tvAdditionalMsg.setTypeface(typefaceNova);
          } else if (tvAdditionalMsg != null) {
            tvAdditionalMsg.setVisibility(View.GONE);
          }

          ProgressBar progressBar = sbEmptyProgressLabelViewHolder.getProgressBar();
          int currentOrderCount = sbEmptyProgressLabelInfo.getCurrentOrderCount();
          int requiredOrderCount = sbEmptyProgressLabelInfo.getRequiredOrderCount();
          // The bar appears only while orders are short of the target: 2 of 5 gives max 5 and
          // progress 2, while 5 of 5 hides it.
          if (progressBar != null && currentOrderCount < requiredOrderCount) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setEnabled(false);
            progressBar.setMax(requiredOrderCount);
            progressBar.setProgress(currentOrderCount);

          } else if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
          }

          TextView tvFormattedMsg = sbEmptyProgressLabelViewHolder.getTvFormattedMsg();
          // Remaining orders: required 5 and current 2 give 3. This number is passed to
          // String.format as a string, so formattedMsg needs a string-compatible specifier such as
          // %s. Zero or a negative result hides the message.
          int totalOrderCount = requiredOrderCount - currentOrderCount;
          String formattedMsg = sbEmptyProgressLabelInfo.getFormattedMsg();
          if (tvFormattedMsg != null && totalOrderCount > 0 && !TextUtils.isEmpty(formattedMsg)) {
            tvFormattedMsg.setVisibility(View.VISIBLE);
            tvFormattedMsg.setText(String.format(formattedMsg, String.valueOf(totalOrderCount)));
            tvFormattedMsg.setTypeface(typefaceNova);
          } else if (tvFormattedMsg != null) {
            tvFormattedMsg.setVisibility(View.GONE);
          }
        }

        break;

      case VIEW_TYPE_SCROLL_DESC_LABEL:
        ProductGroupStickyLabelBB2 productGroupStickyLabelFromAdapter = (ProductGroupStickyLabelBB2) getItems().get(position);
        SBDescStickyLabelViewHolderBB2 sbDescStickyLabelViewHolderBB2 = (SBDescStickyLabelViewHolderBB2) holder;
        TextView tvDesc = sbDescStickyLabelViewHolderBB2.getTvDescription();
        String desc = productGroupStickyLabelFromAdapter.getDescription();
        if (tvDesc != null && !TextUtils.isEmpty(desc) && !productGroupStickyLabelFromAdapter.isDescriptionHide()) {
          tvDesc.setVisibility(View.VISIBLE);
          tvDesc.setText(desc);
          tvDesc.setTypeface(typefaceNova);
        } else if (tvDesc != null) {
          tvDesc.setVisibility(View.GONE);
        }
        break;

      case VIEW_TYPE_SCROLL_TITLE_DESC_LABEL:
        ProductGroupStickyLabelBB2 productGroupStickyLabelFromAdapterNonSticky = (ProductGroupStickyLabelBB2) getItems().get(position);
        SBNonStickyLabelViewHolderBB2 sbNonStickyLabelViewHolderBB2 = (SBNonStickyLabelViewHolderBB2) holder;
        TextView tvTitleScrollDescLabel = sbNonStickyLabelViewHolderBB2.getTvTitle();
        title = productGroupStickyLabelFromAdapterNonSticky.getTitle();
        if (tvTitleScrollDescLabel != null && !TextUtils.isEmpty(title)) {
          tvTitleScrollDescLabel.setVisibility(View.VISIBLE);
          tvTitleScrollDescLabel.setText(title);
          tvTitleScrollDescLabel.setTypeface(typefaceNovaBold);
        } else if (tvTitleScrollDescLabel != null) {
          tvTitleScrollDescLabel.setVisibility(View.GONE);
        }

        TextView tvDescriptionScrollDescLabel = sbNonStickyLabelViewHolderBB2.getTvDescription();
        description = productGroupStickyLabelFromAdapterNonSticky.getDescription();
        if (tvDescriptionScrollDescLabel != null && !TextUtils.isEmpty(description) && !productGroupStickyLabelFromAdapterNonSticky.isDescriptionHide()) {
          tvDescriptionScrollDescLabel.setVisibility(View.VISIBLE);
          tvDescriptionScrollDescLabel.setText(description);
          tvDescriptionScrollDescLabel.setTypeface(typefaceNova);
        } else if (tvDescriptionScrollDescLabel != null) {
          tvDescriptionScrollDescLabel.setVisibility(View.GONE);
        }
        break;
      case VIEW_TYPE_STICKY_TITLE_LABEL:
        ProductGroupStickyLabelBB2 productGroupStickyLabelSTitle = (ProductGroupStickyLabelBB2) getItems().get(position);
        SBStickyTitleViewHolderBB2 sbStickyTitleViewHolderBB2 = (SBStickyTitleViewHolderBB2) holder;
        TextView tvTitleSScrollTitle = sbStickyTitleViewHolderBB2.getTvTitle();
        title = productGroupStickyLabelSTitle.getTitle();
        if (tvTitleSScrollTitle != null && !TextUtils.isEmpty(title)) {
          tvTitleSScrollTitle.setVisibility(View.VISIBLE);
          tvTitleSScrollTitle.setText(title);
          tvTitleSScrollTitle.setTypeface(typefaceNovaBold);
        } else if (tvTitleSScrollTitle != null) {
          tvTitleSScrollTitle.setVisibility(View.GONE);
        }
        break;

      // Type 104 rows get no binding here and also skip the parent's bind.
      case 104:
        break;

      case 108:
      case 109:
      case 114:
      case 217:
        // Product rows of these four types record their category title for impression naming
        // before the parent binds them.
        AbstractProductItemBB2 abstractProductForLevelFormation = (AbstractProductItemBB2) getItems().get(position);
        if (abstractProductForLevelFormation instanceof NormalProductItemBB2) {
          setStickyProductLabelCategoryTitleFromSmartBasket((NormalProductItemBB2) abstractProductForLevelFormation);
        }
        // falls through to the default binding
      default:
        super.onBindViewHolder(holder, position);
        break;


      // Although listed after default, this case is still matched exactly, and the break in
      // default keeps other types out of it. The footer container is hidden when the total product
      // count is exactly 1.
      case -1000:
        ThatsAllFolksViewHolder tafvh = (ThatsAllFolksViewHolder) holder;
        View taf = tafvh.getThatsAllFolksContainer();
        TextView textview = tafvh.getThatsAllFolksTextView();
        textview.setText(R.string.thats_all_folks);
        if (getTotalProductsSize() == 1) {
          taf.setVisibility(View.GONE);
        } else {
          taf.setVisibility(View.VISIBLE);
        }
        break;
    }
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // Inflates with the application context from AppContextInfo rather than the parent view's
    // context.
    LayoutInflater layoutInflater = LayoutInflater.from(AppContextInfo.getInstance().getAppContext());
    View view;
    switch (viewType) {
      case VIEW_TYPE_STICKY_LABEL:
        view = layoutInflater.inflate(R.layout.product_group_sticky_label, parent, false);
        return new SBStickyLabelViewHolderBB2(view);

      case VIEW_TYPE_EMPTY_PROGRESS_LABEL:
        view = layoutInflater.inflate(R.layout.product_group_empty_view_level, parent, false);
        return new SBEmptyProgressLabelViewHolderBB2(view);

      case VIEW_TYPE_SCROLL_TITLE_DESC_LABEL:
        // Reuses the type 8 layout but wraps it in a different holder class.
        view = layoutInflater.inflate(R.layout.product_group_sticky_label, parent, false);
        return new SBNonStickyLabelViewHolderBB2(view);

      case VIEW_TYPE_SCROLL_DESC_LABEL:
        view = layoutInflater.inflate(R.layout.product_group_scrolling_desc, parent, false);
        return new SBDescStickyLabelViewHolderBB2(view);

      case VIEW_TYPE_STICKY_TITLE_LABEL:
        view = layoutInflater.inflate(R.layout.product_group_empty_view_sticky_header, parent, false);
        return new SBStickyTitleViewHolderBB2(view);
    }
    // Any other type, including 101, 105, 300 and -1000, is created by the parent.
    return super.onCreateViewHolder(parent, viewType);
  }


  public void hideHeader() {

  }

  @Override
  public List<Integer> getHeaderPosition() {
    // Returns a copy, so callers cannot change the stored list through it;
    // setStickyHeaderPositionContainerList replaces the stored list itself.
    return new ArrayList<>(stickyHeaderPositionContainerList);
  }

  @Override
  public List<?> getAdapterData() {
    return getItems();
  }

  @Override
  public List<AbstractProductItemBB2> getItems() {
    return abstractProductItemArrayList;
  }

  @Override
  public HashMap<Integer, Boolean> getHeaderPositionMap() {
    return headerPositionListMap;
  }

  public void setHeaderPositionMap(HashMap<Integer, Boolean> headerPositionMap) {
    this.headerPositionListMap = headerPositionMap;
  }

  @Override
  public boolean canTrackProductImpressionsEvent() {
    return true;
  }


  public void updateServerListSize(int newAddedProductsSize) {
    // Adds to the current size: 20 plus a new page of 10 gives 30.
    super.setServerListSize(super.getServerListSize() + newAddedProductsSize);
  }

  public void setQuerySlugForProductImpression(String querySlug) {
    this.querySlug = querySlug;
  }


  public List<Integer> getStickyHeaderPositionContainerList() {
    return stickyHeaderPositionContainerList;
  }

  public void setStickyHeaderPositionContainerList(List<Integer> stickyHeaderPositionContainerList) {
    this.stickyHeaderPositionContainerList = stickyHeaderPositionContainerList;
  }

  public void setTotalPages(int totalPages) {
    // Changes which footer getItemViewType chooses; rows already laid out change only when they
    // are rebound.
    this.totalPages = totalPages;
  }

  public RecyclerView.ViewHolder getViewByPosition(int position) {
    // Returns null for any position with no stored holder.
    return holderlist.get(position);
  }
}
