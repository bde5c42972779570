/*
 * Serves as the MIDlet entry point. The first startApp hands control to a Launcher, while later
 * starts and restart() build the GameCanvas once and make it current. A static instance, set by
 * attachInstance, lets the static helpers reach MIDlet services.
 */
package GALSADEX;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.BaseCanvas;
import unnamed.ScreenManager;

public class GALSADEX_2 extends MIDlet
{
	private static GALSADEX_2 instance = null;

	private static GameCanvas canvas = null;
	
	public static int startCount = 0;

	public void startApp()
	{
		// Only the first start goes through Launcher. Later starts only show the canvas, and
		// showCanvas creates one only when none exists.
		if (startCount == 0)
		{
			new Launcher(this).launch();
			startCount++;
		}
		else
			showCanvas();
	}
	
	public void pauseApp()
	{
		canvas.pause();
	}

	public void destroyApp(boolean unconditional)
	{
		if (canvas != null)
		{
			BaseCanvas.shutdown();
			
			canvas = null;
		}
	}

	/**
	 * exit and the other static helpers dereference instance, so attachInstance (or resume) must
	 * have run first.
	 */
	public static final void exit()
	{
		instance.destroyApp(false);

		ScreenManager.openLink(instance);
		
		instance.notifyDestroyed();
	}
	
	public static String getProperty(String key)
	{
		return instance.getAppProperty( key );
	}
	
	public static boolean platformRequest2(String url)
	{
	    try
	    {															
			return instance.platformRequest( url );
	    }
		catch (Exception e)
		{
			// Any exception from platformRequest is reported as true.
			return true;
		}
	}
	
	public static boolean isCanvasShown()
	{
		return canvas.isShown();
	}
	
	public void attachInstance()
	{
		instance = this;
	}
	
	public void showCanvas()
	{
		if (canvas == null)
		{
		    canvas = new GameCanvas();
		    canvas.setMidlet(instance);
		    
		    Display.getDisplay(this).setCurrent(canvas);
			
			canvas.start();
		}
	}
	
	public void resume()
	{
        attachInstance();
	}
	
	public void restart()
	{
        showCanvas();
	}
}
