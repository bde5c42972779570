package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A coloured rectangle of a ShapeListEffect, placed relative to the effect's position.
 */
final class Shape {

    private int x;
    private int y;
    private int width;
    private int height;
    private int color;

    /**
     * Five ints: x, y, width, height, color.
     */
    public Shape(DataInputStream dis) throws IOException {
        x = dis.readInt();
        y = dis.readInt();
        width = dis.readInt();
        height = dis.readInt();
        color = dis.readInt();
    }

    /**
     * originX and originY are fixed-point values with 4 fractional bits, as in RectEffect.
     */
    public final void paint(Graphics g, int originX, int originY) {
        g.setColor(color);
        g.fillRect((originX >> 4) + x, (originY >> 4) + y, width, height);
    }
}
