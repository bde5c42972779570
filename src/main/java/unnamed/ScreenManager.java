/*
 * Static host for the screens around the game: the intro, the activation loader and a menu screen
 * with an about page. Each update method creates and loads its screen on its first call, forwards
 * the key mask, and drops the screen and the shared images when the screen returns its finish code
 * (3 for the intro, 2 for the loader). The paint methods draw the background, then the screen,
 * then the soft-key strip, and draw nothing once their screen is gone. Layout uses the size stored
 * by setScreenSize.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public abstract class ScreenManager {

    private static int screenWidth;
    private static int screenHeight;
    private static Image softKeyImage;
    private static Image lastImage;
    /**
     * For each side, the 17-pixel band of soft.png to show: state n shows image rows (n - 1) × 17
     * to n × 17, and state 0 shows nothing.
     */
    private static int[] softKeyOffsets = new int[2];
    private static Font font;
    private static int lineSpacing;
    private static IntroScreen intro;
    private static AspireActivation loader;
    private static boolean linkRequested = false;

    public static void markLinkRequested() {
        linkRequested = true;
    }

    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public static void setSoftKeyState(int leftState, int rightState) {
        softKeyOffsets[0] = leftState;
        softKeyOffsets[1] = rightState;
    }

    private static void loadResources() {
        try {
            softKeyImage = Image.createImage("/standard/soft.png");
            lastImage = Image.createImage("/standard/last.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Also sets the line step used by drawCenteredLines, which is 0 until this runs.
        lineSpacing = 25;
    }

    private static void drawBackground(Graphics g) {
        g.setFont(font);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (lastImage != null) {
            g.drawImage(lastImage, screenWidth / 2, screenHeight / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    private static void drawSoftKeys(Graphics g) {
        if (softKeyImage != null) {
            // The clip keeps only the bottom 17 pixels. An image drawn with its top at
            // screenHeight - n × 17 therefore exposes only its nth band, and state 0 lands fully
            // below the clip. The full clip is restored afterwards.
            g.setClip(0, screenHeight - 17, screenWidth, 17);
            g.drawImage(softKeyImage, 0, screenHeight - softKeyOffsets[0] * 17,
                    Graphics.LEFT | Graphics.TOP);
            g.drawImage(softKeyImage, screenWidth,
                    screenHeight - softKeyOffsets[1] * 17,
                    Graphics.RIGHT | Graphics.TOP);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
    }

    private static void releaseResources() {
        softKeyImage = null;
        lastImage = null;
    }

    /**
     * The intro's result is passed through, so the caller sees 1 or 2 for the sound choice and 3
     * on the update that disposes the intro. A later call starts a fresh intro.
     */
    public static int updateIntro(int keyMask) {
        if (intro == null) {
            intro = new IntroScreen();
            intro.load();
            loadResources();
        }
        int result;
        if ((result = intro.update(keyMask)) == 3) {
            intro.unload();
            intro = null;
            releaseResources();
        }
        return result;
    }

    public static void paintIntro(Graphics g) {
        if (intro != null) {
            drawBackground(g);
            intro.paint(g, screenWidth, screenHeight);
            drawSoftKeys(g);
        }
    }

    /**
     * The loader is created and reset on its first call and disposed on the update where handleKey
     * returns 2, which is passed through to the caller.
     */
    public static int updateLoading(int keyMask) {
        if (loader == null) {
            loader = new AspireActivation();
            loader.resetState();
            loadResources();
        }
        int result;
        if ((result = loader.handleKey(keyMask)) == 2) {
            loader.resetFields();
            loader = null;
            releaseResources();
        }
        return result;
    }

    public static void paintLoading(Graphics g) {
        if (loader != null) {
            drawBackground(g);
            loader.paint(g, screenWidth, screenHeight);
            drawSoftKeys(g);
        }
    }

    /**
     * Reloads the images whenever they were released and shows soft-key strips 3 and 4. Bit 0x100
     * or 0x10 flags the link and returns 1, bit 0x200 returns 0, and any other input returns 2.
     * Both exits release the images.
     */
    public static int updateMenu(int keyMask) {
        if (softKeyImage == null) {
            loadResources();
        }
        setSoftKeyState(3, 4);
        if ((keyMask & 0x100) != 0 || (keyMask & 0x10) != 0) {
            linkRequested = true;
            releaseResources();
            return 1;
        }
        if ((keyMask & 0x200) != 0) {
            releaseResources();
            return 0;
        }
        return 2;
    }

    public static void paintAbout(Graphics g) {
        drawBackground(g);
        drawCenteredLines(g, "更多精彩游戏|尽在游戏频道||wap.mobilegames.example");
        drawSoftKeys(g);
    }

    public static void openLink(MIDlet midlet) {
        // Acts only after updateMenu or markLinkRequested has set the flag. Nothing here clears
        // it, so every later call makes the request again. A failure is printed.
        if (linkRequested) {
            try {
                midlet.platformRequest(
                    "http://go.i139.cn/gcomm1/portal/spchannel.do?url=http://gamepie.i139.cn/wap/s.do?j=3channel");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
    }

    /**
     * Splits text on '|' and draws each piece centred, lineSpacing apart, starting three spacings
     * above the screen centre. For example, with a height of 320 the lines fall at 85, 110, 135
     * and so on. Text without '|' draws one line.
     */
    public static void drawCenteredLines(Graphics g, String text) {
        g.setColor(0xFFFFFF);
        String remaining = text;
        String line = null;
        int idx = 0;
        int centerX = screenWidth >> 1;
        int startY = (screenHeight >> 1) - 3 * lineSpacing;

        while (remaining.indexOf("|") != -1) {
            int pos;
            // A leading '|' yields an empty line that still uses a row, so "a||b" puts b two rows
            // below a.
            if ((pos = remaining.indexOf("|")) == 0) {
                line = "";
                remaining = remaining.substring(1);
            } else {
                line = remaining.substring(0, pos);
                remaining = remaining.substring(pos + "|".length());
            }
            g.drawString(line, centerX, startY + idx * lineSpacing,
                    Graphics.HCENTER | Graphics.TOP);
            idx++;
        }
        g.drawString(remaining, centerX, startY + idx * lineSpacing,
                Graphics.HCENTER | Graphics.TOP);
    }
}
