/*
 * Holds the shared state and helpers behind each game screen: subclasses implement init, update,
 * render, stop and release, and createScene builds one from a numeric id. Drawing is queued rather
 * than immediate: drawFrames turns a frame-table row into a position, and addDrawCommand stores
 * it, shifted by a scroll offset, in a fixed array of reusable DrawCommand slots. Live sprites sit
 * in activeSprites. releaseSprite parks a removed sprite in poolSprites, and the obtain methods
 * take a pooled sprite of a matching type back out before constructing a new one. The audio
 * setting persists in a record store named Audio.
 */
package GALSADEX;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.BaseCanvas;

public abstract class GameLayer
{
	protected static unnamed.SpriteSheet overlay;
	
	protected static Image background = Image.createImage(240, 320);

	public static boolean paused = false;
	
	private static int loadingOffset = 0;

	/**
	 * Indexed by GameCanvas.settings[0], so that setting must stay between 0 and 5.
	 */
	private static String[] loadingTexts = {
		"读取中...",
		"Chargement...",
		"Caricamento...",
		"Ladevorgang...",
		"Cargando...",
		"A carregar..."
	};
	
	/**
	 * Each row is {x, y, width, height, transform} within ring.png. The last row reuses the second
	 * region with transform 2, which drawRegion treats as a horizontal mirror.
	 */
	private static int[][] ringFrames = {
		{0, 0, 16, 16, 0},
		{0, 16, 16, 16, 0},
		{0, 32, 16, 16, 0},
		{0, 16, 16, 16, 2}
	};
	
	private static Image ringImage = null;

	/**
	 * Fixed at 128 slots, with commandCount counting filled slots from the front. addDrawCommand
	 * ignores any command once all slots are used.
	 */
	protected DrawCommand[] commands = new DrawCommand[128];
	
	protected int commandCount = 0;
	
	protected int commandBase;

	/**
	 * poolSprites keeps up to 128 released sprites for reuse. activeSprites holds the live ones by
	 * slot, and a slot's index is passed to Sprite.create.
	 */
	public static Sprite[] activeSprites,
						   poolSprites = new Sprite[128];

	public int depth = 4;
	
	public static int scrollX0,
					  scrollY0,
					  scrollX1,
					  scrollY1;
						
	public static int viewX0,
					  viewY0,
					  viewX1,
					  viewY1;
						
	public static int mapX0,
					  mapY0,
					  mapX1,
					  mapY1;
									
	protected static int cameraX;

	public static int cameraY,
					  offsetX,
					  offsetY;
						
	public static int frameW,
					  frameH,
					  level;
					  
	public static int spriteCount = 0,
					  spriteCapacity = 0;

	protected static final Font font;
	
	protected static final int fontHeight;
	
	public static int tickCount = 0;
	
	public static int speedX = 0,
					  speedY = 0,
					  score = 0,
					  lives,
					  timer;

	public static boolean soundOn;
	
	public static int[][] frameTable;
	
	public static int state;
	
	/**
	 * Cached slot of the last sprite found in group 1, or -1; findGroupOneIndex checks it before
	 * rescanning.
	 */
	protected int lastGroupOneIndex = -1;
	
	/**
	 * Fills every command slot, since addDrawCommand refills them instead of creating them.
	 */
	protected GameLayer()
	{
		for (int i = 0; i < commands.length; ++i)
		{
			commands[i] = new DrawCommand();
		}
	}
	
	public abstract void init();
	
	public abstract void update();
	
	public abstract void render(Graphics g);
	
	public abstract void stop();
	
	public abstract void release();

	public static Sprite topSprite;
	
	protected static boolean loadingFlag = false,
							 errorFlag = false;
	
	static
	{
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		
		fontHeight = font.getHeight();
	}
	
	public static void drawBackground(Graphics g)
	{
		g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
		
		drawLoadingText(g);
	}
	
	public static void drawBlackScreen(Graphics g)
	{
		g.setColor(0);
		
		g.fillRect(0, 0, 240, 320);
		
		drawLoadingText(g);
	}
	
	private static void drawLoadingText(Graphics g)
	{
		// Text and overlay share the vertical position baseY + panelHeight - 61 plus
		// loadingOffset, so setLoadingOffset moves both together.
		TextLayer.drawText(
			g,
			GameCanvas.baseY + GameCanvas.panelHeight - 24 - 32 - 5 + loadingOffset,
			124,
			true,
			loadingTexts[GameCanvas.settings[0]],
			0
		);
		
		if (overlay != null)
			overlay.paint(g, (byte)0, 111, GameCanvas.baseY + GameCanvas.panelHeight - 24 - 32 - 5 + loadingOffset, true, (short)0);
	}
	
	public static void setLoadingOffset(int offset)
	{
		loadingOffset = offset;
	}
	
	public static void drawRingSpinner(Graphics g, int y, int gap)
	{
		// 每 100ms 切换一帧，循环 4 帧
		long time = System.currentTimeMillis();
		// For example, at 12345 ms the division gives 123, and 123 % 4 = 3, so the mirrored middle
		// region is drawn.
		int frame = (int)((time / 100) % ringFrames.length);	// 取出当前帧的数据
		int[] f = ringFrames[frame];	// f = {x, y, w, h, mode}
		
		// The image is loaded on first use. If loading fails it stays null, nothing is drawn, and
		// the next call tries again.
		if (ringImage == null)
		{
			try
			{
				ringImage = Image.createImage("/ring.png");
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}			
		}
		
		// The two copies are centred gap pixels apart around the screen's middle: with a width of
		// 240 and gap 40 they sit at x = 100 and 140.
		if (ringImage != null)
		{
			// 先画左边那只
			g.drawRegion(ringImage,
					f[0], f[1], f[2], f[3],
					f[4],
					(BaseCanvas.getScreenWidth() - gap) / 2, y,
					Graphics.VCENTER | Graphics.HCENTER);
			
			// 再画右边那只
			g.drawRegion(ringImage,
					f[0], f[1], f[2], f[3],
					f[4],
					(BaseCanvas.getScreenWidth() + gap) / 2, y,
					Graphics.VCENTER | Graphics.HCENTER);
		}
	}
	
	public static final GameLayer createScene(int sceneId, Object data)
	{
		GameLayer r = null;

		// Ids 12 and 20 both build a MenuLayer. Any id not listed returns null, so callers must
		// check the result.
		switch (sceneId)
		{
			case 4:
				r = new TextLayer(sceneId, data);

				break;

			case 12:
			case 20:
				r = new MenuLayer(sceneId, data);

				break;
			
			case 32:
				r = new EmptyLayer();

				break;
		}

		return r;
	}

	/**
	 * Row layout of frames[frameIndex]: [0] image index, [1]-[4] source x, y, width, height,
	 * [5]-[6] offsets. Bits 0 and 1 of anchor measure the offsets from the right and bottom edges.
	 * With rotation 0, anchor 1, row {0, 10, 20, 16, 24, 2, 3} and x = 100, y = 50, the region
	 * lands at (82, 53). Only rotations 0 and 1 queue anything. Any exception, such as a bad
	 * index, is swallowed, so that frame is just skipped.
	 */
	public final void drawFrames(Image[] images, int[][] frames, int frameIndex, int anchor, int x, int y, int mirror, int rotation, int depth)
	{
		try
		{
			switch (rotation)
			{
				case 0:
					switch (anchor & 0x3)
					{
						case 0:
							addDrawCommand(images[frames[frameIndex][0]], x + frames[frameIndex][5], y + frames[frameIndex][6], frames[frameIndex][1], frames[frameIndex][2], frames[frameIndex][3], frames[frameIndex][4], anchor, mirror, rotation, depth);

							break;
							
						case 1:
							addDrawCommand(images[frames[frameIndex][0]], x - frames[frameIndex][3] - frames[frameIndex][5], y + frames[frameIndex][6], frames[frameIndex][1], frames[frameIndex][2], frames[frameIndex][3], frames[frameIndex][4], anchor, mirror, rotation, depth);

							break;
						
						case 2:
							addDrawCommand(images[frames[frameIndex][0]], x + frames[frameIndex][5], y - frames[frameIndex][4] - frames[frameIndex][6], frames[frameIndex][1], frames[frameIndex][2], frames[frameIndex][3], frames[frameIndex][4], anchor, mirror, rotation, depth);

							break;

						case 3:
							addDrawCommand(images[frames[frameIndex][0]], x - frames[frameIndex][3] - frames[frameIndex][5], y - frames[frameIndex][4] - frames[frameIndex][6], frames[frameIndex][1], frames[frameIndex][2], frames[frameIndex][3], frames[frameIndex][4], anchor, mirror, rotation, depth);

							break;
					}

					break;

				// With rotation 1 the offsets swap axes: [6] moves x, and [3] plus [5] move y.
				// Only anchor bit 1 changes the result, since cases 0 and 1 match, as do 2 and 3.
				case 1:
					switch (anchor & 0x3)
					{
						case 0:
							addDrawCommand(images[frames[frameIndex][0]], x + frames[frameIndex][6], y - frames[frameIndex][3] - frames[frameIndex][5], frames[frameIndex][1], frames[frameIndex][2], frames[frameIndex][3], frames[frameIndex][4], anchor, mirror, rotation, depth);

							break;
						
						case 1:
							addDrawCommand(images[frames[frameIndex][0]], x + frames[frameIndex][6], y - frames[frameIndex][3] - frames[frameIndex][5], frames[frameIndex][1], frames[frameIndex][2], frames[frameIndex][3], frames[frameIndex][4], anchor, mirror, rotation, depth);

							break;
							
						case 2:
							addDrawCommand(images[frames[frameIndex][0]], x - frames[frameIndex][4] - frames[frameIndex][6], y + frames[frameIndex][5], frames[frameIndex][1], frames[frameIndex][2], frames[frameIndex][3], frames[frameIndex][4], anchor, mirror, rotation, depth);

							break;

						case 3:
							addDrawCommand(images[frames[frameIndex][0]], x - frames[frameIndex][4] - frames[frameIndex][6], y + frames[frameIndex][5], frames[frameIndex][1], frames[frameIndex][2], frames[frameIndex][3], frames[frameIndex][4], anchor, mirror, rotation, depth);

							break;
					}

					break;
			}
		}
		catch (Exception e)
		{

		}
	}
	
	private void addDrawCommand(Image image, int dx, int dy, int sx, int sy, int width, int height, int anchor, int mirror, int rotation, int depth)
	{
		if (commandCount < commands.length)
		{
			// bits 2-3 of the anchor select which scroll offset is applied
			switch (anchor & 0xc)
			{
				// Example: anchor 0x5 with scrollX0 = 30 turns dx 82 into 52, while anchor bits
				// 0x0 leave the position unshifted.
				case 0x4:
					dx -= scrollX0;
					dy -= scrollY0;
					break;
					
				case 0x8:
					dx -= scrollX1;
					dy -= scrollY1;
					break;
					
				case 0xc:
					dx -= viewX1;
					dy -= viewY1;
					break;
			}
			
			commands[commandCount].draw(image, dx, dy, sx, sy, width, height, anchor, mirror, rotation, depth);
			commandCount++;
		}
	}

	/**
	 * Removes s from activeSprites and, if a pool slot is free, stores it in poolSprites for the
	 * obtain methods. The first empty pool index is tracked during the same scan. If none was seen
	 * up to s's index, the search continues past it. When s is not active nothing changes, and
	 * when the pool is full s is simply dropped.
	 */
	public static void releaseSprite(Sprite s)
	{
		int emptySlot = -1;

		for (int i = 0; i < activeSprites.length; ++i)
		{
 			if ((emptySlot == -1) && (i < poolSprites.length) && (poolSprites[i] == null))
 			{
 				emptySlot = i;
 			}

			if (activeSprites[i] == s)
 			{
				activeSprites[i].group = 0;
				activeSprites[i].subgroup = 0;
				activeSprites[i] = null;

				if (emptySlot == -1)
				{
					for (i++; i < poolSprites.length; ++i)   // 从当前位置找
					{
						if (poolSprites[i] == null)
						{
							emptySlot = i;

							break;
						}
					}
				}

				if (emptySlot != -1) 	// 有空位放
				{
					poolSprites[emptySlot] = s;
				}

				break;
			}
		}
	}

	/**
	 * Takes the lowest empty slot and passes its index to Sprite.create. Returns null when every
	 * slot is full.
	 */
	public static Sprite allocSprite(int templateId)
	{
		Sprite s = null;

		for (int i = 0; i < activeSprites.length; ++i)
		{
			if (activeSprites[i] == null)
			{
				activeSprites[i] = s = Sprite.create(templateId, i);
				
				break;
			}
		}

		return s;
	}

	/**
	 * Searches for an empty slot only after the one holding s0, so the new sprite comes later in
	 * array order. Example: s0 in slot 3, slot 4 taken and slot 5 empty gives slot 5. If s0 is
	 * absent, the first loop runs to the end and null is returned.
	 */
	public static Sprite allocSpriteAt(Sprite s0, int templateId)
	{
		Sprite s = null;
		int i = 0;
		
		// 定位到 s0 位置的下一格
		for (; i < activeSprites.length; ++i)
		{
			if (activeSprites[i] == s0)
			{
				i++;
				
				break;
			}
		}

		// 从 i 开始找空位
		for (; i < activeSprites.length; ++i)
		{
			if (activeSprites[i] == null)
			{
				activeSprites[i] = s = Sprite.create(templateId, i);

				break;
			}
		}

		return s;
	}

	/**
	 * p[0] is the template id and p[1] the starting frame. The clone copies the position of s and
	 * records s as its parent; null is returned if no later slot is free.
	 */
	public final Sprite cloneSprite(Sprite s, int[] p)
	{
		Sprite newSprite;

		if ((newSprite = allocSpriteAt(s, p[0])) != null)
		{
			newSprite.frame = p[1];
			newSprite.posX = s.posX;
			newSprite.posY = s.posY;
			newSprite.parent = s;
		}

		return newSprite;
	}

	public static Sprite[] getSpritesByGroup(int group)
	{
		Vector v = new Vector();

		for (int i = 0; i < activeSprites.length; ++i)
		{
			if ((activeSprites[i] != null) && (activeSprites[i].group == group))
			{
				v.addElement( activeSprites[i]);
			}
		}
		
		// The Vector collects matches first so the array is sized exactly; no match yields an
		// empty array, not null.
		Sprite[] r = new Sprite[v.size()];

		for (int i = 0; i < v.size(); ++i)
		{
			r[i] = (Sprite) v.elementAt(i);
		}

		return r;
	}

	public static int countSpritesByGroup(int group)
	{
		int count = 0;

		for (int i = 0; i < activeSprites.length; ++i)
		{
			if ((activeSprites[i] != null) && (activeSprites[i].group == group))
			{
				count++;
			}
		}

		return count;
	}
	
	protected final int findGroupOneIndex()
	{
		int index = lastGroupOneIndex;

		// The cached index is trusted only while that slot still holds a group-1 sprite. Otherwise
		// the lowest such slot is found, or -1 when there is none.
		if ((lastGroupOneIndex < 0) || (activeSprites[lastGroupOneIndex] == null) || (activeSprites[lastGroupOneIndex].group != 1))
		{
			index = -1;

			for (int i = 0; i < activeSprites.length; ++i)
			{
				if (activeSprites[i] != null && activeSprites[i].group == 1)
				{
					index = i;

					break;
				}
			}
		}

		lastGroupOneIndex = index;

		return index;
	}
	
	public static Sprite getTopSprite()
	{
		return topSprite;
	}

	/**
	 * Reuses the first pooled sprite whose type is 1, removing it from the pool and clearing and
	 * resetting it with the new template and slot. Only when none exists is a PlainSprite
	 * constructed. The other obtain methods follow the same steps with their own type codes.
	 */
	public static Sprite obtainPlainSprite(int templateId, int slot)
	{
		Sprite r = null;

		for (int i = 0; i < poolSprites.length; ++i)
		{
			if (poolSprites[i] != null && poolSprites[i].type == 1)
			{
				r = poolSprites[i];
				poolSprites[i] = null;
				r.clear();
				r.reset(templateId, slot);

				break;
			}
		}

		if (r == null)
		{
			r = new PlainSprite(templateId, slot);
		}

		return r;
	}
	
	/**
	 * Pooled sprites of type 2 are reused here.
	 */
	public static Sprite obtainBounceSprite(int templateId, int slot)
	{
		Sprite r = null;

		for (int i = 0; i < poolSprites.length; ++i)
		{
			if (poolSprites[i] != null && poolSprites[i].type == 2)
			{
				r = poolSprites[i];
				poolSprites[i] = null;
				r.clear();
				r.reset(templateId, slot);

				break;
			}
		}

		if (r == null)
		{
			r = new BounceSprite(templateId, slot);
		}

		return r;
	}

	/**
	 * Pooled sprites of type 3 are reused here.
	 */
	public static Sprite obtainAnimSprite(int templateId, int slot)
	{
		Sprite r = null;

		for (int i = 0; i < poolSprites.length; ++i)
		{
			if (poolSprites[i] != null && poolSprites[i].type == 3)
			{
				r = poolSprites[i];
				poolSprites[i] = null;
				r.clear();
				r.reset(templateId, slot);

				break;
			}
		}

		if (r == null)
		{
			r = new AnimSprite(templateId, slot);
		}

		return r;
	}
	
	/**
	 * Pooled sprites of type 9 are reused here.
	 */
	public static Sprite obtainGhostSprite(int templateId, int slot)
	{
		Sprite r = null;

		for (int i = 0; i < poolSprites.length; ++i)
		{
			if (poolSprites[i] != null && poolSprites[i].type == 9)
			{
				r = poolSprites[i];
				poolSprites[i] = null;
				r.clear();
				r.reset(templateId, slot);

				break;
			}
		}

		if (r == null)
		{
			r = new GhostSprite(templateId, slot);
		}

		return r;
	}
	
	/**
	 * Pooled sprites of type 4 are reused here.
	 */
	public static Sprite obtainFlashSprite(int templateId, int slot)
	{
		Sprite r = null;

		for (int i = 0; i < poolSprites.length; ++i)
		{
			if (poolSprites[i] != null && poolSprites[i].type == 4)
			{
				r = poolSprites[i];
				poolSprites[i] = null;
				r.clear();
				r.reset(templateId, slot);

				break;
			}
		}

		if (r == null)
		{
			r = new FlashSprite(templateId, slot);
		}

		return r;
	}
	
	/**
	 * Pooled sprites of type 5 are reused here.
	 */
	public static Sprite obtainJumpSprite(int templateId, int slot)
	{
		Sprite r = null;

		for (int i = 0; i < poolSprites.length; ++i)
		{
			if (poolSprites[i] != null && poolSprites[i].type == 5)
			{
				r = poolSprites[i];
				poolSprites[i] = null;
				r.clear();
				r.reset(templateId, slot);

				break;
			}
		}

		if (r == null)
		{
			r = new JumpSprite(templateId, slot);
		}

		return r;
	}
	
	/**
	 * Pooled sprites of type 6 are reused here.
	 */
	public static Sprite obtainDropSprite(int templateId, int slot)
	{
		Sprite r = null;

		for (int i = 0; i < poolSprites.length; ++i)
		{
			if (poolSprites[i] != null && poolSprites[i].type == 6)
			{
				r = poolSprites[i];
				poolSprites[i] = null;
				r.clear();
				r.reset(templateId, slot);

				break;
			}
		}

		if (r == null)
		{
			r = new DropSprite(templateId, slot);
		}

		return r;
	}
	
	/**
	 * Pooled sprites of type 7 are reused here.
	 */
	public static Sprite obtainRollSprite(int templateId, int slot)
	{
		Sprite r = null;

		for (int i = 0; i < poolSprites.length; ++i)
		{
			if (poolSprites[i] != null && poolSprites[i].type == 7)
			{
				r = poolSprites[i];
				poolSprites[i] = null;
				r.clear();
				r.reset(templateId, slot);

				break;
			}
		}

		if (r == null)
		{
			r = new RollSprite(templateId, slot);
		}

		return r;
	}
	
	/**
	 * Pooled sprites of type 8 are reused here.
	 */
	public static Sprite obtainFallSprite(int templateId, int slot)
	{
		Sprite r = null;

		for (int i = 0; i < poolSprites.length; ++i)
		{
			if (poolSprites[i] != null && poolSprites[i].type == 8)
			{
				r = poolSprites[i];
				poolSprites[i] = null;
				r.clear();
				r.reset(templateId, slot);

				break;
			}
		}

		if (r == null)
		{
			r = new FallSprite(templateId, slot);
		}

		return r;
	}
	
	protected static void logMessage(int type, String msg)
	{
		GameCanvas.log(type, msg);
	}
	
	public void onResume()
	{
		
	}
	
	public static void drawStatusScreen(Graphics g)
	{
		g.setColor(0x708AA1);
		// A clip far larger than the screen undoes any earlier clip, so the fill covers
		// everything; the label is picked by settings[0].
		g.setClip(0, 0, 1000, 500);

		g.fillRect(0, 0, GameCanvas.screenW, GameCanvas.screenH);

		g.setColor(255, 255, 255);

		g.drawString(GameCanvas.labels[GameCanvas.settings[0]], GameCanvas.screenW / 2, GameCanvas.screenH / 2, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Overwrites record 1 of the existing Audio store with settings[2] as one byte. If the store
	 * or record is missing, or any step fails, the store is created if needed and the byte is
	 * appended as a new record.
	 */
	public static void saveAudioSetting()
	{
		RecordStore out = null;

		try
		{
			out = RecordStore.openRecordStore("Audio", false);
			
			byte[] buf = {(byte)GameCanvas.settings[2]};
			
			System.out.println("Saved");
			
			out.setRecord(1, buf, 0, buf.length);
			out.closeRecordStore();
		}
		catch (Exception e)
		{
			try
			{
				if (out != null)
				{
					out.closeRecordStore();
				}
				
				out = RecordStore.openRecordStore("Audio", true);
				
				byte[] buf = {(byte)GameCanvas.settings[2]};
				
				out.addRecord(buf, 0, buf.length);
				out.closeRecordStore();

				System.out.println("Saved2");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	public static void loadAudioSetting()
	{
		RecordStore out = null;

		try
		{
			out = RecordStore.openRecordStore("Audio", false);
			
			byte[] buf = out.getRecord(1);
			
			// A stored 0 is read as the default 2, and any other byte is copied as is, so a stored
			// 1 gives settings[2] = 1.
			if (buf[0] == 0)
			{
				GameCanvas.settings[2] = 2;
			}
			else
			{
				GameCanvas.settings[2] = buf[0];
			}
			
			out.closeRecordStore();
			
			out = null;
			
			System.out.println("Load1");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			if (out != null)
			{
				try
				{
					out.closeRecordStore();
				}
				catch (RecordStoreNotOpenException ex)
				{
					ex.printStackTrace();
				}
				catch (RecordStoreException ex)
				{
					ex.printStackTrace();
				}
			}
			
			// When reading fails, the default 2 is applied and written to the store, creating it
			// when absent, so later loads find a record.
			GameCanvas.settings[2] = 2;
			
			try
			{
				out = RecordStore.openRecordStore("Audio", true);
				
				byte[] buf = {(byte)GameCanvas.settings[2]};
				
				out.addRecord(buf, 0, buf.length);
				out.closeRecordStore();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
