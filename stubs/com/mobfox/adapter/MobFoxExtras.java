/*
 * Stand-in for the MobFox mediation adapter (stubs/): its extras for an ad request, with no
 * settings.
 */
package com.mobfox.adapter;

import com.google.android.gms.ads.mediation.NetworkExtras;

public class MobFoxExtras implements NetworkExtras {
}
