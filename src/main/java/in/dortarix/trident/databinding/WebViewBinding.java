/*
 * Wraps a single WebView that serves as both the root and the web view reference of this binding.
 */
package in.dortarix.trident.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WebViewBinding implements ViewBinding {

    public final WebView webView;

    /**
     * Only rootView is stored, and the webView field and getRoot() both return it.
     */
    public WebViewBinding(
            @NonNull WebView rootView,
            @NonNull WebView webViewRef) {
        this.webView = rootView;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return webView;
    }
}
