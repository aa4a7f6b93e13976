/*
 * Stand-in for the ZalteRen ad SDK's ad entry (jp.Zalteren.Android.ZalterenAd).
 */
package jp.Zalteren.Android;

public class ZalterenAd {
}
