/*
 * Holds the shade-picker screen's product selection and turns a product into display text. The
 * selection is the parent product, its SKU id and the selected product. Network calls and their
 * live data come from CosmeticShadesViewModelImpl. This class supplies the selection setters the
 * base declares abstract. Setting a non-null parent product also sets the selected SKU id to that
 * parent's SKU id.
 */
package com.torsalix.productmodule.productdetail.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.javelin.PageBuilderApiHelper;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.productdetail.repository.CosmeticShadesRepositoryBB2;

public class CosmeticShadesViewModel extends CosmeticShadesViewModelImpl {
    private final CosmeticShadesRepositoryBB2 repositoryBB2;
    private SectionInfoBB2 mSectionDataBB2;
    private ProductBB2 selectedProduct;
    private ProductBB2 parentProduct;
    private String mTitle;

    private String selectedSkuId;

    /**
     * Hilt builds this view model through the annotated constructor. The repository is passed to
     * the base class and also kept here, so getRepository returns this class's own reference.
     */
    @ViewModelInject
    public CosmeticShadesViewModel(
            PageBuilderApiHelper pageBuilderApiHelper,
            CosmeticShadesRepositoryBB2 repositoryBB2,
            Analytics analytics) {
        super(pageBuilderApiHelper, repositoryBB2, analytics);
        this.repositoryBB2 = repositoryBB2;
    }
    /**
     * Returns the brand name wrapped in a new builder. When the product has no brand, the builder
     * stays empty rather than failing.
     */
    public StringBuilder getBrandName(ProductBB2 productBB2) {
        StringBuilder name = new StringBuilder();
        String shortDesc = "";
        if (productBB2.getBrandBB2() != null)
            shortDesc = productBB2.getBrandBB2().getName();
        name.append(shortDesc);
        return name;
    }

    public StringBuilder getProductDesc(ProductBB2 productBB2) {

        StringBuilder name = new StringBuilder();
        String shortDesc = "";
        if (productBB2.getBrandBB2() != null)
            shortDesc = productBB2.getBrandBB2().getName();
        name.append(shortDesc);

        name = new StringBuilder();
        name.append(productBB2.getDescription());


        return name;
    }
    /**
     * Appends the availability object as text, so the result is whatever that value prints as.
     */
    public StringBuilder getProductEta(ProductBB2 productBB2) {

        StringBuilder name = new StringBuilder();
        name.append(productBB2.getProductAvailabilityBB2());
        return name;
    }

    @Override
    public void setSelectedProduct(ProductBB2 productBB2) {
        this.selectedProduct = productBB2;
    }

    @Override
    public void setSelectedSkuId(String skuId) {
     this.selectedSkuId  = skuId;
    }

    /**
     * A non-null parent first sets the selected SKU id to the parent's SKU id. A null parent
     * clears the parent but keeps the previous SKU id.
     */
    @Override
    public void setParentProduct(ProductBB2 productBB2) {
        if (productBB2 != null){
            setSelectedSkuId(productBB2.getSkuId());
        }
     this.parentProduct  = productBB2;
    }

    @Override
    public CosmeticShadesRepositoryBB2 getRepository() {
        return repositoryBB2;
    }

    public ProductBB2 getParentProduct() {
        return parentProduct;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
