package stubs.server;

import java.util.ArrayList;
import java.util.List;

/** Test hooks on the server stand-in's state: what the profile screen would have stored, what the shop kept. */
public final class ShopFixture {

    private ShopFixture() {
    }

    public static void setCustomer(String customerId, String key, String value) {
        AppApi.get().customers.get(customerId).addProperty(key, value);
    }

    /** The customer's subscriptions as "sku x quantity, frequency, start, coupon". */
    public static List<String> subscriptions(String customerId) {
        List<String> out = new ArrayList<>();
        SubscriptionApi api = SubscriptionApi.get();
        synchronized (api) {
            for (SubscriptionApi.Sub sub : api.subscriptions.values()) {
                if (sub.customerId.equals(customerId)) {
                    out.add(sub.sku + " x " + sub.quantity + ", " + sub.frequency + ", " + sub.start + ", " + sub.coupon);
                }
            }
        }
        return out;
    }

    /** The customer's top-up lines as "sku x quantity on day". */
    public static List<String> topups(String customerId) {
        List<String> out = new ArrayList<>();
        OrderApi api = OrderApi.get();
        synchronized (api) {
            for (OrderApi.Topup topup : api.topups) {
                if (topup.customerId.equals(customerId)) out.add(topup.sku + " x " + topup.quantity + " on " + topup.day);
            }
        }
        return out;
    }
}
