/*
 * List effect that reads a signed count of shapes and then an anchor point, and draws every shape
 * offset by that anchor each frame. A count of -1 reads no shapes here; chain then takes the
 * shapes of the effect shown before it.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

final class ShapeListEffect extends ListEffect {

    public ShapeListEffect(int frame) {
        super(frame);
    }

    public final void read(DataInputStream dis) {
        try {
            type = dis.readByte();
            for (int idx = 0; idx < type; idx++) {
                children.addElement(new Shape(dis));
            }
            startX = dis.readInt();
            startY = dis.readInt();
        } catch (Exception ex) {
        }
    }

    public final void draw(Graphics g, int frame) {
        for (int idx = 0; idx < children.size(); idx++) {
            ((Shape) children.elementAt(idx)).paint(g, startX, startY);
        }
    }
}
