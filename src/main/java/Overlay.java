import java.util.Vector;

/** The touch zones of the last paint, so that a caller can ask which id lies under a point. */
public final class Overlay {
	// Each zone is {x, y, width, height, id}.
	private static final Vector zones = new Vector();

	public static void clear() {
		zones.removeAllElements();
	}

	public static void addZone(int x, int y, int w, int h, int id) {
		zones.addElement(new int[] {x, y, w, h, id});
	}

	// The two trailing numbers are given by the menu but read by nothing here.
	public static void addZone(int x, int y, int w, int h, int id, int unused1, int unused2) {
		addZone(x, y, w, h, id);
	}

	public static void addBox(int x, int y, int w, int h, int id, int unused1, int unused2) {
		addZone(x, y, w, h, id);
	}

	/** The id of the last added zone that holds the point, or -1. */
	public static int find(int x, int y) {
		for (int i = zones.size() - 1; i >= 0; --i) {
			int[] z = (int[]) zones.elementAt(i);
			if (x >= z[0] && y >= z[1] && x < z[0] + z[2] && y < z[1] + z[3]) {
				return z[4];
			}
		}
		return -1;
	}
}
