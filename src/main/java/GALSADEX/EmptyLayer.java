package GALSADEX;

import javax.microedition.lcdui.Graphics;

/**
 * Scene 32, the one before the first menu: updates and draws nothing.
 */
public class EmptyLayer extends GameLayer
{
	public void init()
	{
	}

	public void update()
	{
	}

	public void render(Graphics g)
	{
	}

	public void stop()
	{
	}

	public void release()
	{
	}
}
