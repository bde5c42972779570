/*
 * Plays one animation action from a table of entries, each a part index and a duration in ticks,
 * read as byte pairs. paint draws the current entry's part and then advances a tick counter. When
 * the duration is reached it moves to the next entry, and at the end either wraps or holds the
 * last entry. paintFrame draws a chosen entry without touching the timers. SpriteSheet builds one
 * Sequence per action and supplies the shared parts.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

final class Sequence {

    private byte entryCount;
    private byte entryIndex;
    private short frameTimer;
    private byte[][] frameTable;
    private Frame[] parts;
    private boolean loop;
    private boolean paused;

    public Sequence(SpriteSheet sheet, SpriteSheet player) {
        frameTimer = 0;
        entryIndex = 0;
        loop = true;
    }

    public final void setLoop(boolean loop) {
        this.loop = loop;
    }

    public final void reset(byte frameId) {
        if (0 < entryCount) {
            frameTimer = 0;
            entryIndex = 0;
        }
    }

    public final void read(InputStream dataStream) {
        try {
            entryCount = (byte) dataStream.read();
            frameTable = new byte[entryCount][2];
            for (int idx = 0; idx < entryCount; idx++) {
                for (int row = 0; row < 2; row++) {
                    frameTable[idx][row] = (byte) dataStream.read();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A single entry showing part 0 for 100 ticks, used when the sheet has no data file.
     */
    public final void setDefault() {
        entryCount = 1;
        frameTable = new byte[entryCount][2];
        for (int idx = 0; idx < entryCount; idx++) {
            frameTable[idx][0] = 0;
            frameTable[idx][1] = 100;
        }
    }

    public final void setParts(Frame[] parts) {
        this.parts = parts;
    }

    public final void resume(boolean freeze) {
        paused = false;
    }

    public final void paint(Graphics g, int x, int y, short flags) {
        if (entryCount == 0) {
            return;
        }
        // The entry is drawn before the timer advances, so a change of entry shows on the next
        // call.
        byte partIndex = frameTable[entryIndex][0];
        parts[partIndex].paint(g, x, y, flags);
        // While paused, the current entry keeps being drawn but time does not advance.
        if (paused) {
            return;
        }
        frameTimer++;
        // With durations {3, 5} and loop off, entry 0 is drawn on three calls and then entry 1 on
        // five. After that, entryIndex overruns and is put back to 1 on every call, so the last
        // entry holds.
        if (frameTimer >= frameTable[entryIndex][1]) {
            entryIndex++;
            if (entryIndex >= entryCount) {
                if (loop) {
                    frameTimer = 0;
                    entryIndex = 0;
                } else {
                    entryIndex = (byte)(entryCount - 1);
                }
                return;
            }
            frameTimer = 0;
        }
    }

    public final void paintFrame(Graphics g, byte frameId, int x, int y, short flags) {
        // frameId is an entry index; an index at or past entryCount draws nothing.
        if (frameId < entryCount) {
            byte partIndex = frameTable[frameId][0];
            parts[partIndex].paint(g, x, y, flags);
        }
    }

    public final int getEntryCount() {
        return entryCount;
    }

    /**
     * Judged against the duration of the entry entryIndex points to, not one chosen by the
     * caller.
     */
    public final boolean isEntryDone(int currentFrame) {
        if (currentFrame >= frameTable[entryIndex][1]) {
            return true;
        }
        return false;
    }
}
