package GALSADEX;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageUtil;

/**
 * One region of an image recorded by GameLayer.addDrawCommand, drawn once the layer has rendered.
 */
final class DrawCommand
{
	private Image image;

	private int dx, dy, sx, sy, width, height, mirror, rotation;

	int depth;

	void draw(Image image, int dx, int dy, int sx, int sy, int width, int height, int anchor, int mirror, int rotation, int depth)
	{
		this.image = image;
		this.dx = dx;
		this.dy = dy;
		this.sx = sx;
		this.sy = sy;
		this.width = width;
		this.height = height;
		this.mirror = mirror;
		this.rotation = rotation;
		this.depth = depth;
	}

	/**
	 * The position is already anchored and scrolled, so the anchor is not kept; mirror and rotation 1 become drawFlipped's
	 * mirror (0x2000) and rotate (0x1000) bits.
	 */
	void paint(Graphics g)
	{
		ImageUtil.drawFlipped(g, dx, dy, image, sx, sy, width, height, (mirror != 0 ? 0x2000 : 0) | (rotation == 1 ? 0x1000 : 0));
	}
}
