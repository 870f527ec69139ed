package stubs.server;

import com.google.gson.JsonObject;

/** For the wallet's tests: a customer of their own on the stand-in, as sign-up leaves one, and what they did before. */
public final class WalletTestSetup {
    private WalletTestSetup() {
    }

    /** A customer with a name, an email, a delivery address and a balance. */
    public static void signedUp(String customerId, String mobile, double balance) throws java.io.IOException {
        StubServer.ensureStarted();
        JsonObject c = new JsonObject();
        c.addProperty("id", customerId);
        c.addProperty("mobile", mobile);
        c.addProperty("name", "Meera");
        c.addProperty("email", "wallet" + customerId + "@example.com");
        c.addProperty("customer_address_id", 1);
        c.addProperty("balance", balance);
        c.addProperty("cash_recharge_enabled", 1);
        AppApi.get().customers.put(customerId, c);
        WalletApi.get().history.remove(customerId);
        WalletApi.get().mandates.remove(customerId);
        WalletApi.get().ratings.remove(customerId);
    }

    public static JsonObject customer(String customerId) {
        return AppApi.get().customers.get(customerId);
    }

    public static void gateway(String name) {
        WalletApi.get().gateway = name;
    }

    /** Past recharges, newest last: once by card, then by cash, in turn. */
    public static void recharges(String customerId, int count) {
        WalletApi w = WalletApi.get();
        for (int i = 0; i < count; i++) {
            w.record(customerId, String.format("2026-11-%02d 09:00:00", i + 1), i % 2 == 0 ? "Recharge Once" : "Cash Recharge",
                    "success", 500 + i, "", "T" + customerId + i, null);
        }
    }

    /** An active auto-recharge mandate (minimum balance 200) and the recharge it made; gives the mandate. */
    public static JsonObject mandate(String customerId) {
        WalletApi w = WalletApi.get();
        JsonObject payment = new JsonObject();
        payment.addProperty("amount", 1000);
        payment.addProperty("min_balance_amount", 200);
        payment.addProperty("transaction_mode", "UPI");
        JsonObject m = w.newMandate(customerId, payment);
        w.record(customerId, "2026-12-01 10:00:00", "Auto Recharge", "success", 1000, "Auto recharge", "A" + customerId,
                m.get("mandate_id").getAsString());
        return m;
    }
}
