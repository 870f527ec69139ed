/*
 * Declares the operations on one transaction: reading its authentication request parameters,
 * getting an optional progress dialog for an activity, registering a Boolean loader callback,
 * running a challenge and closing.
 */
package in.dortarix.trident.core;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.annotation.Keep;

import in.dortarix.trident.data.AuthenticationRequestParameters;
import in.dortarix.trident.data.ChallengeParameters;
import in.dortarix.trident.data.ChallengeStatusReceiver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

@Keep
public interface Transaction {
    @NotNull
    AuthenticationRequestParameters getAuthenticationRequestParameters();

    /**
     * May return null, and like doChallenge it can throw the checked JSONException, which callers
     * must handle.
     */
    @Nullable
    ProgressDialog getProgressView(@NotNull Activity activity) throws JSONException;

    void registerForLoaderEvents(@NotNull Function1<? super Boolean, Unit> loaderCallback);

    /**
     * extra may be null while the other references are declared non-null; timeout is a plain int
     * with no unit stated here.
     */
    void doChallenge(@NotNull Activity activity, @NotNull ChallengeParameters challengeParameters, @NotNull
    ChallengeStatusReceiver challengeStatusReceiver, int timeout, @Nullable String extra) throws JSONException;

    void close();
}
