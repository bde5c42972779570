/*
 * Loads an image plus a .dat file describing frame rectangles, parts and action sequences, and
 * paints them. readData reads three counted sections in order: rectangles of four shorts each,
 * parts that receive the rectangle table, and one Sequence per action that receives the parts.
 * Without a data file it builds one whole-image rectangle, one part and one default sequence.
 * setAction picks the active sequence and restarts it whenever the action changes, and paint and
 * the queries route to that sequence.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {

    private byte action;
    private byte lastAction;
    private byte actionCount;
    private Sequence[] sequences;
    private byte partCount;
    private Frame[] parts;
    private byte frameCount;
    private short[][] frameRects;
    protected Image image;

    public SpriteSheet(String resName) {
        action = 0;
        lastAction = 0;
        try {
            image = Image.createImage(resName + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // readData treats a null stream as a missing data file and falls back to a one-frame
        // default.
        readData(GALSADEX.Launcher.getResourceAsStream(getClass(), resName + ".dat"));
    }

    public final void setAction(byte action) {
        // Actions at or above actionCount fall back to 0.
        if (action >= actionCount) {
            action = 0;
        }
        this.action = action;
        // Switching to a different action restarts its sequence at entry 0 and unpauses it.
        // Repeating the same action leaves it running, so SpritePlayer's call on every paint does
        // not restart it.
        if (lastAction != this.action) {
            lastAction = this.action;
            sequences[this.action].reset((byte)0);
            sequences[this.action].resume(false);
        }
    }

    public final void setLoop(boolean loop) {
        sequences[action].setLoop(loop);
    }

    private void readData(InputStream dataStream) {
        if (dataStream != null) {
            try {
                // Each count is a single byte from the stream, read just before its section, so
                // the sections must appear in this order.
                frameCount = (byte) dataStream.read();
                frameRects = new short[frameCount][4];
                for (int idx = 0; idx < frameCount; idx++) {
                    for (int row = 0; row < 4; row++) {
                        frameRects[idx][row] = ImageUtil.readShort(dataStream);
                    }
                }
                partCount = (byte) dataStream.read();
                parts = new Frame[partCount];
                for (int idx = 0; idx < partCount; idx++) {
                    parts[idx] = new Frame(this, this);
                    parts[idx].read(dataStream);
                    parts[idx].setFrameRects(frameRects);
                }
                actionCount = (byte) dataStream.read();
                sequences = new Sequence[actionCount];
                for (int idx = 0; idx < actionCount; idx++) {
                    sequences[idx] = new Sequence(this, this);
                    sequences[idx].read(dataStream);
                    sequences[idx].setParts(parts);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            } finally {
                try {
                    dataStream.close();
                } catch (Exception ex) {
                }
            }
        } else {
            try {
                frameCount = 1;
                frameRects = new short[frameCount][4];
                for (int idx = 0; idx < frameCount; idx++) {
                    frameRects[idx][0] = 0;
                    frameRects[idx][1] = 0;
                    // The fallback rectangle spans the whole image, with its width and height in
                    // the last two slots.
                    frameRects[idx][2] = (short) image.getWidth();
                    frameRects[idx][3] = (short) image.getHeight();
                }
                partCount = 1;
                parts = new Frame[partCount];
                for (int idx = 0; idx < partCount; idx++) {
                    parts[idx] = new Frame(this, this);
                    parts[idx].read(dataStream);
                    parts[idx].setFrameRects(frameRects);
                }
                actionCount = 1;
                sequences = new Sequence[actionCount];
                for (int idx = 0; idx < actionCount; idx++) {
                    sequences[idx] = new Sequence(this, this);
                    sequences[idx].setDefault();
                    sequences[idx].setParts(parts);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void paint(Graphics g, byte frameId, int x, int y,
                            boolean freeze, short flags) {
        // Always switches to action 0 with looping on, then lets that sequence draw and advance
        // its own timer.
        setAction((byte) 0);
        setLoop(true);
        sequences[action].paint(g, x, y, flags);
    }

    public final void paintPart(Graphics g, byte seqId, byte frameId, int x,
                                 int y, short flags) {
        // Draws entry frameId of sequence seqId directly, without changing the active action or
        // any timer.
        sequences[seqId].paintFrame(g, frameId, x, y, flags);
    }

    public final int getFrameCount() {
        // Both queries read the active action's sequence, so setAction must come first, as
        // SpritePlayer does.
        return sequences[action].getEntryCount();
    }

    public final boolean isFrameDone(int frameTick) {
        return sequences[action].isEntryDone(frameTick);
    }
}
