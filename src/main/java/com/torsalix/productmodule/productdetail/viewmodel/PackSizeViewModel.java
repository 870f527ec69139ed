/*
 * Supplies display strings for a ProductBB2 and exposes the injected product list repository
 * through getRepository for the base class. Each getter builds a new StringBuilder from the
 * product's brand, description, availability or rating fields, using an empty brand name when the
 * product has no brand.
 */
package com.torsalix.productmodule.productdetail.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.productmodule.productlist.repository.ProductListRepositoryBB2;

public class PackSizeViewModel extends BaseViewModelBB2<ProductListRepositoryBB2> {

    private final ProductListRepositoryBB2 repositoryBB2;

    @ViewModelInject
    public PackSizeViewModel(ProductListRepositoryBB2 baseRepositoryBB2,
                             Analytics analytics) {
        super(analytics);
        this.repositoryBB2 = baseRepositoryBB2;
    }

    @Override
    public ProductListRepositoryBB2 getRepository() {
        return repositoryBB2;
    }

    public StringBuilder getProductDesc(ProductBB2 data) {
        String desc = "";

        if (data.getBrandBB2() != null) {
            desc = data.getBrandBB2().getName();
        }
        desc = data.getDescription();
        return new StringBuilder().append(desc);
    }


    /**
     * Joins brand and description with a comma and a space: brand "Brand" and description "Soap
     * 100 g" give "Brand, Soap 100 g", while a product with no brand yields a result that starts
     * with ", ".
     */
    public StringBuilder getBrandTitle(ProductBB2 data) {
        String brandTitle = "";
        if (data.getBrandBB2() != null) {
            brandTitle = data.getBrandBB2().getName();
        }
        return new StringBuilder().append(brandTitle).append(", ").append(data.getDescription());
    }

    public StringBuilder getBrandName(ProductBB2 data) {
        String brandName = "";
        if (data.getBrandBB2() != null) {
            brandName = data.getBrandBB2().getName();
        }
        return new StringBuilder().append(brandName);
    }

    /**
     * Appends the availability object through StringBuilder.append(Object), so the text is
     * whatever its toString returns.
     */
    public StringBuilder getProductEta(ProductBB2 data){
        return new StringBuilder().append(data.getProductAvailabilityBB2());
    }

    public StringBuilder getRating(ProductBB2 data) {
        return  new  StringBuilder().append(data.getRatingInfoBB2().getAvgRating());
    }

    public StringBuilder getRatingCount(ProductBB2 data) {
        // Appends the count followed by " Ratings", so a count of 12 becomes "12 Ratings"; a count
        // of 1 gets the same plural suffix.
        return  new StringBuilder().append(data.getRatingInfoBB2().getRatingCount()).append(" " + "Ratings");
    }


}
