import javax.microedition.lcdui.Image;

/** A sheet: its frames, and its image while Resources has it loaded. */
public final class Sprites {
	public Frame[] frames;
	public Image image;
	// The image's resource name, kept until Resources.load reads it.
	String png;
}
