// Stand-in for Google Mobile Ads' initialisation status, which carries nothing here.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
