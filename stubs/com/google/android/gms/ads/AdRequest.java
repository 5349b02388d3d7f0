/*
 * Stand-in for Google's ad SDK (stubs/): no ad network is reached here. It holds only the members
 * the app calls.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	final List<NetworkExtras> mNetworkExtras;
	final List<String> mTestDevices;

	AdRequest(Builder builder) {
		mNetworkExtras = builder.mNetworkExtras;
		mTestDevices = builder.mTestDevices;
	}

	public static final class Builder {
		final List<NetworkExtras> mNetworkExtras = new ArrayList<NetworkExtras>();
		final List<String> mTestDevices = new ArrayList<String>();

		public Builder addNetworkExtras(NetworkExtras networkExtras) {
			mNetworkExtras.add(networkExtras);
			return this;
		}

		public Builder addTestDevice(String deviceId) {
			mTestDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
