import java.util.Timer;
import java.util.TimerTask;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/** Example host: an item list on a full-screen Canvas, then a message naming the pick. */
public class NotebookMenuExample extends MIDlet {
	private static final String[] ITEMS = {"Easy", "Normal", "Hard", "Nightmare, the level with the longest name"};
	private static final int[] VALUES = {10, 20, 30, 40};

	private final long start = System.currentTimeMillis();
	private final Timer beat = new Timer();
	private final NotebookMenu menu = new NotebookMenu(1, VALUES, ITEMS);
	private boolean showingMessage;

	private final Canvas canvas = new Canvas() {
		protected void paint(Graphics g) {
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			menu.paint(g, now());
		}

		// Keys act as the touch zones do: soft keys as the corner labels, FIRE as the cursor's row.
		protected void keyPressed(int key) {
			if (key == -6 || key == -7) {
				act(key == -6 ? 4 : 5);
				return;
			}
			int action = getGameAction(key);
			if (action == UP) {
				act(2);
			} else if (action == DOWN) {
				act(3);
			} else if (action == FIRE) {
				act(8 + menu.getCursor());
			}
		}

		protected void pointerPressed(int x, int y) {
			act(Overlay.find(x, y));
		}
	};

	public NotebookMenuExample() {
		menu.setTitle("Pick a level");
	}

	private int now() {
		return (int) (System.currentTimeMillis() - start);
	}

	/** Acts on a touch zone id: 2 up, 3 down, 4 ok, 5 not ok, 8 + i row i. */
	private void act(int id) {
		if (id == 2 || id == 3) {
			menu.press(id == 3, now());
		} else if (id == 4 || id == 5) {
			menu.finish(now(), id == 4);
		} else if (id >= 8) {
			menu.select(id - 8, now());
		}
		if (!menu.isFinished()) {
			return;
		}
		if (showingMessage) {
			destroyApp(true);
			notifyDestroyed();
			return;
		}
		String text = menu.getResult() == 0 ? "You picked " + ITEMS[menu.getCursor()] + ", value " + menu.getValue() + "." : "Nothing was picked.";
		menu.reset();
		menu.setMode(NotebookMenu.MENU_MESSAGE);
		menu.setMessage(text);
		showingMessage = true;
	}

	protected void startApp() {
		canvas.setFullScreenMode(true);
		Display.getDisplay(this).setCurrent(canvas);
		// Repaints on a steady beat so that pressed buttons and long texts move.
		beat.schedule(new TimerTask() {
			public void run() {
				canvas.repaint();
			}
		}, 0, 40);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		beat.cancel();
	}
}
