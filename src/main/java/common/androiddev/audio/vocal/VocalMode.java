package common.androiddev.audio.vocal;

import common.androiddev.audio.StringIds;

/**
 * The five vocal-tune modes, in the order of the workout tiles and the tune dialog (the
 * "xtune.tune.mode" preference holds the index). Each keeps a share of the voice (the centre of a
 * stereo mix): none, low, middle, high, or the voice only.
 */
public enum VocalMode {
	OFF(StringIds.workoutModeTitle1, StringIds.workoutModeLabel1, 0),
	LOW(StringIds.workoutModeTitle2, StringIds.workoutModeLabel2, 25),
	MID(StringIds.workoutModeTitle3, StringIds.workoutModeLabel3, 50),
	HIGH(StringIds.workoutModeTitle4, StringIds.workoutModeLabel4, 75),
	ONLY(StringIds.workoutModeTitle5, StringIds.workoutModeLabel5, 100);

	private final int titleId;
	private final int labelId;
	private final int voiceLevel;

	private VocalMode(int titleId, int labelId, int voiceLevel) {
		this.titleId = titleId;
		this.labelId = labelId;
		this.voiceLevel = voiceLevel;
	}

	/**
	 * The mode at an index 0..4.
	 */
	public static VocalMode fromIndex(int index) {
		return values()[index];
	}

	public final int getTitleId() {
		return titleId;
	}

	public final int getLabelId() {
		return labelId;
	}

	/**
	 * Percent of the voice kept; the rest of the output is the sides of the mix.
	 */
	public final int getVoiceLevel() {
		return voiceLevel;
	}
}
