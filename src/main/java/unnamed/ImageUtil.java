package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ImageUtil {
	// combinations of the flag bits read by drawFlipped
	// (0x1000: rotate, 0x2000: mirror, 0x4000: flip).
	public static final short flipFlags[] = 
			{0, 0x4000, 0x2000, 0x6000, 
		 0x5000, 0x7000, 0x1000, 0x3000 };
	// read a little-endian short from the next two bytes in the input stream. 
	public static short readShort(InputStream in) {
		short data = 0x0000;
		final short t[] = new short[2];
		try {
			t[0] = (short) in.read();
			t[1] = (short) in.read();
			data = (short) ((t[1] << 8) + t[0]);
		} catch (Exception e) {
			// unlikely to happen if on consistent data.
			e.printStackTrace();
		}
		return data;
	}

	// draw a clipped image region with the transform given by the flag bits.
	public static void drawFlipped(Graphics g, int x, int y, Image src, 
			int srcX, int srcY, int srcWidth, int srcHeight, int flipFlags) {
		final int imageWidth = src.getWidth();
		final int imageHeight = src.getHeight();
		if (srcX >= imageWidth || srcY >= imageHeight) {
			return;
		}
		int flip = Sprite.TRANS_NONE;
		if ((flipFlags & (1<<12)) != 0) { // rotated.
			flip = Sprite.TRANS_ROT270;
			if ((flipFlags & (1<<13)) != 0) {
				flip = Sprite.TRANS_MIRROR_ROT90;
			}
			if ((flipFlags & (1<<14)) != 0) {
				flip ^= 2;
			}
		} else {
			if ((flipFlags & (1<<13)) != 0) { // mirror.
				flip = Sprite.TRANS_MIRROR;
			}
			if ((flipFlags & (1<<14)) != 0) { // vertical flip.
				flip |= 1;
			}
		}
		// clip source width and height if necessary.
		if (srcX + srcWidth > imageWidth) {
			srcWidth = imageWidth - srcX;
		}
		if (srcY + srcHeight > imageHeight) {
			srcHeight = imageHeight - srcY;
		}
		g.drawRegion(src, srcX, srcY, 
				srcWidth, srcHeight,
				flip, x, y, 0);
	}
}
