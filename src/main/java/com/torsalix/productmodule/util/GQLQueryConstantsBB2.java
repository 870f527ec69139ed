/*
 * Turns product-list and product-summary responses into flat lists of available products, and
 * builds the GraphQL request bodies that fetch product detail and product summary data. Both list
 * builders walk the response's products in order. Each one puts a parent that has children at the
 * front of its own children list, stamps the base image URL on parents and children, and keeps
 * only products whose isAvailable is true. The query builders return a Gson JsonObject holding a
 * single "query" string. Whether the three ETA availability fields are requested is spliced in as
 * a literal true or false from BBEntryContextManager, except in the BBD detail query, which always
 * asks for them.
 */
package com.torsalix.productmodule.util;

import android.text.TextUtils;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.GqlProductSummaryResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.util.doormanager.BBEntryContextManager;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GQLQueryConstantsBB2 {

    /**
     * Reads only the first tab's products. Products and their children lists are changed in place,
     * so the caller's response objects are modified even for products left out of the result. The
     * returned list is always new and non-null, and it is empty when the response is null or has
     * no products.
     */
    public static ArrayList<ProductBB2> constructProductV2ListSB(ProductListResponseBB2 productListResponse) {
        ArrayList<ProductBB2> productBB2ArrayList = new ArrayList<>();
        if (productListResponse != null && productListResponse.getTabs().get(0).getProductInfo().getProducts() != null && productListResponse.getTabs().get(0).getProductInfo().getProducts() != null) {
            List<ProductBB2> products = productListResponse.getTabs().get(0).getProductInfo().getProducts();
            if (products != null && !products.isEmpty()) {
                String baseImageUrl = productListResponse.getBaseImgUrl();
                for (ProductBB2 product : products) {
                    if (product != null) {
                        // Puts the parent itself at index 0 of its children unless child 0 already
                        // has the parent's SKU, which keeps a second pass from adding it twice.
                        // Example: parent SKU 10 with children 11 and 12 becomes 10, 11, 12; on a
                        // rerun child 0 is 10, so nothing is added. getParentProductWithoutChild
                        // returns the same object, so the parent becomes its own first child.
                        if (product.getChildren() != null && !product.getChildren().isEmpty() && !product.getSkuId().equals(product.getChildren().get(0).getSkuId())) {
                            product.getChildren().add(0, getParentProductWithoutChild(product));
                        }
                        // Set before the availability check, so unavailable products get the URL
                        // too even though they are then dropped.
                        product.setBaseImgUrl(baseImageUrl);
                        // Only parents are filtered; children are not, so an unavailable variant
                        // still appears among an available parent's children.
                        if (isProductAvailable(product)) {
                            productBB2ArrayList.add(product);
                            boolean condition = product.getChildren() != null && !product.getChildren().isEmpty();
                            if (condition) {
                                // The children include the parent inserted above, which already
                                // received the same URL.
                                for (ProductBB2 child : product.getChildren()) {
                                    child.setBaseImgUrl(baseImageUrl);
                                }
                            }
                        }
                    }
                }
            }
        }
        return productBB2ArrayList;
    }



    /**
     * Same steps as constructProductV2ListSB, but products come from getProductsBB2's list and the
     * base image URL comes from the caller instead of the response; a null URL is stamped as it
     * is.
     */
    public static ArrayList<ProductBB2> constructProductV2ListSummary(GqlProductSummaryResponseBB2 productListResponse, String baseImageUrl) {
        ArrayList<ProductBB2> productBB2ArrayList = new ArrayList<>();
        if (productListResponse != null && productListResponse.getProductsBB2 != null) {
            List<ProductBB2> products = productListResponse.getProductsBB2.getProductBB2List();
            if (products != null && !products.isEmpty()) {
                for (ProductBB2 product : products) {
                    if (product != null) {
                        if (product.getChildren() != null && !product.getChildren().isEmpty() && !product.getSkuId().equals(product.getChildren().get(0).getSkuId())) {
                            product.getChildren().add(0, getParentProductWithoutChild(product));
                        }
                        product.setBaseImgUrl(baseImageUrl);
                        if (isProductAvailable(product)) {
                            productBB2ArrayList.add(product);
                            boolean condition = product.getChildren() != null && !product.getChildren().isEmpty();
                            if (condition) {
                                for (ProductBB2 child : product.getChildren()) {
                                    child.setBaseImgUrl(baseImageUrl);
                                }
                            }
                        }
                    }
                }
            }
        }
        return productBB2ArrayList;
    }

    /**
     * Builds the product-detail query for one product chosen by the $id variable. It asks for
     * base_img_url and applies the productFields fragment to both the product and each child, so
     * parent and variants carry the same fields.
     */
    public static JsonObject getPdGql(String skuId) {
        // Concatenating the boolean yields @include(if:true) or @include(if:false), so short,
        // medium and long ETA are requested only when the app behaviour is standard.
        boolean appBehaviorStandard = BBEntryContextManager.getInstance().isAppBehaviorStandard();
        String gqlProduct = "query ProductQuery(  $id: Int64!) { " +
                "product(    id: $id )  {\n" +
                " base_img_url " +
                "...productFields " +
                " children { ...productFields } " +
                "} }" +
                "fragment productFields on Product {" +
                "id \n" +
                "desc\n" +
                "pack_desc\n" +
                "w  " +
                "absolute_url " +
                "cart_count\n" +
                "availability { avail_status short_eta @include(if:" + appBehaviorStandard + ") \n" +
                "medium_eta @include(if:" + appBehaviorStandard + ") \n" +
                "long_eta @include(if:" + appBehaviorStandard + ") \n" +
                "label " +
                "display_mrp " +
                "display_sp " +
                "not_for_sale " +
                "button " +
                "show_express } " +
                "images {" +
                "   " +
                "s " +
                "   " +
                "l " +
                "   " +
                "ml " +
                "   " +
                "m " +
                "   " +
                "xl " +
                "   " +
                "xxl " +
                "   } " +
                "variable_weight {\n" +
                "  msg\n" +
                "  link\n" +
                "}\n" +
                " brand {\n" +
                "   name\n" +
                "   slug\n" +
                "   url\n" +
                " }\n" +
                "additional_attr {" +
                "bby_lod " +
                "info {" +
                "id " +
                "type " +
                "image_url " +
                "sub_type " +
                "label " +
                "position " +
                "} " +
                "} " +
                "tabs { " +
                "content " +
                "title " +
                "}" +
                "tags {" +
                "header " +
                "values {" +
                "display_name " +
                "dest_type " +
                "dest_slug " +
                "url " +
                "} " +
                "} " +
                "combo { " +
                "destination { " +
                "display_name " +
                "dest_type " +
                "dest_slug " +
                "url " +
                "dest_ids " +
                "} " +
                "total_saving_msg " +
                "items{ " +
                "id " +
                "brand " +
                "base_price " +
                "base_unit " +
                "sp " +
                "mrp " +
                "d_text " +
                "d_avail " +
                "link " +
                "img_url " +
                "qty " +
                "wgt " +
                "p_desc } " +
                "total_sp " +
                "total_mrp } " +
                "category {" +
                " tlc_name " +
                "tlc_slug " +
                "llc_slug " +
                "llc_name " +
                "llc_id" +
                " } " +
                "rating_info {\n" +
                "avg_rating\n" +
                "rating_count\n" +
                "review_count\n" +
                "sku_id\n" +
                "}\n" +
                " breadcrumb { id name slug type url } " +
                "aplus_url " +
                "additional_info  " +
                "pricing { " +
                "discount { " +
                "mrp " +
                "d_text " +
                "d_avail " +
                "prim_price { " +
                "base_price " +
                "base_unit " +
                "sp " +
                "icon { " +
                "base_url " +
                "image " +
                "format " +
                "} " +
                "desc " +
                "} " +
                "sec_price { " +
                "sp " +
                "icon { " +
                "base_url " +
                "image " +
                "format " +
                "} " +
                "desc " +
                "background " +
                "} " +
                "offer_entry_text " +
                "offer_available " +
                "} " +
                "promo {" +
                " desc " +
                "desc_label " +
                "type " +
                "label " +
                "saving " +
                "savings_display " +
                "id " +
                "url " +
                "name } } }";

        // The resulting body serialises as {"query": "..."}, the usual shape of a GraphQL POST
        // request.
        JsonObject jsMain = new JsonObject();
        jsMain.addProperty("query", gqlProduct);

        return jsMain;
    }


    /**
     * Same query as getPdGql, plus sku_max_quantity, sort_index_pos, ctas and the discount's
     * subscription_price, and it does not consult BBEntryContextManager.
     */
    public static JsonObject getPdGqlBBD(String skuId) {
        // Fixed at true, so every @include below becomes @include(if:true) and the three ETA
        // fields are always requested.
        boolean appBehaviorStandard = true;
        String gqlProduct = "query ProductQuery(  $id: Int64!) { " +
                "product(    id: $id )  {\n" +
                " base_img_url " +
                "...productFields " +
                " children { ...productFields } " +
                "} }" +
                "fragment productFields on Product {" +
                "id \n" +
                "desc\n" +
                "sku_max_quantity\n" +
                "pack_desc\n" +
                "sort_index_pos\n" +
                "w  " +
                "absolute_url " +
                "cart_count\n" +
                "availability { avail_status short_eta @include(if:" + appBehaviorStandard + ") \n" +
                "medium_eta @include(if:" + appBehaviorStandard + ") \n" +
                "long_eta @include(if:" + appBehaviorStandard + ") \n" +
                "label " +
                "display_mrp " +
                "display_sp " +
                "not_for_sale " +
                "button " +
                "show_express } " +
                "images {" +
                "   " +
                "s " +
                "   " +
                "l " +
                "   " +
                "ml " +
                "   " +
                "m " +
                "   " +
                "xl " +
                "   " +
                "xxl " +
                "   } " +
                "variable_weight {\n" +
                "  msg\n" +
                "  link\n" +
                "}\n" +
                " brand {\n" +
                "   name\n" +
                "   slug\n" +
                "   url\n" +
                " }\n" +
                "additional_attr {" +
                "bby_lod " +
                "info {" +
                "id " +
                "type " +
                "image_url " +
                "sub_type " +
                "label " +
                "position " +
                "} " +
                "} " +
                "tabs { " +
                "content " +
                "title " +
                "}" +
                "tags {" +
                "header " +
                "values {" +
                "display_name " +
                "dest_type " +
                "dest_slug " +
                "url " +
                "} " +
                "} " +
                "combo { " +
                "destination { " +
                "display_name " +
                "dest_type " +
                "dest_slug " +
                "url " +
                "dest_ids " +
                "} " +
                "total_saving_msg " +
                "items{ " +
                "id " +
                "brand " +
                "base_price " +
                "base_unit " +
                "sp " +
                "mrp " +
                "d_text " +
                "d_avail " +
                "link " +
                "img_url " +
                "qty " +
                "wgt " +
                "p_desc } " +
                "total_sp " +
                "total_mrp } " +
                "category {" +
                " tlc_name " +
                "tlc_slug " +
                "llc_slug " +
                "llc_name " +
                "llc_id" +
                " } " +
                "rating_info {\n" +
                "avg_rating\n" +
                "rating_count\n" +
                "review_count\n" +
                "sku_id\n" +
                "}\n" +
                "ctas\n" +
                " breadcrumb { id name slug type url } " +
                "aplus_url " +
                "additional_info  " +
                "pricing { " +
                "discount { " +
                "mrp " +
                "subscription_price " +
                "d_text " +
                "d_avail " +
                "prim_price { " +
                "base_price " +
                "base_unit " +
                "sp " +
                "icon { " +
                "base_url " +
                "image " +
                "format " +
                "} " +
                "desc " +
                "} " +
                "sec_price { " +
                "sp " +
                "icon { " +
                "base_url " +
                "image " +
                "format " +
                "} " +
                "desc " +
                "background " +
                "} " +
                "offer_entry_text " +
                "offer_available " +
                "} " +
                "promo {" +
                " desc " +
                "desc_label " +
                "type " +
                "label " +
                "saving " +
                "savings_display " +
                "id " +
                "url " +
                "name } } }";

        JsonObject jsMain = new JsonObject();
        jsMain.addProperty("query", gqlProduct);

        return jsMain;
    }

    /**
     * Builds a batch getProducts query for many IDs at once, with a lighter field set than the
     * detail queries. It asks only for s and m images and has no tabs, tags, breadcrumb or combo
     * items, but it adds a visibility block.
     */
    public static JsonObject getProductSummaryQuery(ArrayList<String> productIds, HashMap<String, String> filterKeys, boolean qtyOverride) {
        // IDs are joined with commas and placed unquoted inside brackets, so ["101","102"] gives
        // ids: [101,102] and an empty list gives ids: []. Each ID must therefore already be a
        // valid literal for the ids argument.
        String skuIdList = TextUtils.join(",", productIds);
        // Stays 0 unless filterKeys maps "children" to a non-empty digit string: "3" gives 3,
        // while "-1" or "3a" leave it at 0. A digit string beyond the int range, such as
        // "3000000000", makes parseInt throw NumberFormatException.
        Integer childLimit = 0;
        if (filterKeys != null && !filterKeys.isEmpty() && filterKeys.containsKey("children")) {
            String childLimitStr = filterKeys.get("children");
            if (!TextUtils.isEmpty(childLimitStr) && TextUtils.isDigitsOnly(childLimitStr)) {
                childLimit = Integer.parseInt(childLimitStr);
            }
        }
        // Spliced into the ETA @include directives exactly as in getPdGql.
        boolean appBehaviorStandard = BBEntryContextManager.getInstance().isAppBehaviorStandard();
        String gqlProduct = "{\n" +
                " getProducts(ids: " + "[" + skuIdList + "] ) { " +
                "base_img_url\n" +
                "  products {\n" +
                "  ...productFields\n" +
                "  children {\n" +
                "     ...productFields\n" +
                "   }\n" +
                "  }\n" +
                " }\n" +
                "}\n" +
                "fragment productFields on Product {\n" +
                "id \n" +
                "desc \n" +
                "pack_desc \n" +
                "sort_index_pos\n" +
                "w \n" +
                "absolute_url \n" +
                "cart_count \n" +
                " brand {\n" +
                "   name \n" +
                "   slug \n" +
                "   url \n" +
                " }\n" +
                " additional_attr {\n" +
                "  bby_lod \n" +
                "   info {\n" +
                "     id\n" +
                "     type \n" +
                "     sub_type \n" +
                "     position\n" +
                "     image_url \n" +
                "     label\n" +
                "   }\n" +
                " }\n" +
                " images {\n" +
                "   s\n" +
                "   m\n" +
                " }\n" +
                "availability { avail_status short_eta @include(if:" + appBehaviorStandard + ") \n" +
                "medium_eta @include(if:" + appBehaviorStandard + ") \n" +
                "long_eta @include(if:" + appBehaviorStandard + ") \n" +
                "label display_mrp display_sp not_for_sale button show_express } combo {\n" +
                " destination {\n" +
                " display_name\n" +
                " dest_type\n" +
                " dest_slug\n" +
                " dest_ids\n" +
                "}\n" +
                "}\n" +
                "pricing { discount { mrp d_text d_avail prim_price { sp icon { base_url image format } desc } sec_price { sp icon { base_url image format } desc background } offer_entry_text offer_available } promo { desc desc_label type label saving savings_display id url name } } rating_info {\n" +
                "avg_rating \n" +
                "rating_count \n" +
                "review_count \n" +
                "sku_id \n" +
                "} \n" +
                "visibility {path_id fc_id sa_id } }";

        JsonObject jsMain = new JsonObject();
        jsMain.addProperty("query", gqlProduct);

        return jsMain;
    }

    /**
     * Checks children in order and stops at the first unavailable one, so the result is true only
     * when every child is available. An empty list returns false, because the loop never sets the
     * flag.
     */
    private static boolean isAllChildProductsAvailable(List<ProductBB2> children) {
        boolean isAvailable = false;
        for (ProductBB2 child : children) {
            isAvailable = isProductAvailable(child);
            if (!isAvailable) {
                break;
            }
        }
        return isAvailable;
    }

    /**
     * Returns the same instance it receives, not a copy, and returns null for null input.
     */
    private static ProductBB2 getParentProductWithoutChild(ProductBB2 parentProduct) {
        if (parentProduct != null) {
            parentProduct.getChildren().isEmpty();
        }
        return parentProduct;
    }

    /**
     * The one place where availability is decided. It reads product.isAvailable(), so the product
     * must be non-null.
     */
    private static boolean isProductAvailable(ProductBB2 product) {
        return product.isAvailable();
    }
}
