package com.easebuzz.payment.kit;

/** Test code alone sets the Easebuzz kit stand-in to paid. */
public final class KitPaidForTests {
    private KitPaidForTests() {
    }

    public static void set(boolean paid) {
        PWECouponsActivity.paid = paid;
    }
}
