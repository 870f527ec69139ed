package com.torsalix.bb2coreModule.entity.shipment;

import com.google.gson.annotations.SerializedName;

/**
 * The request for a potential order's summary: whether wallet and NeuCoins pay, for which
 * transaction.
 */
public class PotentialOrderSummaryRequestBB2 {

    @SerializedName("wallet")
    private boolean wallet;
    @SerializedName("neu_coin")
    private boolean neu_coin;
    @SerializedName("bb_txn_id")
    private String bb_txn_id;

    public void setWallet(boolean wallet) {
        this.wallet = wallet;
    }

    public void setNeu_coin(boolean neu_coin) {
        this.neu_coin = neu_coin;
    }

    public String getBb_txn_id() {
        return bb_txn_id;
    }

    public void setBb_txn_id(String bb_txn_id) {
        this.bb_txn_id = bb_txn_id;
    }
}
