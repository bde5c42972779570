/*
 * Drives the game MIDlet through Host: one test starts it and checks that the game loop advances
 * GameLayer.tickCount, that the canvas is shown at 240x320 in INTRO mode, and the other pauses the
 * MIDlet, paints the status screen, then presses a key and waits for the loop to resume.
 */
package GALSADEX;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest
{
	@Test
	public void theMidletStartsItsLoopAndShowsTheCanvasFullScreen() throws Exception
	{
		GameCanvas canvas = Host.start();
		int ticks = GameLayer.tickCount;
		Thread.sleep(500);

		assertTrue("the loop runs", GameLayer.tickCount > ticks);
		assertTrue(GALSADEX_2.isCanvasShown());
		assertEquals(240, canvas.getWidth());
		assertEquals(320, canvas.getHeight());
		assertEquals(GameCanvas.INTRO, canvas.mode);
	}

	@Test
	public void pauseShowsTheStatusScreenUntilAKey() throws Exception
	{
		GameCanvas canvas = Host.start();
		((GALSADEX_2) MIDletBridge.getCurrentMIDlet()).pauseApp();
		Image shot = Image.createImage(240, 320);
		canvas.paint(shot.getGraphics());

		assertTrue(GameLayer.paused);
		assertEquals(0x708AA1, Host.pixel(shot, 5, 5));

		Host.display().keyPressed(-7);
		// Polls up to 40 times at 50 ms, about two seconds, stopping once the pause clears; the
		// assertion after it fails if it never does.
		for (int i = 0; i < 40 && GameLayer.paused; ++i)
		{
			Thread.sleep(50);
		}
		assertFalse(GameLayer.paused);
		int ticks = GameLayer.tickCount;
		Thread.sleep(300);
		assertTrue("the loop goes on", GameLayer.tickCount > ticks);
	}
}
