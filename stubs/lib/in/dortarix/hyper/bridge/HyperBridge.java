// Stand-in for the payment host's bridge base class (in.dortarix.hyper, not served by any registry):
// only the members the bridges use. The host builds each bridge by reflection with its BridgeComponents.
package in.dortarix.hyper.bridge;

import in.dortarix.hyper.core.BridgeComponents;

public abstract class HyperBridge {
    protected final BridgeComponents bridgeComponents;

    public HyperBridge(BridgeComponents bridgeComponents) {
        this.bridgeComponents = bridgeComponents;
    }

    public void reset() {
    }

    public void terminate() {
    }
}
