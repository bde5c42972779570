/*
 * Checks SoundPlayer with one looped MIDI clip: loaded() stops the game loop, initializes the
 * player and loads the clip, and ticked() runs five tick calls before reading the Player state.
 * GameCanvas.settings[2] switches sound, 1 letting the clip start and 2 keeping it unstarted, and
 * reloading with sound off closes and replaces the old Player.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

import GALSADEX.GameCanvas;
import GALSADEX.Host;

public class SoundTest
{
	private static SoundPlayer loaded() throws Exception
	{
		SoundPlayer sound = new SoundPlayer();
		sound.initialize(Host.stopLoop(), 1);
		assertEquals(0, sound.loadPlayers(new String[] {"/standard/sound.mid"}, new int[] {1}));
		return sound;
	}

	private static int ticked(SoundPlayer sound)
	{
		for (int i = 0; i < 5; ++i)
		{
			sound.tick();
		}
		// Returns -1 when no Player exists, so an absent player also counts as not started.
		return (sound.players[0] == null) ? -1 : sound.players[0].getState();
	}

	@Test
	public void aLoopedClipStartsAfterTicksAndSuspendAndResumeStopAndRestartIt() throws Exception
	{
		GameCanvas.settings[2] = 1;
		SoundPlayer sound = loaded();
		sound.play(0, -1);

		assertEquals(Player.STARTED, ticked(sound));

		sound.suspend();
		assertFalse(Player.STARTED == ticked(sound));

		sound.resume();
		assertEquals(Player.STARTED, ticked(sound));
		sound.stopAll();
	}

	@Test
	public void soundOffLeavesThePlayerUnstarted() throws Exception
	{
		GameCanvas.settings[2] = 2;
		SoundPlayer sound = loaded();
		sound.play(0, -1);

		assertFalse(Player.STARTED == ticked(sound));
	}

	@Test
	public void clipsLoadedAfterSoundIsSwitchedOffCloseTheOldPlayers() throws Exception
	{
		SoundPlayer sound = loaded();
		GameCanvas.settings[2] = 1;
		sound.play(0, -1);
		ticked(sound);
		Player old = sound.players[0];
		GameCanvas.settings[2] = 2;
		assertEquals(0, sound.loadPlayers(new String[] {"/standard/sound.mid"}, new int[] {1}));

		assertEquals(Player.CLOSED, old.getState());
		assertNotSame(old, sound.players[0]);
	}
}
