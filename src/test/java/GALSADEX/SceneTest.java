/*
 * Drives the canvas from the activation through the menus: scene ids map to layers, a declined
 * purchase leads to the exit prompt, and a paid one opens the main menu whose choices reach help,
 * sound and exit.
 */
package GALSADEX;

import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

import stubs.BillingGateway;
import unnamed.SoundPlayer;

public class SceneTest
{
	@Test
	public void createSceneMakesTheLayerOfEachListedIdAndNullForAnother() throws Exception
	{
		Host.start();

		assertTrue(GameLayer.createScene(4, "a|b") instanceof TextLayer);
		assertTrue(GameLayer.createScene(12, new String[] {"a"}) instanceof MenuLayer);
		assertTrue(GameLayer.createScene(20, new String[] {"a"}) instanceof MenuLayer);
		assertTrue(GameLayer.createScene(32, null) instanceof EmptyLayer);
		assertNull(GameLayer.createScene(5, null));
	}

	@Test
	public void aDeclinedPurchaseShowsTheExitPrompt() throws Exception
	{
		GameCanvas canvas = Host.stopLoop();
		Host.unpaidRecord();
		canvas.mode = GameCanvas.ACTIVATION;
		canvas.update(0);
		canvas.update(0x200);

		assertEquals(GameCanvas.EXIT, canvas.mode);
	}

	@Test
	public void aPaidActivationOpensTheMenusWhoseChoicesReachTheirScenes() throws Exception
	{
		GameCanvas canvas = Host.stopLoop();
		GameCanvas.settings[2] = 1;
		BillingGateway.answerPaid(true);
		canvas.mode = GameCanvas.ACTIVATION;
		canvas.update(0);
		canvas.update(0x10);
		// Fire is sent each frame, 50 ms apart, until the canvas reaches SCENES or 100 frames
		// pass.
		for (int i = 0; i < 100 && canvas.mode != GameCanvas.SCENES; ++i)
		{
			canvas.update(0x10);
			Thread.sleep(50);
		}
		assertEquals(GameCanvas.SCENES, canvas.mode);
		assertEquals(12, canvas.sceneId);
		// The first of these frames runs the menu's init and, with sound on, starts its music.
		for (int i = 0; i < 5; ++i)
		{
			canvas.update(0);
		}
		assertEquals("the main menu plays while sound is on", Player.STARTED, music(canvas));

		canvas.update(0x2);
		canvas.update(0x10);
		assertEquals(20, canvas.sceneId);
		// With the cursor on item 1 the highlight starts at x 40 and y baseY + 100 + fontHeight +
		// 16 - 4, so pixel 45 on that item's line lies inside it.
		assertEquals("the loading screen shows the menu's last frame", 0x708AA1,
				Host.pixel(GameLayer.background, 45, GameCanvas.baseY + 100 + GameLayer.fontHeight + 16));

		canvas.update(0);
		canvas.update(0x2);
		canvas.update(0x10);
		canvas.update(0);
		assertEquals(2, GameCanvas.settings[2]);
		assertFalse(Player.STARTED == music(canvas));

		canvas.update(0x200);
		assertEquals(12, canvas.sceneId);
		canvas.update(0);
		canvas.update(0x10);
		assertEquals(4, canvas.sceneId);
		assertTrue(canvas.layer instanceof TextLayer);

		canvas.update(0);
		canvas.update(0x200);
		canvas.update(0);
		// Up from item 0 wraps to (0 + 3 - 1) % 3 = 2, which is Exit.
		canvas.update(0x1);
		canvas.update(0x10);
		assertEquals(GameCanvas.EXIT, canvas.mode);
	}

	private static int music(GameCanvas canvas) throws Exception
	{
		// -1 stands for no player loaded.
		Player player = ((Player[]) Host.get(canvas.sound, "players"))[0];
		return (player == null) ? -1 : player.getState();
	}
}
