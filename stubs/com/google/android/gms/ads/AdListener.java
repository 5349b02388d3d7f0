/*
 * Stand-in for Google's ad SDK (stubs/): the callbacks an AdView gives its listener.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdFailedToLoad(int errorCode) {
	}
}
