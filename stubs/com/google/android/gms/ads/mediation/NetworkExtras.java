/*
 * Stand-in for Google's ad SDK (stubs/): marks the extra settings of one mediated ad network.
 */
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
