/** String helpers that CLDC lacks. */
public final class Strings {
	/** Puts with in place of every c in s. */
	public static String replace(String s, char c, String with) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); ++i) {
			if (s.charAt(i) == c) {
				b.append(with);
			} else {
				b.append(s.charAt(i));
			}
		}
		return b.toString();
	}
}
