/*
 * Plays a list of effects in order against a frame counter. read loads them all, and paint
 * activates the next effect when the frame equals its start frame, links it to the effect it
 * replaces, and keeps drawing whichever effect is active.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EffectTrack {

    private Vector effects;
    private int cursor;
    private Effect current;

    public EffectTrack() {
        effects = new Vector();
        cursor = 0;
        current = null;
    }

    public final void read(DataInputStream dis) {
        try {
            int effectCount = dis.readInt();
            for (int idx = 0; idx < effectCount; idx++) {
                // An int before each effect record is read and discarded.
                dis.readInt();
                Effect effect = Effect.readEffect(dis);
                effects.addElement(effect);
            }
        } catch (Exception ex) {
        }
    }

    public final void paint(Graphics g, int currentFrame, int state) {
        // At most one effect is activated per call, and none while state is 1; activation needs an
        // exact match, so paint must see a frame equal to startFrame.
        if (cursor < effects.size() && state != 1) {
            Effect effect = (Effect) effects.elementAt(cursor);
            if (currentFrame == effect.startFrame) {
                cursor++;
                effect.chain(current);
                current = effect;
            }
        }
        if (current != null) {
            current.draw(g, currentFrame);
        }
    }
}
