/*
 * Stand-in for Google's ad SDK (stubs/): no ad network is reached here, so the request carries
 * nothing. It holds only the members the app calls.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.NetworkExtras;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	public static final class Builder {
		public Builder addNetworkExtras(NetworkExtras networkExtras) {
			return this;
		}

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
