// Stand-in for the payment host's 3DS2 bridge interface (in.dortarix.hyper, not served by any registry).
package in.dortarix.hyper.bridge;

public interface ThreeDS2Bridge {
    String get3DS2SdkName();
}
