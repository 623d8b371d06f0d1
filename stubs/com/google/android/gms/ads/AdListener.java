/* Stand-in for the ad service's listener: told when an AdView has loaded. */
package com.google.android.gms.ads;

public abstract class AdListener {

	/**
	 * The only callback here, whereas the real listener also has failure and open callbacks.
	 */
	public void onAdLoaded() {
	}
}
