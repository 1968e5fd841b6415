/*
 * Global ad switches held as strings, plus a rewarded ad unit ID.
 */
package app.shortcut.defaults;

public final class AdConfig {
    public static String showAds = "F";
    public static String showRewardAds = "F";

    public static String rewardAdId = "ca-app-pub-3940256099942544/5224354917";

}
