package GALSADEX;

import java.io.InputStream;

/**
 * The MIDlet's first start, and the project's one resource reader.
 */
public final class Launcher
{
	private GALSADEX_2 midlet;

	public Launcher(GALSADEX_2 midlet)
	{
		this.midlet = midlet;
	}

	/**
	 * Attaches the static instance, then shows the canvas.
	 */
	public void launch()
	{
		midlet.resume();
		midlet.restart();
	}

	/**
	 * A resource of the jar, or null where it is absent. The emulator's MIDlet class loader serves
	 * it through any class; on a plain class loader a JDK class finds none, so this class's own
	 * loader is asked next.
	 */
	public static InputStream getResourceAsStream(Class cls, String name)
	{
		InputStream is = cls.getResourceAsStream(name);

		if (is == null)
		{
			is = Launcher.class.getResourceAsStream(name);
		}

		return is;
	}

	/**
	 * True while sound was declined (settings[2] == 2).
	 */
	public static boolean isSoundOff()
	{
		return GameCanvas.settings[2] == 2;
	}
}
