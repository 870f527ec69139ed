package com.torsalix.homemodule.views.fragment;

import android.content.Intent;
import android.view.View;

import com.torsalix.bb2coreModule.analytics.snowplow.ntp.NtpSyncService;
import com.torsalix.bb2coreModule.analytics.snowplow.ntp.NtpTrustedTime;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.CacheManager;
import com.torsalix.bb2coreModule.common.DataUtilBB2;
import com.torsalix.homemodule.R;

/**
 * Retry click for the home page error state.
 */
class HomeFragmentBB2$5 implements View.OnClickListener {
	public final HomeFragmentBB2 homeFragment;

	public HomeFragmentBB2$5(HomeFragmentBB2 homeFragment) {
		this.homeFragment = homeFragment;
	}

	public void onClick(View view) {
		// When offline, the network error is shown again and nothing is reloaded.
		if(!DataUtilBB2.isInternetAvailable(this.homeFragment.getContext())) {
			HomeFragmentBB2 fragment = this.homeFragment;
			fragment.displayHomePageError(fragment.getString(R.string.networkError), R.drawable.ic_empty_no_internet);
		} else if(this.homeFragment.getCurrentActivity() != null) {
			// NTP sync starts only when there is no cached time, the connection check passes and
			// the service is not already running, which avoids a second instance.
			if(!NtpTrustedTime.getInstance(view.getContext()).hasCache() && this.homeFragment.checkInternetConnection()
					&& !BBUtilsBB2.isNTPServiceRunning(NtpSyncService.class, this.homeFragment.getCurrentActivity())) {
				this.homeFragment.getCurrentActivity().startService(new Intent(this.homeFragment.getCurrentActivity(), NtpSyncService.class));
			}
			// Drops the cached home page before asking for it again.
			CacheManager.clearDynamicScreenCache(this.homeFragment.getContext(), "home_page");

			this.homeFragment.requestHomePageToLoad();
		}

	}
}
