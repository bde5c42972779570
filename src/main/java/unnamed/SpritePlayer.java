/*
 * Plays one action of a SpriteSheet using its own tick and entry index. Each paint sets the action
 * and loop mode on the sheet and draws the current entry through paintPart. It then advances its
 * counters with the same wrap-or-hold rule as Sequence.paint, asking the sheet for the entry count
 * and whether the tick has reached the duration.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpritePlayer {

    private SpriteSheet sprite;
    private int frameTick;
    private byte frameIndex;
    private byte action;
    private short flags;
    private boolean loop;

    public SpritePlayer(SpriteSheet sprite, byte action, boolean loop, short flags) {
        this.sprite = sprite;
        this.action = action;
        this.flags = flags;
        this.loop = loop;
    }

    public final void paint(Graphics g, int screenWidth, int screenHeight) {
        sprite.setAction(action);
        sprite.setLoop(loop);
        // The two int arguments are passed to the sheet as the drawing position.
        sprite.paintPart(g, action, frameIndex, screenWidth, screenHeight, flags);
        frameTick++;
        if (sprite.isFrameDone(frameTick)) {
            frameIndex++;
            if (frameIndex >= sprite.getFrameCount()) {
                if (loop) {
                    frameTick = 0;
                    frameIndex = 0;
                } else {
                    frameIndex = (byte) (sprite.getFrameCount() - 1);
                }
                return;
            }
            frameTick = 0;
        }
    }
}
