// Stand-in for the Amazon login SDK's AuthError (not served by any registry): APayBridge.checkAmazonSdk probes
// this class name to see whether the wallet SDK is present.
package com.amazon.identity.auth.device;

public class AuthError extends Exception {
}
