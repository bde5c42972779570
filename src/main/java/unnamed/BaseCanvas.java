package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Full-screen canvas that runs the game loop on a thread of its own, about 60 ms a frame. Keys
 * pressed between two frames reach update as one mask: 0x10 fire or 5, 0x100 the left soft key,
 * 0x200 the right soft key, 0x1 up and 0x2 down for the menus, and 0x8000 any other key.
 */
public abstract class BaseCanvas extends Canvas implements GameContext, Runnable {

	private static BaseCanvas instance = null;

	private static volatile boolean running = false;

	private int pressed = 0;

	protected BaseCanvas() {
		setFullScreenMode(true);
		instance = this;
	}

	public static int getScreenWidth() {
		return instance.getWidth();
	}

	/**
	 * Ends the loop after the frame it is in.
	 */
	public static void shutdown() {
		running = false;
	}

	public void start() {
		running = true;
		new Thread(this).start();
	}

	public void run() {
		init();
		while (running) {
			long begin = System.currentTimeMillis();
			int keys;
			synchronized (this) {
				keys = pressed;
				pressed = 0;
			}
			update(keys);
			repaint();
			serviceRepaints();
			long rest = 60 - (System.currentTimeMillis() - begin);
			if (rest > 0) {
				try {
					Thread.sleep(rest);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	protected abstract void init();

	protected abstract void update(int keys);

	protected void keyPressed(int keyCode) {
		int mask = 0x8000;
		if (keyCode == -6) {
			mask = 0x100;
		} else if (keyCode == -7) {
			mask = 0x200;
		} else if (keyCode == KEY_NUM5) {
			mask = 0x10;
		} else {
			try {
				switch (getGameAction(keyCode)) {
				case FIRE:
					mask = 0x10;
					break;
				case UP:
					mask = 0x1;
					break;
				case DOWN:
					mask = 0x2;
					break;
				}
			} catch (IllegalArgumentException e) {
			}
		}
		synchronized (this) {
			pressed |= mask;
		}
	}
}
