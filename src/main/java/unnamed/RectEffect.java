/*
 * Fills a rectangle whose two corners each move at their own constant velocity. read loads both
 * corners, both velocities and a colour, and draw places each corner from the frames elapsed since
 * startFrame; chain does nothing, so earlier effects are ignored.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

final class RectEffect extends Effect {

    private int endX;
    private int endY;
    private int endDx;
    private int endDy;
    private int color;

    public RectEffect(int frame) {
        super(frame);
    }

    public final void read(DataInputStream dis) {
        try {
            startX = dis.readInt();
            startY = dis.readInt();
            endX = dis.readInt();
            endY = dis.readInt();
            dx = dis.readInt();
            dy = dis.readInt();
            endDx = dis.readInt();
            endDy = dis.readInt();
            color = dis.readInt();
        } catch (Exception ex) {
        }
    }

    public final void draw(Graphics g, int frame) {
        // For example, startX 160, dx 8 and 10 elapsed frames give (160 + 80) >> 4 = 15 pixels.
        int elapsed = frame - startFrame;
        // Coordinates are fixed-point values with 4 fractional bits
        int curX = (startX + dx * elapsed) >> 4;
        int curY = (startY + dy * elapsed) >> 4;
        int curEndX = (endX + endDx * elapsed) >> 4;
        int curEndY = (endY + endDy * elapsed) >> 4;

        // A rectangle of zero width or height is skipped. Otherwise the smaller coordinate of each
        // pair becomes the origin, so the corners may cross each other.
        if (curEndX == curX || curEndY == curY) {
            return;
        }
        g.setColor(color);
        g.fillRect(
                curEndX > curX ? curX : curEndX,
                curEndY > curY ? curY : curEndY,
                Math.abs(curEndX - curX),
                Math.abs(curEndY - curY));
    }

    public final void chain(Effect previous) {
    }
}
