package `in`.dortarix.trident.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import `in`.dortarix.trident.R

/**
 * HTML challenge: the ACS page (acsHTML) in a WebView; its form posts to HTTPS://EMV3DS/challenge, which
 * ChallengeWebViewClient turns into the answer.
 */
class DefaultChallengeFragment : Fragment() {
    private val viewModel: ChallengeViewModel by activityViewModels()
    lateinit var browser: WebView
    val screenName = "DefaultChallengeFragment"

    fun challengeViewModel(): ChallengeViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_web_challenge, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        browser = view.findViewById(R.id.webview)
        // acsHTML arrives decoded through UpdateAcsHTML (kept in errorMessagePublic).
        viewModel.errorMessagePublic.observe(viewLifecycleOwner, HtmlObserver(HtmlBrowserLoader(this)))
    }
}
