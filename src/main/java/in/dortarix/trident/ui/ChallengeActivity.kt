package `in`.dortarix.trident.ui

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import `in`.dortarix.trident.R
import `in`.dortarix.trident.core.ChallengeSession
import `in`.dortarix.trident.core.ImageData
import `in`.dortarix.trident.core.SdkConfig
import `in`.dortarix.trident.customization.UiCustomization
import `in`.dortarix.trident.databinding.ActivityChallengeBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The card-challenge screen. ChallengeLauncher opens it on the first CRes of the ChallengeSession in SdkConfig;
 * each CRes shows its challenge (the native fragments or the HTML one), the toolbar's cancel and the back key
 * ask to cancel, and the screen closes when the session ends.
 */
class ChallengeActivity : AppCompatActivity() {
    lateinit var binding: ActivityChallengeBinding
    lateinit var viewModel: ChallengeViewModel
    val uiCustomization: UiCustomization get() = SdkConfig.getUiCustomization()
    val customization: UiCustomization get() = uiCustomization

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_TridentSDK)
        super.onCreate(savedInstanceState)
        if (SdkConfig.challengeSession == null) {
            // The session ended (or the process was restarted): nothing to show.
            finish()
            return
        }
        binding = ActivityChallengeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(ChallengeViewModel::class.java)
        viewModel.analyticsTracker.logLifecycle("trident", "info", "challenge_screen", org.json.JSONObject().put("state", "created"))
        uiCustomization.toolbarCustomization.let {
            binding.toolbarTitle.text = it.headerText
            binding.cancel.text = it.buttonText
        }
        binding.cancel.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this))
        viewModel.isNativeChallenge.observe(this, WebNativeVisibilityLambda(this))
        viewModel.loadingFlagPublic.observe(this, LoaderVisibilityLambda(this))
        viewModel.challengeFinished.observe(this, FinishOnTrueLambda(this))
        val showChallenge = ChallengeUiUpdateLambda(this)
        viewModel.statusLiveDataPublic.observe(this) { state ->
            if (state is UpdateCRes) showChallenge(state.cRes)
        }
    }

    /** Shows the logo of the CRes image data, trying the highest density first. */
    fun setImage(view: ImageView, image: ImageData?) {
        if (image == null) return
        lifecycleScope.launch {
            loadImageSequence(listOf(image.extraHigh, image.high, image.medium), this@ChallengeActivity, view, Ref.BooleanRef())
        }
    }

    /** The running session (the screen is closed once it ends). */
    val session: ChallengeSession get() = viewModel.challengeSession as ChallengeSession

    companion object {
        const val requestCode = 1001
    }
}
