package GALSADEX;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Map;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import stubs.BillingGateway;
import unnamed.BaseCanvas;

/**
 * Starts the billing stand-in and the MIDlet in MicroEmulator, headless and in this JVM, once a
 * JVM; the MIDlet's properties point the billing gateway at the stand-in.
 */
public final class Host
{
	private static GameCanvas canvas;

	public static synchronized GameCanvas start() throws Exception
	{
		if (canvas == null)
		{
			int port = BillingGateway.start(0).getAddress().getPort();
			File jad = File.createTempFile("galsadex", ".jad");
			jad.deleteOnExit();
			FileWriter out = new FileWriter(jad);
			out.write("Billing-Gateway: 127.0.0.1:" + port + "\n");
			out.close();
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320",
					"GALSADEX.GALSADEX_2", "--propertiesjad", jad.getPath()});
			for (int i = 0; i < 200 && GameLayer.tickCount == 0; ++i)
			{
				Thread.sleep(50);
			}
			canvas = (GameCanvas) display().getCurrent();
		}
		return canvas;
	}

	public static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/**
	 * Ends the loop thread and waits for it to end, so that the test runs the canvas's frames
	 * itself.
	 */
	public static GameCanvas stopLoop() throws Exception
	{
		start();
		BaseCanvas.shutdown();
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
		{
			for (StackTraceElement frame : thread.getValue())
			{
				if (frame.getClassName().equals(BaseCanvas.class.getName()) && frame.getMethodName().equals("run"))
				{
					thread.getKey().join();
				}
			}
		}
		return canvas;
	}

	/**
	 * Leaves the "Aspire" record unpaid, as a new store has it.
	 */
	public static void unpaidRecord() throws Exception
	{
		RecordStore rs = RecordStore.openRecordStore("Aspire", true);
		if (rs.getNumRecords() == 0)
		{
			rs.addRecord(new byte[2], 0, 2);
		}
		rs.setRecord(1, new byte[2], 0, 2);
		rs.closeRecordStore();
	}

	/**
	 * Runs frames with the given keys until the canvas's mode is the one given, at most max.
	 */
	public static void runUntil(int mode, int keys, int max)
	{
		for (int i = 0; i < max && canvas.mode != mode; ++i)
		{
			canvas.update(keys);
		}
	}

	/**
	 * The colour of one pixel of an image, without alpha.
	 */
	public static int pixel(Image image, int x, int y)
	{
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	/**
	 * A private field, for what the code keeps to itself; a Class as target gives a static one.
	 */
	public static Object get(Object target, String name) throws Exception
	{
		for (Class c = (target instanceof Class) ? (Class) target : target.getClass(); ; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get((target instanceof Class) ? null : target);
			}
			catch (NoSuchFieldException e)
			{
				if (c.getSuperclass() == null)
				{
					throw e;
				}
			}
		}
	}
}
