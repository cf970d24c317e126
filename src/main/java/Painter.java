import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/** Draws sheet frames and bitmap text. */
public final class Painter {
	// The Graphics drawn on last, which saveClip, clipTo and restoreClip act on.
	private static Graphics last;

	/** Draws a frame at x, y, clipped to the rectangle given. */
	public static void drawRegion(Graphics g, Sprites sheet, int frame, boolean mirror, int x, int y, int clipX, int clipY, int clipW, int clipH) {
		last = g;
		Frame saved = saveClip();
		clipTo(clipX, clipY, clipW, clipH);
		drawSprite(g, sheet, frame, mirror, x, y);
		restoreClip(saved);
	}

	/** Draws a frame with its top left at x, y, mirrored left to right when asked. */
	public static void drawSprite(Graphics g, Sprites sheet, int frame, boolean mirror, int x, int y) {
		last = g;
		Frame f = sheet.frames[frame];
		g.drawRegion(sheet.image, f.x, f.y, f.width, f.height, mirror ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/** Repeats a frame from x over w pixels. */
	public static void drawStretchedH(Graphics g, Sprites sheet, int frame, int x, int w, int y) {
		tile(g, sheet, frame, x, y, w, sheet.frames[frame].height);
	}

	/** Repeats a frame from y over h pixels. */
	public static void drawStretchedV(Graphics g, Sprites sheet, int frame, int y, int h, int x) {
		tile(g, sheet, frame, x, y, sheet.frames[frame].width, h);
	}

	private static void tile(Graphics g, Sprites sheet, int frame, int x, int y, int w, int h) {
		last = g;
		Frame saved = saveClip();
		clipTo(x, y, w, h);
		Frame f = sheet.frames[frame];
		for (int ty = y; ty < y + h; ty += f.height) {
			for (int tx = x; tx < x + w; tx += f.width) {
				drawSprite(g, sheet, frame, false, tx, ty);
			}
		}
		restoreClip(saved);
	}

	/** Draws a line of text with its top left at x, y. */
	public static void drawLabel(Graphics g, int x, int y, String s, Font font) {
		for (int i = 0; i < s.length(); ++i) {
			int f = font.glyph(s.charAt(i));
			if (f >= 0) {
				drawSprite(g, font.sheet, f, false, x, y);
				x += font.sheet.frames[f].width;
			}
		}
	}

	/**
	 * Draws text inside its box, clipped to it, centred across and down as asked. Text wider than
	 * the box moves left a pixel per speed ms of time and starts over once its end has shown.
	 */
	public static void drawText(Graphics g, String s, Font font, int time, int speed, boolean centreX, boolean centreY, int x, int y, int w, int h) {
		last = g;
		Frame saved = saveClip();
		clipTo(x, y, w, h);
		int textWidth = font.width(s);
		if (textWidth > w) {
			x -= time / speed % (textWidth - w + 1);
		} else if (centreX) {
			x += (w - textWidth) / 2;
		}
		drawLabel(g, x, centreY ? y + (h - font.height) / 2 : y, s, font);
		restoreClip(saved);
	}

	public static int linesFit(int h, Font font) {
		return h / font.height;
	}

	/**
	 * Draws lines from first on, a font height each, while they fit in h. With wrap, a line wider
	 * than w goes on in the next rows. The last argument is null at every call and changes nothing.
	 */
	public static void drawTextList(Graphics g, String[] lines, int x, int y, int w, int h, Font font, int first, boolean wrap, Object unused) {
		int bottom = y + h;
		for (int i = first; i < lines.length; ++i) {
			String[] rows = wrap && font.width(lines[i]) > w ? font.wrap(lines[i], w) : new String[] {lines[i]};
			for (int r = 0; r < rows.length; ++r) {
				if (y + font.height > bottom) {
					return;
				}
				drawLabel(g, x, y, rows[r], font);
				y += font.height;
			}
		}
	}

	public static Frame saveClip() {
		Frame f = new Frame();
		f.x = last.getClipX();
		f.y = last.getClipY();
		f.width = last.getClipWidth();
		f.height = last.getClipHeight();
		return f;
	}

	/** Narrows the clip to its overlap with the rectangle. */
	public static void clipTo(int x, int y, int w, int h) {
		last.clipRect(x, y, w, h);
	}

	public static void restoreClip(Frame f) {
		last.setClip(f.x, f.y, f.width, f.height);
	}
}
