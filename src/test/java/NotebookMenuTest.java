/*
 * Checks NotebookMenu the way a caller meets it: each paint draws it onto a fresh 240x320
 * off-screen image, then the test reads single pixels and asks Overlay which touch zone id lies
 * under a point. A headless emulator device is installed once before any test so that Image and
 * Graphics work outside a phone. Overlay keeps its zones in static state, so each zone check
 * follows the paint it belongs to. Colours are compared as 0xRRGGBB against the flat colours of
 * the placeholder sheets.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.EmulatorContext;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDevice;

/** Each job of the menu as a caller meets it: painted on an off-screen 240x320 image. */
public class NotebookMenuTest {
	// The placeholder sheets' flat colours, and the page's.
	static final int COVER = 0xD8C8A0, BOOK = 0x3050A0, BODY = 0x202020, TITLE = 0xFFE060, PAGE = 0x9256BE, WHITE = 0xFFFFFF;

	/**
	 * Replaced by every paint; pixel always reads the latest one.
	 */
	private Image screen;

	@BeforeClass
	public static void device() throws Exception {
		// The device's init needs an EmulatorContext, which Headless keeps in a private field, so
		// the field is read through reflection.
		Field context = Headless.class.getDeclaredField("context");
		context.setAccessible(true);
		J2SEDevice device = new J2SEDevice();
		device.init((EmulatorContext) context.get(new Headless()));
		DeviceFactory.setDevice(device);
	}

	private Graphics paint(NotebookMenu menu, int timer) {
		// A new image each time, so nothing drawn by an earlier paint can show through.
		screen = Image.createImage(240, 320);
		Graphics g = screen.getGraphics();
		menu.paint(g, timer);
		return g;
	}

	private int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte so that results match the six-digit colour constants.
		return rgb[0] & 0xFFFFFF;
	}

	private static NotebookMenu menu(int mode) {
		NotebookMenu menu = new NotebookMenu();
		menu.setMode(mode);
		return menu;
	}

	// The right end of a text run of colour c on row y, from x on.
	private int runEnd(int x, int y, int c) {
		// Returns x itself when the first pixel is already another colour; with 6 px glyphs, ten
		// letters from 24 end at 84.
		while (pixel(x, y) == c) {
			++x;
		}
		return x;
	}

	@Test
	public void openCentresTheCoverAndPlacesPageAndList() {
		NotebookMenu menu = new NotebookMenu(1, new int[] {5}, new String[] {"A"});
		paint(menu, 0);
		// The cover begins at x 10, so column 9 is still the image's white.
		assertEquals(WHITE, pixel(9, 5));
		assertEquals(COVER, pixel(10, 5));
		// The one row fills the list's width, centred in its height.
		assertEquals(8, Overlay.find(30, 175));
		assertEquals(8, Overlay.find(209, 175));
		assertEquals(-1, Overlay.find(29, 175));
		menu.setMode(NotebookMenu.MENU_VALUES);
		paint(menu, 0);
		// The values page begins at x 20, inside the cover.
		assertEquals(PAGE, pixel(20, 10));
		assertEquals(COVER, pixel(19, 10));
	}

	@Test
	public void yesNoQuestion() {
		NotebookMenu menu = menu(NotebookMenu.MENU_SINGLE_LIST);
		menu.setMessage("Play again?");
		paint(menu, 0);
		// "Play again?" is 11 glyphs of 6 px: 24 + 66 = 90.
		assertEquals(90, runEnd(24, 170, BODY));
		// Ok (4) and not ok (5) sit in the bottom corners, with no zone between them.
		assertEquals(4, Overlay.find(22, 290));
		assertEquals(5, Overlay.find(208, 290));
		assertEquals(-1, Overlay.find(120, 280));
		// In this mode ok gives result 0 and not ok gives 1.
		menu.finish(0, true);
		assertEquals(0, menu.getResult());
		menu = menu(NotebookMenu.MENU_SINGLE_LIST);
		menu.finish(0, false);
		assertEquals(1, menu.getResult());

		menu = menu(NotebookMenu.MENU_SINGLE_LIST);
		menu.setMessage("");
		paint(menu, 0);
		// An empty message draws no body text anywhere down this column.
		for (int y = 60; y < 288; ++y) {
			assertEquals(PAGE, pixel(24, y));
		}
	}

	// 25 words of 20 to 29 letters: a line each, each line's length telling which it is.
	private static String longMessage() {
		// Each word is too wide to share a line, so line k holds word k with 20 + k % 10 letters.
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < 25; ++i) {
			b.append(i == 0 ? "" : " ").append("wwwwwwwwwwwwwwwwwwwwwwwwwwwww".substring(0, 20 + i % 10));
		}
		return b.toString();
	}

	@Test
	public void longMessagePagesWithTheButtons() {
		NotebookMenu menu = menu(NotebookMenu.MENU_MESSAGE);
		menu.setMessage(longMessage());
		paint(menu, 0);
		// Word 0 has 20 letters, so its run ends at 24 + 120 = 144.
		assertEquals(24 + 6 * 20, runEnd(24, 62, BODY));
		assertEquals(2, Overlay.find(113, 280));
		assertEquals(3, Overlay.find(113, 295));
		// A move is taken after the page is drawn: 21 lines fit above the buttons.
		menu.press(true, 1000);
		paint(menu, 1000);
		paint(menu, 1000);
		// The next page starts with word 21, which has 21 letters: 24 + 126 = 150.
		assertEquals(24 + 6 * 21, runEnd(24, 62, BODY));
		// A page past the end is undone.
		menu.press(true, 1000);
		paint(menu, 1000);
		paint(menu, 1000);
		assertEquals(24 + 6 * 21, runEnd(24, 62, BODY));
		// Two moves back, each followed by a paint, show the first page again.
		menu.press(false, 1000);
		paint(menu, 1000);
		menu.press(false, 1000);
		paint(menu, 1000);
		paint(menu, 1000);
		assertEquals(24 + 6 * 20, runEnd(24, 62, BODY));
	}

	@Test
	public void messageHasOneLabel() {
		NotebookMenu menu = menu(NotebookMenu.MENU_MESSAGE);
		menu.setMessage("Saved");
		paint(menu, 0);
		// "Saved" is 5 glyphs: 24 + 30 = 54.
		assertEquals(54, runEnd(24, 170, BODY));
		assertEquals(4, Overlay.find(22, 290));
		// A message has only the ok zone, and closing it with not ok leaves result -1.
		assertEquals(-1, Overlay.find(208, 290));
		menu.finish(0, false);
		assertEquals(-1, menu.getResult());
	}

	@Test
	public void itemListSelects() {
		NotebookMenu menu = new NotebookMenu(7, new int[] {10, 20, 30}, new String[] {"A", "BB", "CCC"});
		paint(menu, 0);
		// Rows are 25 px apart here: y 150, 175 and 200 hold ids 8, 9 and 10.
		assertEquals(8, Overlay.find(100, 150));
		assertEquals(9, Overlay.find(100, 175));
		assertEquals(10, Overlay.find(100, 200));
		assertEquals(4, Overlay.find(5, 300));
		assertEquals(5, Overlay.find(235, 300));
		// The cursor row has an arrow on each side; item texts are in the title font.
		assertEquals(BOOK, pixel(22, 152));
		assertEquals(BOOK, pixel(214, 152));
		assertEquals(COVER, pixel(22, 176));
		assertEquals(TITLE, pixel(120, 155));
		// One move down puts the arrows on the row at y 176.
		menu.press(true, 0);
		paint(menu, 0);
		assertEquals(BOOK, pixel(22, 176));
		assertEquals(COVER, pixel(22, 152));
		// Selecting a row finishes the menu with that row's value and cursor, and the id given to
		// the constructor.
		menu.select(2, 0);
		assertTrue(menu.isFinished());
		assertEquals(30, menu.getValue());
		assertEquals(2, menu.getCursor());
		assertEquals(7, menu.getId());
	}

	@Test
	public void cursorStaysInRangeAndInView() {
		String[] items = new String[12];
		int[] values = new int[12];
		for (int i = 0; i < 12; ++i) {
			items[i] = "Item" + i;
			values[i] = i;
		}
		NotebookMenu menu = new NotebookMenu(1, values, items);
		// Moving up from row 0 keeps the cursor at 0.
		menu.press(false, 0);
		paint(menu, 0);
		assertEquals(0, menu.getCursor());
		// Nine rows fit above the buttons.
		assertEquals(8, Overlay.find(100, 65));
		// Nine rows, ids 8 to 16, lie between y 65 and y 260.
		assertEquals(16, Overlay.find(100, 260));
		assertEquals(2, Overlay.find(113, 280));
		assertEquals(3, Overlay.find(113, 295));
		// Presses between two paints make one move.
		menu.press(true, 0);
		menu.press(true, 0);
		paint(menu, 0);
		assertEquals(1, menu.getCursor());
		// Eight more moves bring the cursor to 9; the view scrolls to keep it the bottom row, so
		// items 1 to 9 show.
		for (int i = 0; i < 8; ++i) {
			menu.press(true, 0);
			paint(menu, 0);
		}
		assertEquals(9, menu.getCursor());
		assertEquals(9, Overlay.find(100, 65));
		assertEquals(17, Overlay.find(100, 260));
		// The cursor stops at the last index, 11, however many moves follow.
		for (int i = 0; i < 5; ++i) {
			menu.press(true, 0);
			paint(menu, 0);
		}
		assertEquals(11, menu.getCursor());
		assertEquals(19, Overlay.find(100, 260));
		// Moving the cursor to 0 scrolls the view back to the top.
		menu.setCursor(0);
		paint(menu, 0);
		assertEquals(8, Overlay.find(100, 65));
	}

	@Test
	public void afterGameChecklist() {
		NotebookMenu menu = menu(NotebookMenu.MENU_MULTI_LIST_AFTER_GAME);
		menu.setItems(new int[] {1, 2}, new String[] {"Kills", "Time"});
		// A checked array is accepted only when it has one entry per item.
		assertFalse(menu.setChecked(new boolean[] {true}));
		assertTrue(menu.setChecked(new boolean[] {true, false}));
		paint(menu, 0);
		assertEquals(8, Overlay.find(100, 140));
		assertEquals(9, Overlay.find(100, 160));
		// Only the checked mark (frame 18) is taller than its row.
		assertEquals(BOOK, pixel(27, 154));
		assertEquals(PAGE, pixel(27, 176));
		// Item text is drawn in the title font.
		assertEquals(TITLE, pixel(121, 144));
		assertEquals(4, Overlay.find(22, 290));
		assertEquals(5, Overlay.find(190, 290));
		menu.setMode(NotebookMenu.MENU_MULTI_LIST_HIDE);
		assertFalse(menu.setChecked(new boolean[] {true, false}));
	}

	@Test
	public void valueCaptionShowsTheCursor() {
		NotebookMenu menu = menu(NotebookMenu.MENU_VALUES);
		// In this mode the cursor is shown as the value: "Value: 123" is 10 glyphs, ending at 84.
		menu.setCursor(123);
		paint(menu, 0);
		// "Value: 123"
		assertEquals(24 + 6 * 10, runEnd(24, 155, BODY));
	}

	@Test
	public void colourChooserPagesThroughSlots() {
		NotebookMenu menu = menu(NotebookMenu.MENU_COLOR);
		// The icon sheet is loaded here, before it is handed to the menu.
		Sprites icons = Resources.loadSheet("notebook2.obj", "menu_3.png");
		Resources.load(icons);
		menu.setIconSheet(icons);
		menu.setItems(new int[] {9, 9, 9, 9}, new String[] {"a", "bb", "ccc", "dddd"});
		Graphics g = paint(menu, 0);
		// The paint leaves the clip at the full screen.
		assertEquals(0, g.getClipY());
		assertEquals(320, g.getClipHeight());
		// Three slots of 80 px fit above the buttons; frame 9 is the icon.
		assertEquals(BOOK, pixel(30, 17));
		assertEquals(0xD2ACF9, pixel(40, 30));
		assertEquals(BOOK, pixel(60, 80));
		// The first slot's caption is 7 glyphs wide and the third slot's 9.
		assertEquals(120 + 6 * 7, runEnd(120, 55, BODY));
		assertEquals(120 + 6 * 9, runEnd(120, 225, BODY));
		assertEquals(2, Overlay.find(113, 280));
		// A move down pages by three slots, so item 3 fills the first slot and the second stays
		// blank.
		menu.press(true, 0);
		paint(menu, 0);
		assertEquals(3, menu.getCursor());
		assertEquals(120 + 6 * 10, runEnd(120, 55, BODY));
		assertEquals(PAGE, pixel(40, 120));
		// No page follows item 3, so the cursor stays there; a move up returns to 0.
		menu.press(true, 0);
		paint(menu, 0);
		assertEquals(3, menu.getCursor());
		menu.press(false, 0);
		paint(menu, 0);
		assertEquals(0, menu.getCursor());
	}

	@Test
	public void showHideListToggles() {
		NotebookMenu menu = menu(NotebookMenu.MENU_MULTI_LIST_HIDE);
		int[] values = {1, 0};
		menu.setItems(values, new String[] {"Map", "Radar"});
		paint(menu, 0);
		// "Map: Shown" and "Radar: Hidden"
		assertEquals(150, runEnd(90, 135, BODY));
		assertEquals(159, runEnd(81, 157, BODY));
		// Zones 6 and 7 lie to each side of the cursor row's text.
		assertEquals(6, Overlay.find(84, 135));
		assertEquals(7, Overlay.find(154, 135));
		assertEquals(8, Overlay.find(100, 135));
		assertEquals(9, Overlay.find(100, 157));
		assertEquals(4, Overlay.find(22, 290));
		menu.select(1, 0);
		assertFalse(menu.isFinished());
		// The menu changes its own value for row 1 but not the caller's array, and a toggle does
		// not finish it.
		assertEquals(1, menu.getValueAt(1));
		assertEquals(0, values[1]);
		paint(menu, 0);
		// "Radar: Hidden" is wider than "Map: Shown", so zone 6 moves left to x 78.
		assertEquals(6, Overlay.find(78, 157));
		assertEquals(-1, Overlay.find(84, 135));
		// toggle flips the value of the cursor row back.
		menu.toggle();
		assertEquals(0, menu.getValueAt(1));
		// Row 1 is the last, so a move down keeps the cursor there.
		menu.press(true, 0);
		paint(menu, 0);
		assertEquals(6, Overlay.find(78, 157));
		menu.press(false, 0);
		paint(menu, 0);
		menu.press(false, 0);
		paint(menu, 0);
		assertEquals(6, Overlay.find(84, 135));
		// Twelve rows, two row heights apart, fit above the button strip.
		String[] twelve = new String[12];
		for (int i = 0; i < 12; ++i) {
			twelve[i] = "X";
		}
		menu.setItems(new int[12], twelve);
		paint(menu, 0);
		// The first row starts near the top, and the twelfth, id 19, reaches y 261.
		assertEquals(8, Overlay.find(100, 17));
		assertEquals(19, Overlay.find(100, 261));
	}

	@Test
	public void titleBandShortensThePageOnEveryPaint() {
		NotebookMenu menu = menu(NotebookMenu.MENU_VALUES);
		menu.setTitle("Menu");
		// Two passes show that a second paint gives the same layout.
		for (int i = 0; i < 2; ++i) {
			paint(menu, 0);
			assertEquals(0xDBABDC, pixel(100, 12));
			assertEquals(0x672D68, pixel(100, 20));
			// "Menu" is 4 glyphs of 6 px from x 22.
			assertEquals(22 + 6 * 4, runEnd(22, 20, BODY));
			assertEquals(PAGE, pixel(30, 155));
			assertEquals(BODY, pixel(30, 165));
		}
	}

	@Test
	public void coverOnlyAfterReset() {
		NotebookMenu menu = new NotebookMenu(1, new int[] {5}, new String[] {"A"});
		// After reset only the cover is drawn, no zone is added and the id reads -1.
		menu.reset();
		paint(menu, 0);
		assertEquals(COVER, pixel(120, 160));
		assertEquals(-1, Overlay.find(120, 160));
		assertEquals(-1, menu.getId());
	}

	@Test
	public void closing() {
		NotebookMenu menu = menu(NotebookMenu.MENU_SINGLE_LIST);
		menu.setMessage("Quit?");
		paint(menu, 0);
		// Once finished, a paint leaves the centre white and adds no ok zone.
		menu.finish(0, true);
		assertTrue(menu.isFinished());
		paint(menu, 0);
		assertEquals(WHITE, pixel(120, 160));
		assertEquals(-1, Overlay.find(22, 290));
		// Cancelling after the finish marks the menu dirty but keeps result 0.
		menu.cancel(0);
		assertTrue(menu.isDirty());
		assertEquals(0, menu.getResult());
		menu = menu(NotebookMenu.MENU_MESSAGE);
		// commit on a message finishes it with result -1.
		menu.commit(0);
		assertTrue(menu.isFinished());
		assertEquals(-1, menu.getResult());

		// reset then reuses the menu for a new message, as the example host does after a pick.
		menu.reset();
		menu.setMode(NotebookMenu.MENU_MESSAGE);
		menu.setMessage("Again");
		paint(menu, 0);
		assertFalse(menu.isFinished());
		assertEquals(PAGE, pixel(120, 160));
		assertEquals(4, Overlay.find(22, 290));
	}

	@Test
	public void releaseUnloadsEveryImage() throws Exception {
		NotebookMenu menu = new NotebookMenu();
		Sprites[] sheets = new Sprites[4];
		String[] names = {"coverSheet", "bookSheet", "titleFont", "bodyFont"};
		for (int i = 0; i < 4; ++i) {
			// Each of the four private fields holds either a sheet or a Font, whose sheet is
			// taken.
			Field f = NotebookMenu.class.getDeclaredField(names[i]);
			f.setAccessible(true);
			Object o = f.get(menu);
			sheets[i] = o instanceof Font ? ((Font) o).sheet : (Sprites) o;
			assertNotNull(sheets[i].image);
		}
		// release sets every one of these images to null.
		menu.release();
		for (int i = 0; i < 4; ++i) {
			assertNull(sheets[i].image);
		}
	}

	@Test
	public void everyPaintRebuildsTheZones() {
		NotebookMenu menu = new NotebookMenu(1, new int[] {5}, new String[] {"A"});
		paint(menu, 0);
		assertEquals(8, Overlay.find(100, 175));
		// The zones from the first paint are gone after the second one.
		menu.setMode(NotebookMenu.MENU_VALUES);
		paint(menu, 0);
		assertEquals(-1, Overlay.find(100, 175));
	}

	@Test
	public void wrapBreaksAtSpaces() {
		Font font = new Font("font_menu1.obj", "font_menu1.png");
		// Each glyph of this sheet is 6 px wide: "a b" is 18.
		assertEquals(6 * 3, font.width("a b"));
		// "aa bb" is exactly 30 px and fits; "toolongword" is 66 px and keeps a line of its own.
		assertArrayEquals(new String[] {"aa bb", "cc"}, font.wrap("aa bb cc", 30));
		assertArrayEquals(new String[] {"aa", "toolongword", "b"}, font.wrap("aa toolongword b", 30));
		Font upper = new Font("font_menu2.obj", "font_menu2.png", false, true);
		// The title sheet stops at '_': small letters are measured as capitals.
		assertEquals(8 * 3, upper.width("abc"));
	}
}
