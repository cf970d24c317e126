/*
 * Draws and runs a notebook-styled menu centred on a 240-wide, 320-high area, with one layout per
 * mode constant chosen through setMode: a wrapped message with one or two labels, a list of rows
 * (optionally with check marks), a numbered caption, a column of framed icon slots, or a list of
 * on/off toggles. Input methods such as press and setCursor only record a move or a cursor
 * position, and the next paint applies it, draws the active layout and registers hit zones and
 * boxes with Overlay. finish, cancel and commit end the session; callers then read getResult,
 * getValue or getValueAt.
 */
import javax.microedition.lcdui.Graphics;

public final class NotebookMenu {
	private static final int STATE_CLOSING = 2;
	private static final int STATE_EXIT = 4;
	
	public static final int MENU_SINGLE_LIST = 1;
	public static final int MENU_MESSAGE = 2;
	public static final int MENU_MULTI_LIST = 3;
	public static final int MENU_VALUES = 4;
	public static final int MENU_SIMPLE_NO_OPENING_CLOSING = 5;
	public static final int MENU_COLOR = 6;
	public static final int MENU_MULTI_LIST_HIDE = 7;
	public static final int MENU_MULTI_LIST_AFTER_GAME = 8;

	private Sprites coverSheet;
	private Sprites bookSheet;
	private Sprites iconSheet;
	private Font titleFont;
	private Font bodyFont;
	private int listX;
	private int listY;
	private int listWidth;
	private int listHeight;
	private int originX;
	private int offsetY;
	private int pageX;
	private int pageY;
	private int pageWidth;
	private int pageHeight;
	private int hintY;
	/**
	 * Lifecycle marker: -1 while open, STATE_CLOSING after cancel, STATE_EXIT after finish or
	 * commit; paint draws nothing once it reaches STATE_EXIT.
	 */
	private byte state = -1;
	private long stateTime;
	/**
	 * Outcome read through getResult: 0 for ok, 1 for a declined single list, otherwise -1.
	 */
	private byte result = -1;
	private int mode = -1;
	private String message;
	private String[] items = null;
	private boolean[] checked = null;
	/**
	 * In MENU_MULTI_LIST_HIDE this holds the highlighted row rather than a scroll offset, as
	 * toggle and select use it.
	 */
	private int scroll;
	private int cursor;
	/**
	 * Direction of the last press (-1 up, 1 down, 0 none); it is consumed and reset by the next
	 * paint, so only the latest press between two frames counts.
	 */
	private int pendingMove;
	/**
	 * Timestamps of the last down and up presses; drawButtons compares them to the paint timer to
	 * show the pressed button frames.
	 */
	private long downPressTime = -1;
	private long upPressTime = -1;
	private int[] values;
	private String subtitle;
	private String hint;
	/**
	 * Set only by cancel and cleared by reset; read through isDirty.
	 */
	private boolean dirty = false;
	private boolean wrap = true;
	private String title;
	private int id;

	/** Loads the notebook sheets and fonts and lays out the list and page areas. */
	public NotebookMenu() {
		coverSheet = Resources.loadSheet("notebook.obj", "notebook.png");
		Resources.load(coverSheet);
		bookSheet = Resources.loadSheet("notebook2.obj", "menu_3.png");
		Resources.load(bookSheet);

		titleFont = new Font("font_menu2.obj", "font_menu2.png", false, true);
		bodyFont = new Font("font_menu1.obj", "font_menu1.png");

		Frame cover = coverSheet.frames[1];

		// The cover frame is centred horizontally: with a 200-wide cover, originX = (240 - 200) /
		// 2 = 20. The list and page frames below keep their offset from the cover frame within the
		// sheet.
		originX = (240 - cover.width) / 2;
		offsetY = 0;

		Frame list = coverSheet.frames[3];

		listX = originX + (list.x - cover.x);
		listY = offsetY + (list.y - cover.y);
		listWidth = list.width;
		listHeight = list.height;

		Frame page = coverSheet.frames[2];

		pageX = originX + (page.x - cover.x);
		pageY = offsetY + (page.y - cover.y);
		pageWidth = page.width;
		pageHeight = page.height;
		// The hint labels sit on the last text line inside the page, one pixel above its bottom
		// edge.
		hintY = pageY + pageHeight - 1 - bodyFont.height;
	}

	public NotebookMenu(int menuId, int[] values, String[] items) {
		this();
		setMode(MENU_MULTI_LIST);
		setItems(values, items);
		id = menuId;
	}

	/**
	 * Returns the menu to an empty simple mode; title, checked, wrap, the icon sheet and the
	 * loaded sheets and fonts are left as they are.
	 */
	public final void reset() {
		state = -1;
		result = -1;
		id = -1;
		mode = MENU_SIMPLE_NO_OPENING_CLOSING;
		message = null;
		items = null;
		cursor = 0;
		scroll = 0;
		pendingMove = 0;
		values = null;
		hint = null;
		subtitle = null;
		downPressTime = -1;
		upPressTime = -1;
		dirty = false;
	}

	public final void paint(Graphics g, int timer) {
		if (state == STATE_EXIT) {
			return;
		}

		// Zones and boxes are rebuilt on every paint, so each branch below re-adds the ones it
		// needs.
		Overlay.clear();

		Painter.drawRegion(g, coverSheet, 1, false, originX, offsetY, 0, 0, 240, 320);

		// Local copies let the title band shrink the page and list for this frame only, without
		// changing the fields for the next paint.
		int pageY = this.pageY;
		int pageHeight = this.pageHeight;
		int listY = this.listY;
		int listHeight = this.listHeight;
		//
		// title
		//
		if( title != null && title.length() > 0 ) {
			// The band is titleHeight + 4 high: an outer fill with two lighter 2-pixel lines
			// framing a darker inner strip.
			int titleHeight = bodyFont.height + 6;
			g.setColor(0x9256BE);
			g.fillRect(pageX, pageY, pageWidth, titleHeight + 2 + 2);

			g.setColor(0x672D68);
			g.fillRect(pageX, pageY + 2, pageWidth, titleHeight);

			g.setColor(0xDBABDC);
			g.fillRect(pageX, pageY + 2, pageWidth, 2);
			g.fillRect(pageX, pageY + 2 + titleHeight - 2, pageWidth, 2);
			Painter.drawText( g, title, bodyFont, timer, 30, false, true, pageX + 2, pageY + 5, pageWidth - 4, titleFont.height );

			pageHeight -= titleHeight + 2 + 2;
			pageY += titleHeight + 2 + 2;
			listY += titleHeight + 2 + 2;
			listHeight -= titleHeight + 2 + 2;
		}
		
		//
		// message
		//
		if ((mode == MENU_SINGLE_LIST || mode == MENU_MESSAGE) && message != null) {
			// The message is wrapped once, on the first paint after setMessage, and then cleared
			// so later frames reuse the wrapped lines in items.
			items = bodyFont.wrap(message, pageWidth - 8);
			message = null;
		}

		switch (mode) {
			//
			// single list
			//
			case MENU_SINGLE_LIST:
			{
				g.setColor(0x9256BE);
				g.fillRect(pageX, pageY, pageWidth, pageHeight);
				// The list height leaves room for the hint line at the bottom of the page.
				drawList(g, listY, listHeight - 2 - bodyFont.height, items, timer);

				String l = Resources.text(3);
				String r = Resources.text(5);

				Painter.drawLabel(g, pageX + 1, hintY, l, bodyFont);
				Painter.drawLabel(g, pageX + pageWidth - 1 - bodyFont.width(r), hintY, r, bodyFont);
				SoftKeys.set((byte) -1, (byte) -1);

				// Box ids 4 and 5 are the left and right labels; the same ids are used for the
				// corner zones in the list and icon-slot modes.
				Overlay.addBox(pageX + 1, hintY - 1, bodyFont.width(l), bodyFont.height + 2, 4, 5, 120);
				Overlay.addBox(pageX + pageWidth - 1 - bodyFont.width(r), hintY - 1, bodyFont.width(r), bodyFont.height + 2, 5, 5, 120);
				break;
			}

			//
			// message
			//
			case MENU_MESSAGE:
			{
				g.setColor(0x9256BE);
				g.fillRect(pageX, pageY, pageWidth, pageHeight);
				drawList(g, listY, listHeight - 2 - bodyFont.height, items, timer);

				String l = Resources.text(21);

				Painter.drawLabel(g, pageX + 1, hintY, l, bodyFont);
				SoftKeys.clear();

				Overlay.addBox(pageX + 1, hintY - 1, bodyFont.width(l), bodyFont.height + 2, 4, 5, 120);
				break;
			}


			//
			// multi list
			//
			case MENU_MULTI_LIST:
			case MENU_MULTI_LIST_AFTER_GAME:
			{
				// Rows are itemHeight() high with 4-pixel gaps, so n rows need n * (itemHeight +
				// 4) - 4; for 5 rows of 20 pixels that is 116.
				int itemsHeight = items.length * itemHeight() + ((items.length - 1) << 2);
				int itemsCount = items.length;

				boolean scrollButtons = false;

				int x, y, w, h;

				if (mode == MENU_MULTI_LIST_AFTER_GAME) {
					x = pageX + 2;
					y = pageY;
					w = pageWidth - 4;
					h = pageHeight;
				} else {
					x = listX;
					y = listY;
					w = listWidth;
					h = listHeight;
				}

				if (mode == MENU_MULTI_LIST_AFTER_GAME) {
					//draw page
					g.setColor(0x9256BE);
					g.fillRect(pageX, pageY, pageWidth, pageHeight);

					String l = Resources.text(21);
					String r = Resources.text(6);

					Painter.drawLabel(g, pageX + 1, hintY, l, bodyFont);
					SoftKeys.clear();
					Overlay.addBox(pageX + 1, hintY - 1, bodyFont.width(l), bodyFont.height + 2, 4, 5, 60);

					Painter.drawLabel(g, pageX + pageWidth - 1 - bodyFont.width(r), hintY, r, bodyFont);
					Overlay.addBox(pageX + pageWidth - 1 - bodyFont.width(r), hintY - 1, bodyFont.width(r), bodyFont.height + 2, 5, 5, 60);
				} else {
					Overlay.addZone(0, Scale.scale(320, 85), Scale.scale(240, 15), Scale.scale(320, 15), 4);
					Overlay.addZone(Scale.scale(240, 85), Scale.scale(320, 85), Scale.scale(240, 15), Scale.scale(320, 15), 5);
				}

				if (itemsHeight > h) {
					scrollButtons = true;

					// room left above the scroll buttons
					itemsCount = (h - bookSheet.frames[9].height - 3 + 4) / (itemHeight() + 4);
					itemsHeight = itemsCount * itemHeight() + ((itemsCount - 1) << 2);
					drawButtons(g, timer);
				}

				// A pending move shifts the cursor one row, held within 0..items.length - 1, and
				// moves the scroll window only as far as needed to keep the cursor inside [scroll,
				// scroll + itemsCount).
				if (pendingMove < 0) {
					if (--cursor < 0) {
						cursor = 0;
					}

					if (cursor < scroll) {
						scroll = cursor;
					}

					pendingMove = 0;
				} else if (pendingMove > 0) {
					if (++cursor == items.length) {
						cursor--;
					}

					if (cursor >= scroll + itemsCount) {
						scroll = cursor - itemsCount + 1;
					}
					pendingMove = 0;
				} else {
					// With no move pending, a cursor placed by setCursor or select is still
					// brought into view.
					if (cursor < scroll) {
						scroll = cursor;
					} else if (cursor >= scroll + itemsCount) {
						scroll = cursor - itemsCount + 1;
					}
				}

				// The visible block is centred vertically in the area left above the button strip.
				int rowsY = y + (h - itemsHeight - (scrollButtons ? (bookSheet.frames[9].height + 3) : 0) >> 1);
				int checkWidth = mode == MENU_MULTI_LIST_AFTER_GAME ? bookSheet.frames[17].width : 0;
				int inset = mode == MENU_MULTI_LIST_AFTER_GAME ? 4 : 0;
				x += inset;
				w -= inset << 1;
				int by = rowsY;
				// Rows are drawn from scroll until the next one would pass the height computed for
				// itemsCount rows.
				for (int i = scroll; i < items.length && by + itemHeight() <= rowsY + itemsHeight; ++i) {
					boolean rowChecked = checked != null && checked[i];
					boolean selected = i == cursor;

					if (mode == MENU_MULTI_LIST_AFTER_GAME) {
						if (selected) {
							int cx = x + bookSheet.frames[22].width;
							int cw = w - (bookSheet.frames[22].width << 1);
							Painter.drawStretchedH(g, bookSheet, 19, cx, cw, by);
							Painter.drawSprite(g, bookSheet, 22, true, x, by);
							Painter.drawSprite(g, bookSheet, 22, false, cx + cw, by);
						} else {
							int cx = x + bookSheet.frames[23].width;
							int cw = w - (bookSheet.frames[23].width << 1);
							Painter.drawStretchedH(g, bookSheet, 21, cx, cw, by);
							Painter.drawSprite(g, bookSheet, 23, true, x, by);
							Painter.drawSprite(g, bookSheet, 23, false, cx + cw, by);
						}

						Painter.drawSprite(g, bookSheet, rowChecked ? 18 : 17, false, x, by);
					} else {
						if (selected) {
							int cx = x + bookSheet.frames[2].width;
							int cw = w - (bookSheet.frames[2].width << 1);
							Painter.drawStretchedH(g, bookSheet, 8, cx, cw, by);
							Painter.drawSprite(g, bookSheet, 2, false, x, by);
							Painter.drawSprite(g, bookSheet, 2, true, cx + cw, by);

							int cy = by + (itemHeight() - bookSheet.frames[10].height) / 2;
							Painter.drawSprite(g, bookSheet, 10, true, x - bookSheet.frames[10].width - 3, cy);
							Painter.drawSprite(g, bookSheet, 10, false, x + w + 3, cy);

						} else {
							int cx = x + bookSheet.frames[1].width;
							int cw = w - (bookSheet.frames[1].width << 1);
							Painter.drawStretchedH(g, bookSheet, 7, cx, cw, by);
							Painter.drawSprite(g, bookSheet, 1, false, x, by);
							Painter.drawSprite(g, bookSheet, 1, true, cx + cw, by);
						}
					}

					// Row zones use id i + 8, keeping them apart from ids 2 to 7 used by the
					// buttons, labels and toggle arrows.
					Overlay.addZone(x, by, w, itemHeight(), i + 8);
					// The text timer counts from stateTime rather than from zero.
					Painter.drawText(g, items[i], titleFont, (int) (timer - stateTime), 20, true, true, x + 2 + checkWidth, by, w - 4 - checkWidth, itemHeight());

					by += itemHeight() + 4;
				}
				break;
			}

			//
			// values
			//
			case MENU_VALUES: {
				// Every '$' in text 4 is replaced with the cursor's number.
				String caption = Strings.replace(Resources.text(4), '$', "" + cursor);

				g.setColor(0x9256BE);
				g.fillRect(pageX, pageY, pageWidth, pageHeight);
				drawList(g, pageY, pageHeight, new String[]{caption}, timer);
				break;
			}

			//
			// color
			//
			case MENU_COLOR: {
				g.setColor(0x9256BE);
				g.fillRect(pageX, pageY, pageWidth, pageHeight);
				// An empty values or items array leaves just the background.
				if (values.length == 0 || items.length == 0) {
					break;
				}

				// Each slot is a square of slotHeight pixels with 5-pixel gaps, so n slots need n
				// * (slotHeight + 5) - 5 pixels.
				int slotHeight = 68 + 2 * bookSheet.frames[13].height;
				int totalHeight = values.length * (slotHeight + 5);
				totalHeight -= 5;

				int h;
				int visible;
				if (totalHeight > pageHeight) {
					h = pageHeight - bookSheet.frames[9].height - 3;
					visible = (h + 5) / (slotHeight + 5);
					drawButtons(g, timer);

					// Presses page by a whole screen of slots: below zero snaps to 0, and a step
					// past the last value goes back one page, so with 5 values and 2 visible,
					// scroll 4 stays 4. The cursor follows the first visible slot.
					if (pendingMove != 0) {
						scroll += pendingMove * visible;
						pendingMove = 0;

						if (scroll < 0) {
							scroll = 0;
						} else if (scroll >= values.length) {
							scroll -= visible;
						}
						cursor = scroll;
					}
				} else {
					h = pageHeight;
					visible = (pageHeight + 5) / (slotHeight + 5);
				}

				int x = pageX + 10;
				Frame f = Painter.saveClip();
				// Clipping keeps slots from drawing over the button strip below h.
				Painter.clipTo(pageX, pageY, pageWidth, h);
				int textOffsetY = (slotHeight - bodyFont.height) / 2;
				for (int i = scroll, row = 0; i < scroll + visible && i < values.length; ++i, ++row) {

					int y = pageY + (h + 5 - visible * (slotHeight + 5)) / 2 + row * (slotHeight + 5);
					int color = values[i];

					g.setColor(0xD2ACF9);
					g.fillRect(x + 1, y + 1, slotHeight - 2, slotHeight - 2);

					Painter.drawSprite(g, bookSheet, 15, false, x, y);
					Painter.drawStretchedH(g, bookSheet, 13, x + bookSheet.frames[15].width, slotHeight - (bookSheet.frames[15].width << 1), y);
					Painter.drawSprite(g, bookSheet, 15, true, x + slotHeight - bookSheet.frames[15].width, y);
					Painter.drawSprite(g, bookSheet, 16, false, x, y + slotHeight - bookSheet.frames[16].height);
					Painter.drawStretchedH(g, bookSheet, 14, x + bookSheet.frames[16].width, slotHeight - (bookSheet.frames[16].width << 1), y + slotHeight - bookSheet.frames[14].height);
					Painter.drawSprite(g, bookSheet, 16, true, x + slotHeight - bookSheet.frames[16].width, y + slotHeight - bookSheet.frames[16].height);
					Painter.drawStretchedV(g, bookSheet, 12, y + bookSheet.frames[15].height, slotHeight - (bookSheet.frames[15].height << 1), x);
					Painter.drawStretchedV(g, bookSheet, 12, y + bookSheet.frames[15].height, slotHeight - (bookSheet.frames[15].height << 1), x + slotHeight - bookSheet.frames[12].width);

					// The value is used as the frame index in iconSheet, so setIconSheet must have
					// supplied a sheet before this mode is painted.
					Painter.drawSprite(g, iconSheet, color, true, x + (slotHeight - iconSheet.frames[color].width) / 2, y + slotHeight - iconSheet.frames[color].height - bookSheet.frames[14].height);


					// The label joins the item name, the 1-based slot number and a ".jpg" suffix.
					Painter.drawText(g, items[i] + "_" + (i + 1) + ".jpg", bodyFont, timer, 30, false, false, x + slotHeight + 10, y + textOffsetY, pageWidth - 2 - slotHeight, bodyFont.height);
				}

				Painter.restoreClip(f);
				Overlay.addZone(0, Scale.scale(320, 85), Scale.scale(240, 15), Scale.scale(320, 15), 4);
				Overlay.addZone(Scale.scale(240, 85), Scale.scale(320, 85), Scale.scale(240, 15), Scale.scale(320, 15), 5);
				break;
			}

			//
			// show / hide list
			//
			case MENU_MULTI_LIST_HIDE: {
				g.setColor(0x9256BE);
				g.fillRect(pageX, pageY, pageWidth, pageHeight);

				int h = pageHeight - (bookSheet.frames[9].height + 3);
				if (pendingMove != 0) {
					// Here a press moves the highlighted row by one instead of scrolling, with
					// Scale.clamp given the bounds 0 and items.length - 1.
					scroll = Scale.clamp(0, items.length - 1, scroll + pendingMove);
					pendingMove = 0;
				}

				if (items != null && values != null) {
					int rowHeight = bodyFont.height + 1;
					// Rows stand two row heights apart, so the block is centred at that pitch.
					int by = pageY + (h - (((items.length << 1) - 1) * rowHeight - 1)) / 2;

					int toggleOffsetY = (bodyFont.height - bookSheet.frames[11].height) / 2;

					for (int i = 0; i < items.length; ++i) {
						// The caption shows text 8 for a value of 0 and text 7 for any other
						// value.
						String caption = items[i] + ": " + Resources.text(values[i] == 0 ? 8 : 7);

						int wItem = bodyFont.width(caption) + 8 + 2 * bookSheet.frames[11].width;

						int x, w;
						// A caption wider than the page gets the widest text box that still leaves
						// room for both arrows; otherwise the caption and arrows are centred
						// together.
						if (wItem > pageWidth) {
							x = pageX + bookSheet.frames[11].width + 4;
							w = pageWidth - 8 - 2 * bookSheet.frames[11].width;
						} else {
							x = pageX + (pageWidth - wItem) / 2 + 4 + bookSheet.frames[11].width;
							w = wItem - (8 + 2 * bookSheet.frames[11].width);
						}

						Painter.drawText(g, caption, bodyFont, timer, 20, false, true, x, by, w, bodyFont.height);
						Overlay.addZone(x, by, w, bodyFont.height, i + 8, 12, 60);

						// Only the highlighted row gets arrows, registered as boxes 6 and 7.
						if (i == scroll) {
							Painter.drawSprite(g, bookSheet, 11, true, x - 2 - bookSheet.frames[11].width, by + toggleOffsetY);
							Painter.drawSprite(g, bookSheet, 11, false, x + w + 2, by + toggleOffsetY);

							Overlay.addBox(x - 2 - bookSheet.frames[11].width, by + toggleOffsetY, bookSheet.frames[11].width, bookSheet.frames[11].height, 6, 5, 180);
							Overlay.addBox(x + w + 2, by + toggleOffsetY, bookSheet.frames[11].width, bookSheet.frames[11].height, 7, 5, 180);
						}

						by += rowHeight << 1;
					}

					if (items.length > 0) {
						drawButtons(g, timer);
					}

					Painter.drawLabel(g, pageX + 1, hintY, Resources.text(21), bodyFont);
					SoftKeys.set((byte) 10, SoftKeys.right());
					Overlay.addBox(pageX + 1, hintY - 1, bodyFont.width(Resources.text(21)), bodyFont.height + 2, 4, 5, 60);
				}
				break;
			}
		}
	}

	/**
	 * Draws lines centred in the given height, trimming that height to stop at the button strip
	 * when not all lines fit. Paging is applied after drawing, so a press shows on the following
	 * frame.
	 */
	private void drawList(Graphics g, final int y, int h, String[] lines, long timer) {
		final int visibleLines = Painter.linesFit(h, bodyFont);
		boolean scrollButtons = false;

		if (visibleLines < lines.length) {
			scrollButtons = true;
			if (listBottom() < y + h) {
				h -= y + h - listBottom();
			}
		}

		// When scrolling, the whole trimmed height is filled; otherwise only the lines' own height
		// is used and centred.
		int used = (scrollButtons ? h : (bodyFont.height * lines.length));

		int visible = Painter.linesFit(used, bodyFont);
		Painter.drawTextList(g, lines, pageX + 4, y + ((h - used) >> 1), pageWidth - 8, used, bodyFont, scroll, wrap, null);

		if (scrollButtons) {
			drawButtons(g, timer);
		}

		// Pages by the number of lines that fit; an up page stops at 0, and a down page that would
		// start past the last line is undone.
		if (pendingMove < 0) {
			if ((scroll -= visible) < 0) {
				scroll = 0;
			}
			pendingMove = 0;
		} else if (pendingMove > 0) {
			if ((scroll += visible) >= lines.length) {
				scroll -= visible;
			}

			pendingMove = 0;
		}
	}

	/**
	 * The button strip is centred in the list at listBottom, the up button is centred within the
	 * strip, and the down button sits at the bottom edge of the list area; their boxes are ids 2
	 * and 3.
	 */
	private void drawButtons(Graphics g, long timer) {
		int x = listX + ((listWidth - bookSheet.frames[9].width) >> 1);
		int y = listBottom();

		Painter.drawSprite(g, bookSheet, 9, false, x, y);

		x += (bookSheet.frames[9].width - bookSheet.frames[3].width) >> 1;

		// The up button sits at the top of the button strip and shows its pressed frame for 150 ms
		// after an up press; the down button at the list's bottom does the same after a down press.
		Painter.drawSprite(g, bookSheet, timer - upPressTime < 150 ? 5 : 3, false, x, y);
		Overlay.addBox(x, y, bookSheet.frames[3].width, bookSheet.frames[3].height, 2, 8, 60);
		Painter.drawSprite(g, bookSheet, timer - downPressTime < 150 ? 6 : 4, false, x, listY + listHeight - bookSheet.frames[4].height);
		Overlay.addBox(x, listY + listHeight - bookSheet.frames[4].height, bookSheet.frames[4].width, bookSheet.frames[4].height, 3, 9, 60);
	}

	/**
	 * An empty string is treated as no message. items becomes an empty array so drawing before the
	 * message is wrapped still finds an array.
	 */
	public final void setMessage(String message) {
		if (message != null && message.length() == 0) {
			message = null;
		}

		this.message = message;
		items = new String[]{};
		scroll = 0;
		pendingMove = 0;
	}

	/**
	 * Copies both arrays, so later changes by the caller do not show here. If either array is
	 * null, items and values stay null.
	 */
	public final void setItems(int[] values, String[] items) {
		this.items = null;
		message = null;

		this.values = null;
		checked = null;
		if (values == null || items == null) {
			return;
		}
		this.values = new int[values.length];
		System.arraycopy(values, 0, this.values, 0, values.length);
		this.items = new String[items.length];
		System.arraycopy(items, 0, this.items, 0, items.length);
		pendingMove = 0;
		scroll = 0;
		cursor = 0;
	}

	/**
	 * Returns -1 when there are no values or the cursor is negative.
	 */
	public final int getValue() {
		if (values == null || cursor < 0) {
			return -1;
		}

		return values[cursor];
	}

	public final int getCursor() {
		return cursor;
	}

	public final byte getResult() {
		return result;
	}

	public final boolean isFinished() {
		return state == STATE_EXIT;
	}

	/**
	 * Only records the press; the move happens on the next paint.
	 */
	public final void press(boolean down, long timer) {
		pendingMove = down ? 1 : -1;

		if (down) {
			downPressTime = timer;
		} else {
			upPressTime = timer;
		}
	}

	public final int getId() {
		return id;
	}

	public final void finish(long timer, boolean ok) {
		Overlay.clear();
		state = STATE_EXIT;
		stateTime = timer;
		// A single list reports 1 when declined so the caller can tell its two labels apart; other
		// modes report -1.
		if (mode == MENU_SINGLE_LIST) {
			result = (byte) (ok ? 0 : 1);
		} else {
			result = (byte) (ok ? 0 : -1);
		}
	}

	public final void setId(int id) {
		this.id = id;
	}

	/**
	 * Marks the menu as closing and dirty; isFinished stays false because it checks only for
	 * STATE_EXIT.
	 */
	public final void cancel(long timer) {
		state = STATE_CLOSING;
		stateTime = timer;
		dirty = true;
	}

	public final void setCursor(int index) {
		cursor = index;
		pendingMove = 0;
	}

	/**
	 * In the toggle mode, choosing a row highlights it and flips its value without closing; any
	 * other mode finishes with ok.
	 */
	public final void select(int index, long timer) {
		setCursor(index);

		if (mode == MENU_MULTI_LIST_HIDE) {
			scroll = index;
			toggle();
		} else {
			finish(timer, true);
		}
	}

	/**
	 * Sheets and fonts are nulled, so the menu must not be painted after this.
	 */
	public final void release() {
		Resources.unload(coverSheet);
		Resources.unload(bookSheet);
		bookSheet = null;
		coverSheet = null;

		Resources.unload(titleFont.sheet);
		Resources.unload(bodyFont.sheet);

		bodyFont = null;
		titleFont = null;

		checked = null;
		items = null;
		values = null;
	}

	public final boolean isDirty() {
		return dirty;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final boolean isSingle() {
		return mode == MENU_SINGLE_LIST;
	}

	public final void setIconSheet(Sprites iconSheet) {
		this.iconSheet = iconSheet;
	}

	/**
	 * Flips the highlighted row's value: 0 becomes 1 and any other value becomes 0.
	 */
	public final void toggle() {
		if (mode != MENU_MULTI_LIST_HIDE || values == null) {
			return;
		}

		values[scroll] = values[scroll] == 0 ? 1 : 0;
	}

	/**
	 * Returns -1 in any mode other than the toggle list.
	 */
	public final int getValueAt(int index) {
		if (mode != MENU_MULTI_LIST_HIDE) {
			return -1;
		}
		return values[index];
	}

	/**
	 * Ends the menu like a declined finish, then forces the result to -1 even in single-list mode.
	 */
	public final void commit(int timer) {
		finish(timer, false);
		result = -1;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Row height comes from the unselected middle frame of the mode's row style.
	 */
	private int itemHeight() {
		if (mode == MENU_MULTI_LIST_AFTER_GAME) {
			return bookSheet.frames[21].height;
		} else {
			return bookSheet.frames[7].height;
		}
	}

	/**
	 * Accepted only in the two multi-list modes and only when the lengths match the values. The
	 * caller's array itself is stored, so later changes to it show on the next paint.
	 */
	public final boolean setChecked(boolean[] values) {
		switch (mode) {
			case MENU_MULTI_LIST:
			case MENU_MULTI_LIST_AFTER_GAME:
				if (values == null || this.values == null || values.length != this.values.length) {
					break;
				}

				checked = values;
				return true;
		}
		return false;
	}

	/**
	 * Top of the button strip: the list's bottom edge minus the strip's height.
	 */
	private int listBottom() {
		return listY + listHeight - bookSheet.frames[9].height;
	}
}
