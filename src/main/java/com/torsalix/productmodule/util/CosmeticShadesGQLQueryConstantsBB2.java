/*
 * Turns product responses into flat parent lists for display and builds GraphQL request bodies for
 * product details. Both list builders follow the same steps for each product: make the parent its
 * own first child when it is not already, set the base image URL, keep the parent only if it is
 * available, then set the URL on its children. The three query builders each return a Gson
 * JsonObject whose single "query" property holds the GraphQL text; getProductSummaryQuery writes
 * the ids and the app-behaviour flag into the text, while the other two declare an $ids variable.
 */
package com.torsalix.productmodule.util;

import android.text.TextUtils;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.GqlProductSummaryResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.grapgql.GetProductsBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.CosmeticProductListResponseBB2;
import com.torsalix.bb2coreModule.util.doormanager.BBEntryContextManager;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CosmeticShadesGQLQueryConstantsBB2 {
    /**
     * Reads only the first tab of the response, so a non-null response must have at least one tab;
     * a null response or missing products give an empty list. The products and their children
     * lists are changed in place, and the returned list holds those same objects.
     */
    public static ArrayList<ProductBB2> constructProductV2ListSB(CosmeticProductListResponseBB2 productListResponse) {
        ArrayList<ProductBB2> parentProductList = new ArrayList<>();
        if(productListResponse != null && productListResponse.getTabs().get(0).getProductInfo().getProducts() != null &&
                productListResponse.getTabs().get(0).getProductInfo().getProducts() != null  ) {
            List<ProductBB2> productList = productListResponse.getTabs().get(0).getProductInfo().getProducts();

            if (productList != null && !productList.isEmpty()) {
                // One base URL from the response is applied to every parent that is kept and to
                // that parent's children.
                String mBaseImgUrl = productListResponse.getBaseImgUrl();
                for (ProductBB2 productBB2 : productList) {
                    if (productBB2 != null) {
                        if (productBB2.getChildren() != null && !productBB2.getChildren().isEmpty()) {
                            // Example: parent sku 10 with children [11, 12] ends with children
                            // [10, 11, 12]; a second pass sees sku 10 first and adds nothing, so
                            // running the builder again on the same objects doesn't duplicate the
                            // parent. getSkuId must not be null here.
                            if(!productBB2.getSkuId().equals(productBB2.getChildren().get(0).getSkuId())){
                                // The inserted entry is the parent object itself, so the parent
                                // appears inside its own children list.
                                productBB2.getChildren().add(0, getParentProductWithoutChild(productBB2));
                            }
                        }
                        // The URL is set before the availability check, so a dropped parent still
                        // carries it, but that parent's other children never get it.
                        productBB2.setBaseImgUrl(mBaseImgUrl);
                        boolean isParentAvailable = isProductAvailable(productBB2);
                        // Only the parent's availability decides inclusion; children are kept or
                        // dropped with their parent and are not checked themselves.
                        if (isParentAvailable) {
                            parentProductList.add(productBB2);
                            boolean hasChildProducts = productBB2.getChildren() != null && !productBB2.getChildren().isEmpty();
                            if (hasChildProducts) {
                                // Because the parent may sit at index 0, this loop can set the
                                // parent's URL a second time; the value is the same.
                                for (ProductBB2 minimalProduct : productBB2.getChildren()) {
                                    minimalProduct.setBaseImgUrl(mBaseImgUrl);
                                }
                            }
                        }
                    }

                }
            }
        }
        return parentProductList;
    }
    /**
     * Same steps as constructProductV2ListSB, but the products come from the getProductsBB2 field
     * of a GraphQL summary response and the base URL is supplied by the caller. A null response, a
     * null getProductsBB2 or a null or empty product list each give an empty result.
     */
    public static ArrayList<ProductBB2> constructProductV2ListSummary(GqlProductSummaryResponseBB2 productSummaryResponse, String baseImgUrl) {
        ArrayList<ProductBB2> parentProductList = new ArrayList<>();
        if (productSummaryResponse != null) {
            GetProductsBB2 getProducts = productSummaryResponse.getProductsBB2;
            if (getProducts != null) {
                ArrayList<ProductBB2> productList = getProducts.getProductBB2List();
                if (productList != null && !productList.isEmpty()) {
                    for (ProductBB2 productBB2 : productList) {
                        if (productBB2 != null) {
                            if (productBB2.getChildren() != null && !productBB2.getChildren().isEmpty()) {
                                if(!productBB2.getSkuId().equals(productBB2.getChildren().get(0).getSkuId())){
                                    productBB2.getChildren().add(0, getParentProductWithoutChild(productBB2));
                                }
                            }
                            // The caller's baseImgUrl, not a value read from this response, is set
                            // on each product and, for kept parents, on their children.
                            productBB2.setBaseImgUrl(baseImgUrl);
                            boolean isParentAvailable = isProductAvailable(productBB2);
                            if (isParentAvailable) {
                                parentProductList.add(productBB2);
                                boolean hasChildProducts = productBB2.getChildren() != null && !productBB2.getChildren().isEmpty();
                                if (hasChildProducts) {
                                    for (ProductBB2 minimalProduct : productBB2.getChildren()) {
                                        minimalProduct.setBaseImgUrl(baseImgUrl);
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
        return parentProductList;
    }

    /**
     * Returns a request body whose query takes product ids through the $ids variable of type
     * [Int64!]; the object holds only the query text and sets no variables.
     */
    public static JsonObject getPdGql() {
        BBEntryContextManager.getInstance().isAppBehaviorStandard();

        JsonObject queryObject = new JsonObject();
        // The productFields fragment is applied both to products and to their children, so any
        // field added to it is fetched at both levels.
        queryObject.addProperty("query", "query ProductQuery(  $ids: [Int64!]) {  getProducts(    ids: $ids  )   {    base_img_url                products {        ...productFields      children {        ...productFields   }  }  }  }   fragment productFields on Product {    id  desc"
                + "  pack_desc  w  absolute_url  cart_count         brand {    name    slug    url  }  additional_attr {    bby_lod    info {      id type sub_type position image_url label    }  "
                + "}  images {s    m   l}    availability {  avail_status  short_eta  medium_eta  long_eta label display_mrp display_sp not_for_sale  button show_express }        combo {    destination {      display_name "
                + "     dest_type      dest_slug      dest_ids    }        }                pricing {          discount { mrp d_text d_avail prim_price { sp icon { base_url image format } desc } "
                + "sec_price { sp icon { base_url image format } desc background } offer_entry_text offer_available camp_detail}        promo { desc desc_label type label  saving  savings_display id "
                + " url  name }        }     rating_info {avg_rating  rating_count  review_count  sku_id } visibility { path_id  fc_id  sa_id } }");
        return queryObject;

    }
    /**
     * Builds the same request as getPdGql plus sku_max_quantity, subscription_price under
     * discount, a category block and ctas.
     */
    public static JsonObject getPdGqlBBD() {
        BBEntryContextManager.getInstance().isAppBehaviorStandard();

        JsonObject queryObject = new JsonObject();
        // The separate "sku_max_quantity" piece stays a distinct token only because of the spaces
        // in the neighbouring strings after concatenation.
        queryObject.addProperty("query", "query ProductQuery(  $ids: [Int64!]) {  getProducts(    ids: $ids  )   {    base_img_url                products {        ...productFields      children {        ...productFields   }  }  }  }   fragment productFields on Product {    id  desc  " + "sku_max_quantity"
                + "  pack_desc  w  absolute_url  cart_count         brand {    name    slug    url  }  additional_attr {    bby_lod    info {      id type sub_type position image_url label    }  "
                + "}  images {s    m   l}    availability {  avail_status  short_eta  medium_eta  long_eta label display_mrp display_sp not_for_sale  button show_express }        combo {    destination {      display_name "
                + "     dest_type      dest_slug      dest_ids    }        }                pricing {          discount { mrp subscription_price d_text d_avail prim_price { sp icon { base_url image format } desc } "
                + "sec_price { sp icon { base_url image format } desc background } offer_entry_text offer_available camp_detail}        promo { desc desc_label type label  saving  savings_display id "
                + " url  name }        }     category {tlc_name tlc_slug llc_slug llc_name llc_id }     rating_info {avg_rating  rating_count  review_count  sku_id } ctas visibility { path_id  fc_id  sa_id } }"
        );
        return queryObject;

    }
    /**
     * Writes the ids directly into the query text instead of using a variable. Example: ids
     * ["101", "205"] are joined to "101,205" and give getProducts(ids: [101,205] ); an empty list
     * gives ids: []. Each id is inserted unquoted, so it must already read as a valid GraphQL
     * value.
     */
    public static JsonObject getProductSummaryQuery(ArrayList<String> ids, HashMap<String, String> keyValues, boolean isBBD) {
        String idString = TextUtils.join(",", ids);
        if (keyValues != null && !keyValues.isEmpty() && keyValues.containsKey("children")) {
            String noOfChildString = keyValues.get("children");
            if (!TextUtils.isEmpty(noOfChildString) && TextUtils.isDigitsOnly(noOfChildString))
                Integer.parseInt(noOfChildString);
        }
        // ETA fields are only requested for the standard app behaviour
        boolean appBehaviorStandard = BBEntryContextManager.getInstance().isAppBehaviorStandard();
        // Concatenating the boolean writes the literal true or false, for example short_eta
        // @include(if:false), so the three ETA fields are left out when the flag is false. Unlike
        // getPdGql, this fragment asks only for image sizes s and m and has no camp_detail.
        String query = "{\n"
                + " getProducts(ids: [" + idString + "] ) { base_img_url\n"
                + "  products {\n"
                + "  ...productFields\n"
                + "  children {\n"
                + "     ...productFields\n"
                + "   }\n"
                + "  }\n"
                + " }\n"
                + "}\n"
                + "fragment productFields on Product {\n"
                + "id \n"
                + "desc \n"
                + "pack_desc \n"
                + "w \n"
                + "absolute_url \n"
                + "cart_count \n"
                + " brand {\n"
                + "   name \n"
                + "   slug \n"
                + "   url \n"
                + " }\n"
                + " additional_attr {\n"
                + "  bby_lod \n"
                + "   info {\n"
                + "     id\n"
                + "     type \n"
                + "     sub_type \n"
                + "     position\n"
                + "     image_url \n"
                + "     label\n"
                + "   }\n"
                + " }\n"
                + " images {\n"
                + "   s\n"
                + "   m\n"
                + " }\n"
                + "availability { avail_status short_eta " +
                "@include(if:" + appBehaviorStandard + ") \n" +
                "medium_eta @include(if:" + appBehaviorStandard + ") \n" +
                "long_eta @include(if:" + appBehaviorStandard + ") \n"
                + "label" +
                " display_mrp" +
                " display_sp" +
                " not_for_sale" +
                " button" +
                " show_express" +
                " }" +
                " combo {\n" +
                " destination {\n" +
                " display_name\n" +
                " dest_type\n" +
                " dest_slug\n" +
                " dest_ids\n" +
                "}\n" +
                "}\n" +
                "pricing {"
                + " discount {"
                + " mrp"
                + " d_text"
                + " d_avail" +
                " prim_price { sp icon { base_url image format } desc }" +
                " sec_price { sp icon { base_url image format } desc background }" +
                " offer_entry_text" +
                " offer_available" +
                " }" +
                " promo { desc desc_label type label" +
                " saving" +
                " savings_display" +
                " id" +
                " url" +
                " name" +
                " } }" +
                " rating_info {\n" +
                "avg_rating \n" +
                "rating_count \n" +
                "review_count \n" +
                "sku_id \n" +
                "} \n"
                + "visibility {path_id fc_id sa_id } "
                + "}";

        JsonObject queryObject = new JsonObject();
        queryObject.addProperty("query", query);
        return queryObject;

    }
    private static boolean isAllChildProductsAvailable(List<ProductBB2> children) {
        boolean isAvailable = false;
        for (ProductBB2 minimalProduct : children) {
            isAvailable = isProductAvailable(minimalProduct);
            if (!isAvailable) {
                break;
            }
        }
        return isAvailable;

    }
    /**
     * Returns the argument itself rather than a copy; the isEmpty call only reads the list, so the
     * children stay attached.
     */
    private static ProductBB2 getParentProductWithoutChild(ProductBB2 parentProduct) {
        ProductBB2 parentWithoutChild = parentProduct;
        if (parentProduct != null) {
            parentWithoutChild.getChildren().isEmpty();
        }
        return parentWithoutChild;
    }
    /**
     * Used by both list builders as their only availability test; it dereferences the product, and
     * the builders call it only after their null checks.
     */
    private static boolean isProductAvailable(ProductBB2 productBB2) {
        return productBB2.isAvailable();
    }
}
