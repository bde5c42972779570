/*
 * Checks the exit prompt one frame at a time: an idle frame keeps the MIDlet, the right soft key
 * destroys it without any message, and fire afterwards brings exactly one message holding the
 * expected link text.
 */
package GALSADEX;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class ExitTest
{
	@Test
	public void theExitPromptEndsTheMidletAndAsksForTheLinkOnlyAfterYes() throws Exception
	{
		// With the loop thread joined, only these update calls run frames.
		GameCanvas canvas = Host.stopLoop();
		final List requests = new Vector();
		Message.addListener(new MessageListener()
		{
			public void showMessage(int level, String title, String text, Throwable throwable)
			{
				requests.add(text);
			}
		});
		canvas.mode = GameCanvas.EXIT;
		canvas.update(0);
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof GALSADEX_2);

		canvas.update(0x200);
		Thread.sleep(500);
		assertFalse("destroyed", MIDletBridge.getCurrentMIDlet() instanceof GALSADEX_2);
		assertTrue(requests.isEmpty());

		canvas.update(0x10);
		// Polls at most 40 times, 50 ms apart, for the message.
		for (int i = 0; i < 40 && requests.isEmpty(); ++i)
		{
			Thread.sleep(50);
		}
		assertEquals(1, requests.size());
		assertTrue(((String) requests.get(0)).indexOf("http://go.i139.cn/") != -1);
	}
}
