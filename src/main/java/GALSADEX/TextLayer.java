package GALSADEX;

import javax.microedition.lcdui.Graphics;

import unnamed.ScreenManager;

/**
 * Scene 4: shows the text it is given, '|' between lines.
 */
public class TextLayer extends GameLayer
{
	private String text;

	public TextLayer(int sceneId, Object data)
	{
		text = (String) data;
	}

	public void init()
	{
	}

	public void update()
	{
	}

	public void render(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenW, GameCanvas.screenH);
		g.setFont(font);
		ScreenManager.drawCenteredLines(g, text);
	}

	public void stop()
	{
	}

	public void release()
	{
		text = null;
	}

	/**
	 * Draws text from (x, y), left and top, in the given color; outlined text is first drawn one
	 * pixel around in the opposite color, so that it reads on any background.
	 */
	public static void drawText(Graphics g, int y, int x, boolean outlined, String text, int color)
	{
		g.setFont(font);

		if (outlined)
		{
			g.setColor(0xFFFFFF ^ color);
			g.drawString(text, x - 1, y, Graphics.TOP | Graphics.LEFT);
			g.drawString(text, x + 1, y, Graphics.TOP | Graphics.LEFT);
			g.drawString(text, x, y - 1, Graphics.TOP | Graphics.LEFT);
			g.drawString(text, x, y + 1, Graphics.TOP | Graphics.LEFT);
		}

		g.setColor(color);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
