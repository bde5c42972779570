/*
 * Builds sprite resources once per class and checks how SpriteSheet, SpritePlayer and EffectTrack
 * turn them into pixels. sheets() writes a 40x10 strip of four coloured 10x10 cells as two PNGs
 * plus a binary cells.dat of frames, parts and timed actions. Each test paints into a 100x100
 * image and samples pixels with Host.pixel: the first steps action 0 by repeated paint calls and
 * action 1 through a looping and a holding player, the second draws a sheet with no data file, and
 * the third feeds a serialized effect track and checks one pixel per frame.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import GALSADEX.Host;

public class SheetTest
{
	private static final int RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF, YELLOW = 0xFFFF00;

	/**
	 * Writes /cells.png (four 10x10 cells: red, green, blue, yellow), the same as /plain.png, and
	 * /cells.dat: a frame a cell; part 0 red, part 1 green with blue beside it, part 2 yellow;
	 * action 0 shows part 0 twice as long as part 1, action 1 parts 2, 0, 1.
	 */
	@BeforeClass
	public static void sheets() throws Exception
	{
		Host.start();
		// Writes into the root of the test classpath so the sheets load by the names /cells and
		// /plain.
		File root = new File(SheetTest.class.getResource("/").toURI());
		java.awt.image.BufferedImage png = new java.awt.image.BufferedImage(40, 10, java.awt.image.BufferedImage.TYPE_INT_RGB);
		int[] colors = {RED, GREEN, BLUE, YELLOW};
		for (int x = 0; x < 40; ++x)
		{
			for (int y = 0; y < 10; ++y)
			{
				png.setRGB(x, y, colors[x / 10]);
			}
		}
		ImageIO.write(png, "png", new File(root, "cells.png"));
		ImageIO.write(png, "png", new File(root, "plain.png"));
		FileOutputStream dat = new FileOutputStream(new File(root, "cells.dat"));
		dat.write(4);
		for (int i = 0; i < 4; ++i)
		{
			dat.write(new byte[] {(byte) (i * 10), 0, 0, 0, 10, 0, 10, 0});
		}
		dat.write(new byte[] {3, 1, 0, 0, 0, 0, 0, 2, 1, 0, 0, 0, 0, 2, 10, 0, 0, 0, 1, 3, 0, 0, 0, 0});
		dat.write(new byte[] {2, 2, 0, 2, 1, 1, 3, 2, 1, 0, 1, 1, 1});
		dat.close();
	}

	@Test
	public void aSheetAnimatesItsActionsThroughPaintAndAPlayer()
	{
		SpriteSheet sheet = new SpriteSheet("/cells");
		Image screen = Image.createImage(100, 100);
		Graphics g = screen.getGraphics();
		int[] seen = new int[4];
		for (int i = 0; i < 4; ++i)
		{
			// Each paint call advances action 0 one step; since part 0 lasts twice as long as part
			// 1, four calls read red, red, green, then red as the action wraps.
			sheet.paint(g, (byte) 0, 0, 0, true, (short) 0);
			seen[i] = Host.pixel(screen, 5, 5);
		}
		assertArrayEquals(new int[] {RED, RED, GREEN, RED}, seen);
		// Pixel (15, 5) still holds the blue drawn by the third paint, part 1, because part 0
		// afterwards covers only x 0 to 9.
		assertEquals(BLUE, Host.pixel(screen, 15, 5));

		SpritePlayer looping = new SpritePlayer(sheet, (byte) 1, true, (short) 0);
		SpritePlayer holding = new SpritePlayer(sheet, (byte) 1, false, (short) 0);
		int[] loops = new int[4], holds = new int[4];
		for (int i = 0; i < 4; ++i)
		{
			looping.paint(g, 50, 50);
			loops[i] = Host.pixel(screen, 55, 55);
			holding.paint(g, 50, 70);
			holds[i] = Host.pixel(screen, 55, 75);
		}
		// Action 1 runs parts 2, 0, 1: the looping player wraps back to yellow on its fourth
		// paint, while the holding player stays on its last part, green.
		assertArrayEquals(new int[] {YELLOW, RED, GREEN, YELLOW}, loops);
		assertArrayEquals(new int[] {YELLOW, RED, GREEN, GREEN}, holds);
	}

	@Test
	public void aSheetWithoutDataDrawsItsWholeImage()
	{
		SpriteSheet sheet = new SpriteSheet("/plain");
		Image screen = Image.createImage(100, 100);
		sheet.paint(screen.getGraphics(), (byte) 0, 20, 30, true, (short) 0);

		assertEquals(RED, Host.pixel(screen, 25, 35));
		assertEquals(YELLOW, Host.pixel(screen, 55, 35));
		// The whole 40-pixel strip is drawn from x 20, so x 55 falls in the yellow cell and x 61
		// lies past its end, still the new image's white.
		assertEquals(0xFFFFFF, Host.pixel(screen, 61, 35));
	}

	@Test
	public void anEffectTrackPlaysShapesPointsAndRectanglesFrameByFrame() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(4);
		// frame 0: a shape list of one red 4x5 shape at (2, 3) from (10, 20)
		writeInts(out, new int[] {0, 0});
		out.writeByte(0);
		out.writeByte(1);
		// Positions are stored times 16: 160 and 320 give (10, 20), so the red 4x5 shape at offset
		// (2, 3) covers pixel (12, 23) in frame 0.
		writeInts(out, new int[] {2, 3, 4, 5, RED, 160, 320});
		// frame 2: the previous shapes (-1) from (30, 40)
		writeInts(out, new int[] {2, 2});
		out.writeByte(0);
		out.writeByte(-1);
		// 480 and 640 over 16 give (30, 40), so frame 2 reads red at (32, 43); frame 1 has no
		// entry and the test expects red at (15, 27), the far corner of the frame-0 shape.
		writeInts(out, new int[] {480, 640});
		// frame 3: a blue point from (5, 6), one pixel right a frame
		writeInts(out, new int[] {3, 3});
		out.writeByte(1);
		// 80 and 96 over 16 give the start (5, 6) and 16 a step of one pixel a frame, so frame 4
		// reads blue at (6, 6).
		writeInts(out, new int[] {80, 96, 16, 0, BLUE});
		// frame 5: a green rectangle from (0, 0) to (3, 2)
		writeInts(out, new int[] {5, 5});
		out.writeByte(2);
		// 48 and 32 over 16 give the far corner (3, 2), so pixel (2, 1) lies inside the green
		// rectangle.
		writeInts(out, new int[] {0, 0, 48, 32, 0, 0, 0, 0, GREEN});
		EffectTrack track = new EffectTrack();
		track.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

		int[][] expected = {{12, 23, RED}, {15, 27, RED}, {32, 43, RED}, {5, 6, BLUE}, {6, 6, BLUE}, {2, 1, GREEN}};
		for (int frame = 0; frame < expected.length; ++frame)
		{
			Image screen = Image.createImage(100, 100);
			// A fresh image per frame keeps pixels left by earlier frames from passing the check.
			track.paint(screen.getGraphics(), frame, 0);
			assertEquals("frame " + frame, expected[frame][2], Host.pixel(screen, expected[frame][0], expected[frame][1]));
		}
	}

	private static void writeInts(DataOutputStream out, int[] values) throws Exception
	{
		for (int i = 0; i < values.length; ++i)
		{
			out.writeInt(values[i]);
		}
	}
}
