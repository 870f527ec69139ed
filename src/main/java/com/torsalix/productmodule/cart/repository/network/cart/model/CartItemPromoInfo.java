package com.torsalix.productmodule.cart.repository.network.cart.model;

/**
 * How a basket line is priced when a promotion covers part of it: the units at the regular
 * price and the units at the promotion's price.
 */
public class CartItemPromoInfo {
    private RegularInfo regularInfo;
    private PromoInfo promoInfo;

    public RegularInfo getRegularInfo() {
        return regularInfo;
    }

    public PromoInfo getPromoInfo() {
        return promoInfo;
    }

    public static class RegularInfo {
        private double numItemInCart;
        private double salePrice;

        public double getNumItemInCart() {
            return numItemInCart;
        }

        public double getSalePrice() {
            return salePrice;
        }
    }

    public static class PromoInfo extends RegularInfo {
        private int promoId;
        private String promoName;
        private String promoDecLabel;
        private String promoDec;

        public int getPromoId() {
            return promoId;
        }

        public String getPromoName() {
            return promoName;
        }

        public String getPromoDecLabel() {
            return promoDecLabel;
        }

        public String getPromoDec() {
            return promoDec;
        }
    }
}
