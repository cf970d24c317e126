/** A rectangle: a frame's place on its sheet's image, or a saved clip. */
public final class Frame {
	public int x;
	public int y;
	public int width;
	public int height;
}
