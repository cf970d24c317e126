/** The text ids of the two soft key labels; -1 is none. */
public final class SoftKeys {
	private static byte left = -1;
	private static byte right = -1;

	public static void set(byte leftId, byte rightId) {
		left = leftId;
		right = rightId;
	}

	public static void clear() {
		set((byte) -1, (byte) -1);
	}

	public static byte right() {
		return right;
	}
}
