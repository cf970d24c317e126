import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/** Reads sheets, their images and the text table from the jar's resources. */
public final class Resources {
	private static Vector texts;

	/** Reads the frame table obj, one frame a line as "x y width height"; the image waits for load. */
	public static Sprites loadSheet(String obj, String png) {
		Vector lines = lines(obj);
		Sprites sheet = new Sprites();
		sheet.png = png;
		sheet.frames = new Frame[lines.size()];
		for (int i = 0; i < sheet.frames.length; ++i) {
			String line = (String) lines.elementAt(i) + " ";
			int[] n = new int[4];
			for (int k = 0, start = 0; k < 4; ++k) {
				int end = line.indexOf(' ', start);
				n[k] = Integer.parseInt(line.substring(start, end));
				start = end + 1;
			}
			Frame f = new Frame();
			f.x = n[0];
			f.y = n[1];
			f.width = n[2];
			f.height = n[3];
			sheet.frames[i] = f;
		}
		return sheet;
	}

	public static void load(Sprites sheet) {
		try {
			InputStream in = open(sheet.png);
			sheet.image = Image.createImage(in);
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(sheet.png + ": " + e.getMessage());
		}
	}

	public static void unload(Sprites sheet) {
		sheet.image = null;
	}

	/** Text id is line id of texts.txt, counted from 0; the table is read once. */
	public static String text(int id) {
		if (texts == null) {
			texts = lines("texts.txt");
		}
		return (String) texts.elementAt(id);
	}

	private static InputStream open(String name) throws IOException {
		InputStream in = Resources.class.getResourceAsStream("/" + name);
		if (in == null) {
			throw new IOException("missing resource");
		}
		return in;
	}

	/** The UTF-8 lines of a resource; a last newline ends the last line and adds none. */
	private static Vector lines(String name) {
		Vector lines = new Vector();
		try {
			InputStream in = open(name);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int b = in.read(); b >= 0; b = in.read()) {
				bytes.write(b);
			}
			in.close();
			String s = new String(bytes.toByteArray(), "UTF-8");
			for (int start = 0; start < s.length();) {
				int end = s.indexOf('\n', start);
				if (end < 0) {
					end = s.length();
				}
				lines.addElement(s.substring(start, end));
				start = end + 1;
			}
		} catch (IOException e) {
			throw new RuntimeException(name + ": " + e.getMessage());
		}
		return lines;
	}
}
