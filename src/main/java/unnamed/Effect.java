/*
 * Base for timed drawing effects read from a stream. readEffect reads a start frame and a one-byte
 * kind, builds the matching subclass (0 shape list, 1 point, 2 rectangle), and lets it read its
 * own fields. EffectTrack later calls chain with the effect shown before it, then calls draw every
 * frame.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public abstract class Effect {

    /**
     * Position and per-frame velocity; RectEffect treats these as fixed-point values with four
     * fractional bits.
     */
    public int startX;
    public int startY;
    public int dx;
    public int dy;
    public int startFrame;

    public Effect(int frame) {
        startFrame = frame;
    }

    /**
     * Returns null for an unknown kind, which is printed, or for any exception while reading.
     */
    public static Effect readEffect(DataInputStream dis) {
        try {
            int startFrame = dis.readInt();
            byte functionId = dis.readByte();
            Effect effect = null;

            switch (functionId) {
            case 0:
                effect = new ShapeListEffect(startFrame);
                break;
            case 1:
                effect = new PointEffect(startFrame);
                break;
            case 2:
                effect = new RectEffect(startFrame);
                break;
            default:
                System.out.println("functionId:" + functionId);
                break;
            }

            if (effect == null) {
                return null;
            }
            effect.read(dis);
            return effect;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    protected abstract void read(DataInputStream dis);

    protected abstract void draw(Graphics g, int currentFrame);

    public abstract void chain(Effect previous);
}
