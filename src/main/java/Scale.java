/** Sizes given as a percent of the screen, and bounds. */
public final class Scale {
	/** percent of size: scale(320, 85) is 272. */
	public static int scale(int size, int percent) {
		return size * percent / 100;
	}

	public static int clamp(int min, int max, int value) {
		return value < min ? min : value > max ? max : value;
	}
}
