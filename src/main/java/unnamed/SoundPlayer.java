package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer extends GameModule {
	// sound resource mime-types.
	private static final String[] SUPPORTED_TYPES = { "audio/amr", "audio/midi",
		"audio/mpeg", "audio/x-wav", "Nokia tone format" };
	// general sound (media) states.
	private static final int CLOSED	= 0x00;
	private static final int LOADED	= 0x01;
	private static final int STOPPED 	= 0x02;
	private static final int DEALLOCATED= 0x05;
	private static final int STARTED = 0x08;
	private static final int PAUSED	= 0x09; // run again on resume.
	private static final int STOPPING = 0x0b; // state after stop method is called.
	private static final int EMPTY = 0x07; // initial state.
	// the players that are to be used.
	protected Player[] players; // all sound players.
	private VolumeControl[] volumeControls;
	private int[] playerStates; // state of each player.
	private ByteCursor[] buffers; // loaded sound buffers.
	private int[] mediaTypes; // MIME type indices for individual sounds.
	private int[] loopCounts; /* playing with loop count == -1 means looped playing. */
	protected int count; // number of loaded clips.
	private int current; // active player reference.
	private boolean autoPause = true;
	// fade processor control fields.
  private int[] fadeAccum; // fading volume, fixed point with 8 fraction bits.
	private boolean[] fading; // whether a player is fading.
	private int[] fadeStep; // fractional fade step computations.
	protected int[] volumeLevels; // active volume levels.
	protected static int volume; // absolute volume value.
	// incremental loading state.
	private int loadStep = 0;
	private int loadIndex = 0;
	private int loadCount = 0;
	// active player queue caches.
	private int[] idleQueue;
	private int[] activeQueue;
	
	public SoundPlayer() {
		state = 0;
	}
	
	// initialize appropriate internal data structures.
	public final int initialize(GameContext src, int maxQueuedClips) {
		int maxClips = 13; // max number of separate clips.
		players = new Player[maxClips];
		volumeControls = new VolumeControl[maxClips];
		playerStates = new int[maxClips];
		for (int i = 0; i < playerStates.length; i++) {
			playerStates[i] = EMPTY;
		}
		buffers = new ByteCursor[maxClips];
		mediaTypes = new int[maxClips];
		loopCounts = new int[maxClips];
		volumeLevels = new int[maxClips];
		// fade structures.
		fadeAccum = new int[maxClips];
		fading = new boolean[maxClips];
		fadeStep = new int[maxClips];
		// the requested queue limit is not used.
		int enqueueLimit = 13;
		if (enqueueLimit >= maxClips) {
			enqueueLimit = maxClips;
		}
		if (enqueueLimit <= 0) {
			enqueueLimit = 1;
		}
		idleQueue = new int[0];
		activeQueue = new int[enqueueLimit];
		for (int i = 0; i < enqueueLimit; i++) {
			activeQueue[i] = -1;
		}
		state = 4;
		count = 0;
		volume = 100;
		return 0;
	}
	
	// Called from main game loop.
	// Process all queued and active sound clips.
	public final int tick() {
		boolean allIdle;
		switch (state) {
		case 2:
			// process the pending clip.
			if (current != -1) {
				try {
					// ensure idle queue playable.
					if (idleQueue.length > 0 && !isLoaded(current)) {
						final int m = idleQueue[idleQueue.length - 1];
						if (isLoaded(m)) {
							if (playerStates[m] != CLOSED) {
								closePlayer(m);
							}
						} else {
							idleQueue[idleQueue.length - 1] = -1;
							if (createPlayer(current) == 0) {
								shiftQueue(idleQueue, current, 0);
							}
						}
					}
					// else assume idle queue playable.
					else {
						// the pending clip is prefetched.
						if (isPrefetched(current)) {
							allIdle = true; // flag for restart.
							// check if the players are finished.
							for (int i = 0; i <= count - 1 && allIdle; i++) {
								// only started players stay here.
								if (playerStates[i] == STARTED) {
									if (!isNotPlaying(i)) {
										if (autoPause) {
											stopPlayback(i);
										}
									} else {
										playerStates[i] = STOPPED;
									}
									allIdle = false; // ends the loop.
								} else {
									if (playerStates[i] == STOPPING) { // stopped while playing.
										if (!isNotPlaying(i)) { // still playing.
											allIdle = false; // skip restarting.
										} else {
											playerStates[i] = STOPPED; // reset state just in case.
										}
									}
								}
							}
							// now, start the next sound.
							if (allIdle) {
								if (startPlayer(current) == 0) {
									if (activeQueue.length < count && activeQueue[0] != current) {
										shiftQueue(activeQueue, current, 0);
									}
									current = -1; // clear next player.
								}
							}
						} else {
							// the pending clip still needs to be prepared.
							final int m = activeQueue[activeQueue.length - 1];
							if (isPrefetched(m)) {
								if (playerStates[m] != DEALLOCATED && playerStates[m] != CLOSED) {
									if (idleQueue.length == 0) {
										releasePlayer(m);
									} else {
										// check idle queue playability.
										final int n = idleQueue[idleQueue.length - 1];
										if (isLoaded(n)) {
											if (playerStates[n] != CLOSED) {
												closePlayer(n);
											}
										} else {
											idleQueue[idleQueue.length - 1] = -1;
											if (deallocatePlayer(m) == 0) {
												shiftQueue(idleQueue, m, 0);
											}
										}
									}
								}
							} else {
								if (prepare(current) == 0) {
									shiftQueue(activeQueue, current, 0);
									shiftQueue(idleQueue, current, 1);
								}
							}
						}
					}
				} catch (Exception e) {
					current = -1;
				}
			}
			// update volume fades.
			for (int i = 0; i < fading.length; i++) {
				if (fading[i]) {
					fadeAccum[i] += fadeStep[i];
					int level = fadeAccum[i] >> 8;
					volumeControls[i].setLevel(level);
					if (level < 0) {
						fading[i] = false;
						stopPlayer(i);
					} else { // stop fading once above full volume.
						if (level > 100) {
							fading[i] = false;
						}
					}
				}
			}
			break;
		case 3:
			pausePlayers();
			state = 4;
			break;
		default:
			break;
		}
		return 0;
	}
	
  // mode 0: put the value at the front of the queue, shifting the entries
  // before its old position down by one (the last one drops out).
  // mode 1: remove the value, shifting later entries up; the last slot becomes -1.
  private static void shiftQueue(int[] queue, int value, int mode) {
    try {
      // cannot enqueue into empty queue.
      if (queue.length <= 0) {
        return;
      }
      boolean found = false;
      if (mode == 0) {
        int temp = value; // temporary cached swap value.
        int v = -1;
        // cascade the value through the queue.
        for (int i = 0; i < queue.length && v != value; i++) {
          v = queue[i];
          queue[i] = temp;
          temp = v;
        }
      } else {
        if (mode == 1) {
          found = false;
          if (queue[queue.length - 1] == value) {
            found = true;
          } else {
            for (int i = 0; i < queue.length - 1; i++) {
              if (queue[i] == value) {
                found = true;
              }
              if (found) {
                queue[i] = queue[i + 1];
              }
            }
          }
          if (found) {
            queue[queue.length - 1] = -1; // -1 marks an empty slot.
          }
        }
      }
    } catch (Exception e2) {
    }
  }

	// true while clip 7 is playing.
	public final boolean isBusy(int playerRef) {
		if (isNotPlaying(7)) {
			return false;
		} else {
			return true;
		}
	}
	
	// initializes the sound players using the relevant resource name and
	// any applicable mime-type.
	// loads all sounds simultaneously.
	public final int loadPlayers(String[] resourceName, int[] types) {
		int bufferLength = 0;
		
		// release all resources before loading new resources.
		if (count != 0) {
			releaseAll();
		}
		
		// read every resource into a buffer.
		for (int i = 0; i < resourceName.length && bufferLength < mediaTypes.length; i++) {
			try {
				mediaTypes[bufferLength] = types[i];
				final InputStream is = GALSADEX.Launcher.getResourceAsStream(
						this.getClass(), resourceName[i]);
				final ByteCursor buffer = new ByteCursor();
				final byte[] temp = new byte[is.available()];
				new DataInputStream(is).readFully(temp);
				is.close();
				buffer.set(temp, 0, temp.length);
				buffers[bufferLength++] = buffer;
			} catch (Exception e) {
				// resource skipped.
			}
		}
		// prepare all resources for usage.
		
		// no pending player.
		current = -1;
		
		// the clips in the active queue are prefetched.
		for (int i = 0; i < activeQueue.length; i++) {
			activeQueue[i] = -1;
		}
		for (int i = 0; i < activeQueue.length && i < bufferLength; i++) {
			if (prepare(i) == -1) {
				return -1;
			}
			activeQueue[i] = i;
		}
		// the clips in the idle queue are only realized.
		for (int i = 0; i < idleQueue.length; i++) {
			idleQueue[i] = -1;
		}
		for (int i = activeQueue.length; i - activeQueue.length < idleQueue.length
				&& i < bufferLength; i++) {
			if (createPlayer(i) == -1) {
				return -1;
			}
			idleQueue[i - activeQueue.length] = i;
		}
		
		count = bufferLength;
		return 0;
	}
	
	// resetLoad needs to be called before a new loadStep sequence.
	public final void resetLoad() {
		loadStep = 0;
		loadIndex = 0;
	}
	
	// loads the players one step per call; returns -2 until done, 0 when done, -1 on failure.
	public final int loadStep(String[] resourceName, int[] types) {
		switch (loadStep) {
		case 0: // reset players.
			// release all resources before loading new resources.
			if (count != 0) {
				releaseAll();
			}
			loadCount = 0;
			break;
		case 1: // one resource per call.
			if (loadCount < resourceName.length && loadIndex < mediaTypes.length) {
				try {
					mediaTypes[loadIndex] = types[loadCount];
					final InputStream is = GALSADEX.Launcher.getResourceAsStream(
							this.getClass(), resourceName[loadCount]);
					final ByteCursor buffer = new ByteCursor();
					final byte[] temp = new byte[is.available()];
					new DataInputStream(is).readFully(temp);
					is.close();
					buffer.set(temp, 0, temp.length);
					buffers[loadIndex++] = buffer;
				} catch (Exception e) {
					// resource skipped.
					return -2;
				} finally {
					loadCount++;
				}
				return -2; // prepare for next step.
			}
			break;
		case 2: // prepare all resources for usage.
			// no pending player.
			current = -1;
			for (int i = 0; i < activeQueue.length; i++) {
				activeQueue[i] = -1;
			}
			break;
		case 3:
			for (int i = 0; i < activeQueue.length && i < loadIndex; i++) {
				if (prepare(i) == -1) {
					return -1;
				}
				activeQueue[i] = i;
			}
			break;
		case 4:
			for (int i = 0; i < idleQueue.length; i++) {
				idleQueue[i] = -1;
			}
			break;
		case 5:
			for (int i = activeQueue.length; i - activeQueue.length < idleQueue.length
					&& i < loadIndex; i++) {
				if (createPlayer(i) == -1) {
					return -1;
				}
				idleQueue[i - activeQueue.length] = i;
			}
			count = loadIndex;
			break;
		case 6:
			return 0; // all done.
		default:
			break;
		}
		loadStep++;
		return -2;
	}
	//------------------------------------------------
	
	// release all players and their buffers.
	private int releaseAll() {
		for (int i = 0; i < count; i++) {
			releasePlayer(i);
			mediaTypes[i] = -1; // invalidate references.
			buffers[i] = null;
		}
		count = 0;
		return 0;
	}
	
	// stops all playing sounds.
	public final void stopAll() {
		for (int i = 0; i < count; i++) {
			if (!isNotPlaying(i) || playerStates[i] == STARTED
					|| playerStates[i] == PAUSED) {
				stopPlayback(i);
				if (playerStates[i] == PAUSED) {
					playerStates[i] = STOPPED;
				}
			}
		}
		current = -1;
	}
	
	private void stopPlayer(int playerRef) {
		if (playerRef >= 0 && playerRef < count) {
			stopPlayback(playerRef);
			if (playerStates[playerRef] == PAUSED) {
				playerStates[playerRef] = STOPPED;
			}
			if (current == playerRef) {
				current = -1;
			}
		}
	}
	
	// Suspend all sounds.
	public final void suspend() {
		if (GALSADEX.Launcher.isSoundOff()) {
			return;
		}
		if (state == 2) {
			pausePlayers();
			state = 4;
			current = -1;
		}
	}
	
	// Resume the previously paused sound.
	public final void resume() {
		if (state == 4) {
			state = 2;
			for (int i = 0; i < count; i++) {
				if (playerStates[i] == PAUSED) {
					playerStates[i] = STOPPED;
					current = i;
				}
			}
		}
	}
	
	// play the clip with the loop count (-1 loops forever).
	public final void play(int clip, int loopCount) {
		if (count != 0) {
			state = 2;
			if (clip > -1 && clip < count) {
				if (loopCount == -1 && !isNotPlaying(clip) && loopCounts[clip] != -1) { // stop and replay.
					stopPlayer(clip);
				}
				volumeLevels[clip] = volume;
				loopCounts[clip] = loopCount;
				current = clip;
			}
		}
	}
	
	// set the overall volume in the sound player.
	public final void setVolume(int value) {
		if (value > 100 || value < 0) {
			return;
		}
		volume = value;
		for (int i = 0; i < count; i++) {
			volumeLevels[i] = volume;
		}
	}
	
	// checks whether a player has been created.
	private boolean isLoaded(int playerRef) {
		if (playerRef == -1 || playerRef >= count || 
				players[playerRef] == null) {
			return false;
		} else {
			return true;
		}
	}
	
	// check if the player is at least prefetched.
	private boolean isPrefetched(int playerRef) {
		if (playerRef == -1 || playerRef >= count || players[playerRef] == null ||
				players[playerRef].getState() < Player.PREFETCHED) {
			return false;
		} else {
			return true;
		}
	}
	
	// false while the player is playing or marked as looping.
	private boolean isNotPlaying(int playerRef) {
		if (playerRef == -1 || playerRef >= count || players[playerRef] == null 
				|| ((playerStates[playerRef] == STARTED && loopCounts[playerRef] == -1) ||
						players[playerRef].getState() == Player.STARTED)) {
			return false;
		} else {
			return true;
		}
	}
	
	// create and realize the player for a loaded buffer.
	private int createPlayer(int playerRef) {
		try {
			final ByteArrayInputStream is = new ByteArrayInputStream(buffers[playerRef].getData(), 
					buffers[playerRef].getPosition(), buffers[playerRef].getLength());
			players[playerRef] = Manager.createPlayer(is, SUPPORTED_TYPES[mediaTypes[playerRef]]);
			players[playerRef].realize();
			playerStates[playerRef] = LOADED;
			is.close();
			return 0;
		} catch (Exception e) {
			current = -1;
			return -1;
		}
	}
	
	// Initialize the sound player resources and prepare the resources.
	private int prepare(int playerRef) {
		// nothing to do while sound is off.
		if (GALSADEX.Launcher.isSoundOff()) {
			return 0;
		}
		if (!isLoaded(playerRef)) {
			// retry allocation.
			if (createPlayer(playerRef) == -1) {
				return -1;
			}
		}
		// preload the player.
		try {
			players[playerRef].prefetch();
			playerStates[playerRef] = STOPPED;
			// grab the volume controller.
			volumeControls[playerRef] = (VolumeControl) players[playerRef]
			.getControl("VolumeControl");
			return 0;
		} catch (Exception e) {
			current = -1;
			return -1;
		}
	}
	
	// start the sound player. If the player is still playing, it is only
	// marked as started.
	private int startPlayer(int playerRef) {
		if (!isNotPlaying(playerRef)) {
			playerStates[playerRef] = STARTED;
			return -1;
		}
		try {
			Thread.yield();
			volumeControls[playerRef].setMute(false); // unmute if previously muted.
			volumeControls[playerRef].setLevel(volumeLevels[playerRef]);
			players[playerRef].setLoopCount(loopCounts[playerRef]);
			players[playerRef].start();
			playerStates[playerRef] = STARTED;
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}
	
	// stop the playing sounds; looped ones are marked to be resumed.
	private int pausePlayers() {
		for (int i = 0; i < count; i++) {
			if (isPrefetched(i)) {
				if (playerStates[i] == STARTED || !isNotPlaying(i)) {
					if (isNotPlaying(i)) {
						playerStates[i] = STOPPED;
					} else {
						stopPlayback(i);
						if (loopCounts[i] == -1) {
							playerStates[i] = PAUSED;
						}
					}
				}
			}
		}
		return 0;
	}
	
	// stop a player if it is in play.
	private int stopPlayback(int playerRef) {
		try {
			players[playerRef].stop();
			if (!isNotPlaying(playerRef)) {
				playerStates[playerRef] = STOPPING;
			} else {
				playerStates[playerRef] = STOPPED;
			}
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	
	// Remove the player from memory; while sound is off it is only closed.
	private int releasePlayer(int playerRef) {
		if (GALSADEX.Launcher.isSoundOff()) {
			return closePlayer(playerRef);
		}
		// close the player.
		if (deallocatePlayer(playerRef) == 0) {
			return closePlayer(playerRef);
		}
		return -1;
	}
	
	// Deallocate a prefetched or started player; close it if that fails.
	private int deallocatePlayer(int playerRef) {
		if (isPrefetched(playerRef)) {
			try {
				players[playerRef].stop();
				players[playerRef].deallocate();
				playerStates[playerRef] = DEALLOCATED;
			} catch (Exception e) {
				return closePlayer(playerRef);
			}
		}
		return 0;
	}
	
	// Close the player if it exists.
	private int closePlayer(int playerRef) {
		if (isLoaded(playerRef)) {
			try {
				players[playerRef].close();
				players[playerRef] = null;
				playerStates[playerRef] = CLOSED;
			} catch (Exception e) {
				return -1;
			}
		}
		return 0;
	}

	// reset all volume fades.
	public final void clearFades() {
		for (int i = 0; i < fading.length; i++) {
			fadeAccum[i] = 0;
			fading[i] = false;
			fadeStep[i] = 0;
		}
	}
}
