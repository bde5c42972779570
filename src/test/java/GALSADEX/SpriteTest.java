/*
 * Exercises GameLayer's sprite slots and pool and its draw commands: allocation into the first
 * free slot, reuse of released sprites, cloning, the group-one search, and depth-ordered,
 * anchored, scrolled and mirrored drawing.
 */
package GALSADEX;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class SpriteTest
{
	@Before
	public void emptySlots() throws Exception
	{
		Host.start();
		// Both arrays are emptied, so every test starts with slot 0 free and nothing pooled.
		Arrays.fill(GameLayer.activeSprites, null);
		Arrays.fill(GameLayer.poolSprites, null);
	}

	@Test
	public void allocGivesTheTemplatesTypeInTheFirstFreeSlotAndReusesReleasedOnesCleared()
	{
		Sprite anim = GameLayer.allocSprite(3);
		Sprite plain = GameLayer.allocSprite(1);

		assertTrue(anim instanceof AnimSprite);
		assertEquals(3, anim.type);
		assertSame(anim, GameLayer.activeSprites[0]);
		assertSame(plain, GameLayer.activeSprites[1]);
		// An id with no type gives null and leaves slot 2 empty.
		assertNull(GameLayer.allocSprite(42));
		assertNull(GameLayer.activeSprites[2]);

		anim.group = 1;
		anim.posX = 7;
		GameLayer.releaseSprite(anim);
		assertNull(GameLayer.activeSprites[0]);
		assertSame(anim, GameLayer.poolSprites[0]);

		// A new GhostSprite takes the freed slot 0; released again, it leaves the slot for the
		// pooled AnimSprite.
		assertTrue(GameLayer.allocSprite(9) instanceof GhostSprite);
		GameLayer.releaseSprite(GameLayer.activeSprites[0]);
		Sprite again = GameLayer.allocSprite(3);
		assertSame(anim, again);
		assertSame(again, GameLayer.activeSprites[0]);
		// Reuse clears the sprite: the posX set to 7 earlier reads 0 again.
		assertEquals(0, again.posX);
		assertNull(GameLayer.poolSprites[0]);
	}

	@Test
	public void cloneSpriteTakesTheNextFreeSlotAfterItsParentWithItsPosition()
	{
		GameLayer layer = GameLayer.createScene(32, null);
		GameLayer.allocSprite(1);
		Sprite parent = GameLayer.allocSprite(2);
		parent.posX = 10;
		parent.posY = 20;
		// The array's first entry, 5, gives a JumpSprite and its second, 7, the frame; slot 2 is
		// the first free one after the parent's slot 1.
		Sprite clone = layer.cloneSprite(parent, new int[] {5, 7});

		assertTrue(clone instanceof JumpSprite);
		assertSame(clone, GameLayer.activeSprites[2]);
		assertEquals(7, clone.frame);
		assertEquals(10, clone.posX);
		assertEquals(20, clone.posY);
		assertSame(parent, clone.parent);
	}

	@Test
	public void findGroupOneIndexGivesTheFirstGroupOneSlotAfterReleasesToo()
	{
		GameLayer layer = GameLayer.createScene(32, null);
		GameLayer.allocSprite(1);
		Sprite first = GameLayer.allocSprite(1);
		Sprite second = GameLayer.allocSprite(1);
		first.group = 1;
		second.group = 1;

		assertEquals(1, layer.findGroupOneIndex());
		// Releasing slot 1's sprite moves the answer to slot 2; with none left in group 1 it
		// becomes -1.
		GameLayer.releaseSprite(first);
		assertEquals(2, layer.findGroupOneIndex());
		GameLayer.releaseSprite(second);
		assertEquals(-1, layer.findGroupOneIndex());
	}

	@Test
	public void drawFramesCommandsReachTheCanvasAnchoredScrolledMirroredAndByDepth()
	{
		// A 4 by 2 sheet, red on its left half and blue on its right.
		Image sheet = Image.createImage(4, 2);
		Graphics g = sheet.getGraphics();
		g.setColor(0xFF0000);
		g.fillRect(0, 0, 2, 2);
		g.setColor(0x0000FF);
		g.fillRect(2, 0, 2, 2);
		int[][] frames = {{0, 0, 0, 4, 2, 1, 0}, {0, 0, 0, 2, 2, 0, 0}};
		GameLayer layer = GameLayer.createScene(32, null);
		GameLayer.scrollX0 = 10;
		GameLayer.scrollY0 = 5;

		// Right-aligned (anchor bit 0) and scrolled (0x4), mirrored, depth 1: x 50 - 4 - 1 - 10.
		layer.drawFrames(new Image[] {sheet}, frames, 0, 0x5, 50, 65, 1, 0, 1);
		// Red over the first pixel of that place, but at depth 0: drawn first, so covered.
		layer.drawFrames(new Image[] {sheet}, frames, 1, 0, 35, 60, 0, 0, 0);
		// Past the layer's depth: never drawn.
		layer.drawFrames(new Image[] {sheet}, frames, 1, 0, 100, 100, 0, 0, 4);
		// A new mutable image is white, so white at 100, 100 shows that the depth-4 command was
		// not drawn.
		Image screen = Image.createImage(240, 320);
		GameCanvas.renderLayer(layer, screen.getGraphics());

		assertEquals(0x0000FF, Host.pixel(screen, 35, 60));
		assertEquals(0x0000FF, Host.pixel(screen, 36, 61));
		assertEquals(0xFF0000, Host.pixel(screen, 37, 60));
		assertEquals(0xFFFFFF, Host.pixel(screen, 100, 100));
		assertEquals(0, layer.commandCount);
	}
}
