package GALSADEX;

import javax.microedition.lcdui.Graphics;

/**
 * Scenes 12 and 20: the given items, a cursor moved by up (0x1) and down (0x2), an item chosen by
 * fire or the left soft key.
 */
public class MenuLayer extends GameLayer
{
	private String[] items;

	private int cursor;

	/**
	 * The index of the item chosen, -1 until one is; the canvas acts on it.
	 */
	public int chosen = -1;

	public MenuLayer(int sceneId, Object data)
	{
		items = (String[]) data;
	}

	public void init()
	{
		cursor = 0;
		chosen = -1;
	}

	public void update()
	{
		if ((GameCanvas.keys & 0x1) != 0)
		{
			cursor = (cursor + items.length - 1) % items.length;
		}

		if ((GameCanvas.keys & 0x2) != 0)
		{
			cursor = (cursor + 1) % items.length;
		}

		if ((GameCanvas.keys & 0x100) != 0 || (GameCanvas.keys & 0x10) != 0)
		{
			chosen = cursor;
		}
	}

	public void render(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenW, GameCanvas.screenH);
		g.setFont(font);

		for (int i = 0; i < items.length; ++i)
		{
			int y = GameCanvas.baseY + 100 + i * (fontHeight + 16);

			if (i == cursor)
			{
				g.setColor(0x708AA1);
				g.fillRect(40, y - 4, GameCanvas.screenW - 80, fontHeight + 8);
			}

			g.setColor(0xFFFFFF);
			g.drawString(items[i], GameCanvas.screenW / 2, y, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public void stop()
	{
	}

	public void release()
	{
		items = null;
	}
}
