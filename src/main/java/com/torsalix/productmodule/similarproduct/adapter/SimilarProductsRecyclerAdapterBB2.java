/*
 * Turns the shared product list adapter into a single horizontal row of similar products. Every
 * position gets the same card view type, the layout is reported as not vertical, and impressions
 * are tagged with the "similar" page context. The item count comes from this class's own list
 * reference, which the constructor and updateItemList keep matched to the list handed to the
 * parent.
 */
package com.torsalix.productmodule.similarproduct.adapter;

import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductListRecyclerAdapterBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;

import java.util.List;

public class SimilarProductsRecyclerAdapterBB2 extends ProductListRecyclerAdapterBB2
{
  public List<AbstractProductItemBB2> productItems;
  public SimilarProductsRecyclerAdapterBB2(BaseViewModelBB2 baseViewModelBB2, List<AbstractProductItemBB2> productItemBB2s,
      String searchKey, String scheme, ProductViewDisplayDataHolderBB2 productViewDisplayDataHolderBB2)
  {
    // The list size is passed as the total count and the scheme is forwarded; null goes into the
    // slot after the list.
    super(baseViewModelBB2, productItemBB2s, null, productViewDisplayDataHolderBB2, productItemBB2s.size(), scheme, "none", 0);

    this.productItems = productItemBB2s;
  }


  /**
   * Swaps this class's reference before calling setProduct, so getItemCount reports the size of
   * the same list the parent now renders.
   */
  public void updateItemList(List<AbstractProductItemBB2> productItemBB2s)
  {
    this.productItems = productItemBB2s;
    setProduct(productItems);
  }

  @Override
  public int getItemViewType(int position)
  {
    // horizontal product card view type
    return 114;
  }

  @Override
  public boolean isRecyclerViewItemsRendingInVertical()
  {
    return false;
  }

  @Override
  public String getProductImpressionInPageContext()
  {
    return "similar";
  }

  @Override
  public int getItemCount()
  {
    // A null list counts as zero items instead of throwing.
    return this.productItems != null ? this.productItems.size() : 0;
  }
}
