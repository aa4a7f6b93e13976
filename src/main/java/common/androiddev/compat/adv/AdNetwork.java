/*
 * Identifies each ad network the activity can rotate through, each carrying a lowercase label.
 */
package common.androiddev.compat.adv;

enum AdNetwork {
	AMoAd("amoad"), 
	ZalteRen("zalteren"),
	AdMob("admob"),
	Mediba("mediba"),
	Millennial("millennial"),
	AdSta("adsta"),
	Nend("nend")
	;
	AdNetwork(String label) {
		this.label = label;
	}
	private String label;
}
