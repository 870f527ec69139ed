/*
 * Request body that Gson serializes into a potential_order object holding the order id and a
 * payment object. The payment object names the transaction, method and method type, and says
 * whether wallet and loyalty coins are used. The caller fills the request through setters, and
 * several payment fields have only setters because they are sent but never read back.
 */
package com.torsalix.bb2coreModule.entity.potentialorder;

import com.google.gson.annotations.SerializedName;

/**
 * The order placed from a potential order with the payment chosen for it.
 */
public class CreateOrderRequestBB2 {

    @SerializedName("potential_order")
    private PotentialOrderBB2 potentialOrder;
    @SerializedName("payment")
    private PaymentCreateOrderBB2 payment;

    public PotentialOrderBB2 getPotentialOrder() {
        return potentialOrder;
    }

    public void setPotentialOrder(PotentialOrderBB2 potentialOrder) {
        this.potentialOrder = potentialOrder;
    }

    public PaymentCreateOrderBB2 getPayment() {
        return payment;
    }

    public void setPayment(PaymentCreateOrderBB2 payment) {
        this.payment = payment;
    }

    /**
     * Serialized as the nested potential_order object, which holds only the order id.
     */
    public static class PotentialOrderBB2 {
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Serialized as the nested payment object. bb_txn_id and payment_method can be read back,
     * while the other three fields can only be set.
     */
    public static class PaymentCreateOrderBB2 {
        @SerializedName("bb_txn_id")
        private String bbTxnId;
        @SerializedName("payment_method")
        private String paymentMethod;
        @SerializedName("payment_method_type")
        private String paymentMethodType;
        /**
         * Primitive booleans default to false, so wallet and neucoins are sent as false unless
         * set.
         */
        @SerializedName("wallet")
        private boolean wallet;
        @SerializedName("neucoins")
        private boolean neuCoins;

        public String getBbTxnId() {
            return bbTxnId;
        }

        public void setBbTxnId(String bbTxnId) {
            this.bbTxnId = bbTxnId;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public void setPaymentMethod(String paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public void setPaymentMethodType(String paymentMethodType) {
            this.paymentMethodType = paymentMethodType;
        }

        public void setWallet(boolean wallet) {
            this.wallet = wallet;
        }

        public void setNeuCoins(boolean neuCoins) {
            this.neuCoins = neuCoins;
        }
    }
}
