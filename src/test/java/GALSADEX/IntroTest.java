/*
 * Covers the intro's sound question and the Audio record store behind settings[2]: each answer
 * sets and stores 1 or 2, a missing store becomes 2, and a stored zero reads as 2.
 */
package GALSADEX;

import static org.junit.Assert.*;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.ScreenManager;

public class IntroTest
{
	/**
	 * Runs an intro up to its sound question, answers it with the keys given, and runs it on to
	 * the activation; returns whether its music had started by then.
	 */
	private static boolean answerIntro(GameCanvas canvas, int keys) throws Exception
	{
		canvas.mode = GameCanvas.INTRO;
		// A hundred idle frames bring the intro to its question, which must not move on without a
		// key.
		for (int i = 0; i < 100; ++i)
		{
			canvas.update(0);
		}
		assertEquals("the question waits for a key", GameCanvas.INTRO, canvas.mode);
		canvas.update(keys);
		for (int i = 0; i < 10; ++i)
		{
			canvas.update(0);
		}
		// Reads the player held in the intro object's private field through Host.get.
		Player music = (Player) Host.get(Host.get(ScreenManager.class, "intro"), "music");
		boolean started = music.getState() == Player.STARTED;
		Host.runUntil(GameCanvas.ACTIVATION, 0, 400);
		assertEquals(GameCanvas.ACTIVATION, canvas.mode);
		return started;
	}

	@Test
	public void theIntroAsksForSoundAndHandsOnToTheActivation() throws Exception
	{
		GameCanvas canvas = Host.stopLoop();

		assertTrue(answerIntro(canvas, 0x100));
		assertEquals(1, GameCanvas.settings[2]);
		assertEquals(1, stored());

		// The right soft key answers off, so the music is not started.
		assertFalse(answerIntro(canvas, 0x200));
		assertEquals(2, GameCanvas.settings[2]);
		assertEquals(2, stored());

		// Fire counts as on, like the left soft key.
		assertTrue(answerIntro(canvas, 0x10));
		assertEquals(1, GameCanvas.settings[2]);
	}

	@Test
	public void theAudioSettingIsSavedEvenWithoutAStoreAndLoadedBack() throws Exception
	{
		Host.stopLoop();
		deleteStore();
		GameCanvas.settings[2] = 1;
		GameLayer.saveAudioSetting();
		GameCanvas.settings[2] = 2;
		GameLayer.loadAudioSetting();

		assertEquals(1, GameCanvas.settings[2]);
	}

	@Test
	public void aMissingStoreGivesOffAndKeepsItAndAStoredZeroReadsAsOff() throws Exception
	{
		Host.stopLoop();
		// deleteStore makes the next load find no record store.
		deleteStore();
		GameCanvas.settings[2] = 1;
		GameLayer.loadAudioSetting();

		assertEquals(2, GameCanvas.settings[2]);
		assertEquals(2, stored());

		RecordStore rs = RecordStore.openRecordStore("Audio", false);
		// Overwrites the saved byte with zero, which is neither 1 nor 2.
		rs.setRecord(1, new byte[] {0}, 0, 1);
		rs.closeRecordStore();
		GameCanvas.settings[2] = 1;
		GameLayer.loadAudioSetting();

		assertEquals(2, GameCanvas.settings[2]);
	}

	private static int stored() throws Exception
	{
		RecordStore rs = RecordStore.openRecordStore("Audio", false);
		byte[] b = rs.getRecord(1);
		rs.closeRecordStore();
		return b[0];
	}

	private static void deleteStore()
	{
		// Deleting a store that does not exist throws; that is ignored here.
		try
		{
			RecordStore.deleteRecordStore("Audio");
		}
		catch (Exception e)
		{
		}
	}
}
