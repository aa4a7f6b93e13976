/*
 * Stand-in for the AdMaker SDK's listener (jp.co.nobot.libAdMaker.AdMakerListener); its methods
 * are not called by the app.
 */
package jp.co.nobot.libAdMaker;

public interface AdMakerListener {
}
