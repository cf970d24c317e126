import java.util.Vector;

/** A bitmap font on a sheet of its own: frame i is the glyph of character 32 + i. */
public final class Font {
	public int height;
	public Sprites sheet;
	// Set for a sheet with no small letters: text is measured and drawn in upper case.
	private boolean upperCase;

	public Font(String obj, String png) {
		this(obj, png, false, false);
	}

	/** The first flag is false at every call and changes nothing. */
	public Font(String obj, String png, boolean unused, boolean upperCase) {
		sheet = Resources.loadSheet(obj, png);
		Resources.load(sheet);
		height = sheet.frames[0].height;
		this.upperCase = upperCase;
	}

	/** The glyph frame of c, or -1 where the sheet has none. */
	int glyph(char c) {
		if (upperCase && c >= 'a' && c <= 'z') {
			c -= 'a' - 'A';
		}
		return c >= 32 && c - 32 < sheet.frames.length ? c - 32 : -1;
	}

	public int width(String s) {
		int w = 0;
		for (int i = 0; i < s.length(); ++i) {
			int f = glyph(s.charAt(i));
			if (f >= 0) {
				w += sheet.frames[f].width;
			}
		}
		return w;
	}

	/** Breaks s at spaces into lines no wider than width; a longer word keeps a line of its own. */
	public String[] wrap(String s, int width) {
		Vector lines = new Vector();
		String line = null;
		for (int start = 0; start <= s.length();) {
			int end = s.indexOf(' ', start);
			if (end < 0) {
				end = s.length();
			}
			String word = s.substring(start, end);
			start = end + 1;
			if (line != null && width(line + " " + word) <= width) {
				line += " " + word;
			} else {
				if (line != null) {
					lines.addElement(line);
				}
				line = word;
			}
		}
		lines.addElement(line);
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
