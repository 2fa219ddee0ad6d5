// Stand-in for Google Mobile Ads' reward, which carries nothing here.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
