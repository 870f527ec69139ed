package in.dortarix.hypersdk;

/** Test code alone sets the payment host stand-in to paid. */
public final class PaidForTests {
    private PaidForTests() {
    }

    public static void set(boolean paid) {
        HyperServices.paid = paid;
    }
}
