/*
 * A fixed set of tempo ratios from 1/4 up to 4, each pairing a display string id with a numerator,
 * a denominator and a short text label.
 */
package common.androiddev.audio;

public enum TempoRatio {
    /**
     * Constants run from slowest to fastest value (0.25, 0.33, 0.5 … 3, 4), so ordinal order
     * follows ratio order.
     */
    S1p4(StringIds.speed1p4, 1, 4, "s1p4"), 
    S1p3(StringIds.speed1p3, 1, 3, "s1p3"), 
    S1p2(StringIds.speed1p2, 1, 2, "s1p2"), 
    S2p3(StringIds.speed2p3, 2, 3, "s2p3"), 
    S3p4(StringIds.speed3p4, 3, 4, "s3p4"), 
    S1(StringIds.speed1, 1, 1, "s1"), 
    S4p3(StringIds.speed4p3, 4, 3, "s4p3"), 
    S3p2(StringIds.speed3p2, 3, 2, "s3p2"), 
    S2(StringIds.speed2, 2, 1, "s2"), 
    S3(StringIds.speed3, 3, 1, "s3"), 
    S4(StringIds.speed4, 4, 1, "s4");

    String label;
    int nameId;
    int denominator;
    int numerator;
    
    /**
     * Arguments come as numerator then denominator; for example S2p3 stores numerator 2 and
     * denominator 3.
     */
    private TempoRatio(int nameId, int numerator, int denominator, String label) {
    	this.nameId = nameId;
    	this.denominator = denominator;
    	this.numerator = numerator;
    	this.label = label;
    }

	public final String getLabel() {
		return label;
	}

	public final int getNameId() {
		return nameId;
	}

	public final int getDenominator() {
		return denominator;
	}

	public final int getNumerator() {
		return numerator;
	}
}
