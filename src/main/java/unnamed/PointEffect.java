package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

final class PointEffect extends Effect {

    private int color;

    public PointEffect(int frame) {
        super(frame);
    }

    /**
     * Five ints: the start point, its velocity, then the color. Read errors are swallowed.
     */
    public final void read(DataInputStream dis) {
        try {
            startX = dis.readInt();
            startY = dis.readInt();
            dx = dis.readInt();
            dy = dis.readInt();
            color = dis.readInt();
        } catch (Exception ex) {
        }
    }

    public final void draw(Graphics g, int frame) {
        int elapsed = frame - startFrame;
        // Fixed-point with 4 fractional bits, as in RectEffect.
        g.setColor(color);
        g.fillRect((startX + dx * elapsed) >> 4, (startY + dy * elapsed) >> 4, 1, 1);
    }

    /**
     * A point takes nothing from the preceding effect.
     */
    public final void chain(Effect previous) {
    }
}
