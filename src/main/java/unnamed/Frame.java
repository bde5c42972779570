package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * One part of a SpriteSheet: a list of pieces, each a frame rectangle of the sheet's image drawn
 * at an offset.
 */
final class Frame {

    private SpriteSheet sheet;
    private byte[] rectIndex;
    private short[] offsetX;
    private short[] offsetY;
    private short[][] frameRects;

    public Frame(SpriteSheet sheet, SpriteSheet player) {
        this.sheet = sheet;
    }

    /**
     * Layout: a piece count byte, then per piece a rectangle index byte and x, y as little-endian
     * shorts. A null stream gives one piece, rectangle 0 at (0, 0).
     */
    public final void read(InputStream dataStream) {
        try {
            int count = (dataStream == null) ? 1 : (byte) dataStream.read();
            rectIndex = new byte[count];
            offsetX = new short[count];
            offsetY = new short[count];
            for (int idx = 0; dataStream != null && idx < count; idx++) {
                rectIndex[idx] = (byte) dataStream.read();
                offsetX[idx] = ImageUtil.readShort(dataStream);
                offsetY[idx] = ImageUtil.readShort(dataStream);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void setFrameRects(short[][] frameRects) {
        this.frameRects = frameRects;
    }

    public final void paint(Graphics g, int x, int y, short flags) {
        for (int idx = 0; idx < rectIndex.length; idx++) {
            short[] rect = frameRects[rectIndex[idx]];
            ImageUtil.drawFlipped(g, x + offsetX[idx], y + offsetY[idx], sheet.image,
                    rect[0], rect[1], rect[2], rect[3], flags);
        }
    }
}
