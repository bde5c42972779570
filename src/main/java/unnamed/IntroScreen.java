/*
 * Runs the startup sequence as a three-stage state machine: stage 0 prefetches MIDI music and
 * waits 62 updates, stage 1 shows a sound prompt and waits for a choice key, and stage 2 plays a
 * three-phase animation. update advances every timer by 16 per call and returns a code to
 * ScreenManager, and paint draws whatever stage and phase update left. load must run before
 * either, and unload releases the images and the player.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class IntroScreen {

    private Image logoImage;
    private Image starImage;
    private Image soundImage;
    private Image[] images;
    private String[] imagePaths;
    /**
     * Grows by 16 per update in phase 2; update returns 3 once it passes 2000, that is on the
     * 126th update (16 × 126 = 2016).
     */
    private int fadeTimer;
    private int stage;
    private Player music;
    private boolean musicPending;
    private int phase;
    /**
     * Grows by 16 per update in phase 0; it passes 100 on the 7th update (112), ending that phase.
     */
    private int slideTimer;
    private boolean blink;
    /**
     * Per-slot countdowns for phase 1, starting at 1500, 1000 and 2000; paint picks each slot's
     * look from its value.
     */
    private int[] itemTimers;
    /**
     * Image index shown in each slot once it settles: left slot images[2], middle images[0], right
     * images[1].
     */
    private int[] itemOrder;
    /**
     * Prefetch fires while this still holds 62; stage 1 starts when it reaches 0.
     */
    private int prefetchCountdown;

    public IntroScreen() {
        blink = false;
        imagePaths = new String[] {
            "/standard/cmcc.png", "/standard/sp.png", "/standard/cp.png", "/standard/bg.png",
            "/standard/des0.png", "/standard/des1.png", "/standard/roll0.png", "/standard/roll1.png",
            "/standard/roll2.png"
        };
        itemTimers = new int[3];
        itemOrder = new int[] { 2, 0, 1 };
        prefetchCountdown = 62;
    }

    protected final void load() {
        images = new Image[imagePaths.length];
        // Both soft keys at state 0 show nothing during the intro's opening.
        ScreenManager.setSoftKeyState(0, 0);
        // Any failure is printed and stops the remaining loads in this block; music can stay null,
        // and it is checked before every use.
        try {
            logoImage = Image.createImage("/standard/gamelogo.png");
            soundImage = Image.createImage("/standard/sound.png");
            starImage = Image.createImage("/standard/star.png");
            for (int i = 0; i < images.length; i++) {
                images[i] = Image.createImage(imagePaths[i]);
            }
            music = Manager.createPlayer(GALSADEX.Launcher.getResourceAsStream(
                    Runtime.getRuntime().getClass(), "/standard/sound.mid"), "audio/midi");
            music.realize();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        slideTimer = 0;
        phase = 0;
        itemTimers[0] = 1500;
        itemTimers[1] = 1000;
        itemTimers[2] = 2000;
        fadeTimer = 0;
        stage = 0;
    }

    protected final void unload() {
        logoImage = null;
        soundImage = null;
        starImage = null;
        for (int i = 0; i < images.length; i++) {
            images[i] = null;
        }
        images = null;
        imagePaths = null;
        if (music != null) {
            music.close();
        }
        music = null;
    }

    protected final void paint(Graphics g, int screenWidth, int screenHeight) {
        int centerX = screenWidth / 2;
        int centerY = screenHeight / 2;
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // Stages 0 and 1 break out of this switch and go on to draw the logo and star row below;
        // stage 2 returns from inside it.
        switch (stage) {
        case 0:
            break;

        case 1:
            // The prompt sits just above the 17-pixel soft-key strip.
            g.drawImage(soundImage, centerX, screenHeight - 17, Graphics.HCENTER | Graphics.BOTTOM);
            break;

        case 2:
            g.drawImage(images[3], centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
            switch (phase) {
            case 0:
            {
                // slide rises by one per update, moving the three images down 5 pixels a step;
                // phase 0 ends before slide passes 6, so the drop stays within 30 pixels.
                int slide = slideTimer / 16;
                g.drawImage(images[0], centerX - 52,
                    centerY + slide * 5, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(images[4], centerX,
                    centerY + slide * 5, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(images[5], screenWidth / 2 + 52,
                    centerY + slide * 5, Graphics.HCENTER | Graphics.VCENTER);
                return;
            }

            case 1:
            case 2:
                // The three slots sit 52 pixels apart: idx - 1 gives offsets of -52, 0 and +52
                // from the centre.
                for (int idx = 0; idx < 3; idx++) {
                    // Above 800 the slot alternates images 6 and 7 each update through blink; from
                    // 201 to 800 it shows image 8 only on blink updates, so it flickers; at 200
                    // and below the settled image drops into place.
                    if (itemTimers[idx] > 800) {
                        if (blink) {
                            g.drawImage(images[6], centerX + 52 * (idx - 1),
                                centerY - 9, Graphics.HCENTER | Graphics.VCENTER);
                        } else {
                            g.drawImage(images[7], centerX + 52 * (idx - 1),
                                centerY - 9, Graphics.HCENTER | Graphics.VCENTER);
                        }
                    } else if (itemTimers[idx] > 200) {
                        if (blink) {
                            g.drawImage(images[8], centerX + 52 * (idx - 1),
                                centerY - 9, Graphics.HCENTER | Graphics.VCENTER);
                        }
                    } else {
                        // dy is (timer / 16) × 2, except -2 when timer / 16 is 2: for example 188
                        // gives 22, 44 gives -2, 28 gives 2 and 12 gives 0, so the image falls,
                        // rises 2 pixels once, then settles.
                        int dy;
                        if (itemTimers[idx] / 16 == 2) {
                            dy = -2;
                        } else {
                            dy = itemTimers[idx] / 16 << 1;
                        }
                        g.drawImage(images[itemOrder[idx]],
                            screenWidth / 2 + 52 * (idx - 1),
                            centerY - 7 + dy, Graphics.HCENTER | Graphics.VCENTER);
                    }
                }
                return;
                
            default:
                return;
            }

        default:
            return;
        }

        // Reached only for stages 0 and 1: the logo sits above the centre and images[0] starts 100
        // pixels to its left.
        g.drawImage(logoImage, centerX, centerY - 10, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawImage(images[0], centerX - 100, centerY, Graphics.LEFT | Graphics.TOP);
        for (int idx = 0; idx < 5; idx++) {
            // Each 25×20 cell is clipped, and the star image is drawn 25 pixels left of the cell,
            // so every cell shows the image's columns 25 to 49.
            g.setClip(centerX + (idx - 1) * 25 - 12, centerY + 10, 25, 20);
            if (idx < 0) {
                g.drawImage(starImage, centerX + (idx - 1) * 25 - 12,
                    centerY + 10, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(starImage, centerX + (idx - 2) * 25 - 12,
                    centerY + 10, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    /**
     * Returns 1 or 2 once, when the sound choice is made; 3 when the sequence ends; otherwise 0.
     */
    protected final int update(int keyMask) {
        switch (stage) {
        case 0:
            // Prefetch runs only on the first stage-0 update, while the countdown still holds its
            // starting 62.
            if (prefetchCountdown == 62 && music != null) {
                try {
                    music.prefetch();
                } catch (MediaException ex) {
                    ex.printStackTrace();
                }
            }
            prefetchCountdown--;
            if (prefetchCountdown == 0) {
                stage = 1;
                // After 62 updates the prompt appears, with soft-key strip 1 on the left and strip
                // 2 on the right.
                ScreenManager.setSoftKeyState(1, 2);
            }
            break;

        case 1:
            // Bit 0x100 or 0x10 turns sound on and returns 1; bit 0x200 turns sound off and
            // returns 2. The 0x100/0x10 test runs first, so it wins when both are set.
            if ((keyMask & 0x100) != 0 || (keyMask & 0x10) != 0) {
                musicPending = true;
                stage = 2;
                ScreenManager.setSoftKeyState(0, 0);
                return 1;
            }
            if ((keyMask & 0x200) != 0) {
                musicPending = false;
                stage = 2;
                ScreenManager.setSoftKeyState(0, 0);
                return 2;
            }
            break;

        case 2:
            switch (phase) {
            case 0:
                slideTimer += 16;
                if (slideTimer > 100) {
                    // Pending music starts only once, as phase 1 begins.
                    if (musicPending && music != null) {
                        try {
                            music.start();
                        } catch (MediaException ex) {
                            ex.printStackTrace();
                        }
                        musicPending = false;
                    }
                    phase = 1;
                }
                break;

            case 1:
                // A timer that steps below zero (1500 reaches -4 on update 94) is clamped to 0 on
                // the next update. total first reaches zero on update 125, when 2000 hits exactly
                // 0 and the other two are already clamped.
                int total = 0;
                for (int idx = 0; idx < 3; idx++) {
                    if (itemTimers[idx] > 0) {
                        itemTimers[idx] -= 16;
                    } else {
                        itemTimers[idx] = 0;
                    }
                    total += itemTimers[idx];
                }
                blink = !blink;
                if (total == 0) {
                    phase = 2;
                }
                break;

            case 2:
                fadeTimer += 16;
                if (fadeTimer > 2000) {
                    return 3;
                }
                break;
            }
            break;
        }
        return 0;
    }
}
