package GALSADEX;

import javax.microedition.lcdui.Graphics;

import unnamed.BaseCanvas;
import unnamed.ResourcePaths;
import unnamed.ScreenManager;
import unnamed.SoundPlayer;
import unnamed.SpriteSheet;

/**
 * The program's loop: the intro, the activation, the scenes that GameLayer makes, and the exit
 * prompt. While paused, the status screen stands over all of them until a key.
 */
public class GameCanvas extends BaseCanvas
{
	public static int screenW,
					  screenH,
					  baseY,
					  panelHeight = 320;

	/**
	 * 0: the language, the index of the loading texts and the labels; 2: sound, 1 on, 2 off.
	 */
	public static int[] settings = new int[3];

	public static String[] labels = {
		"暂停，请按任意键继续",
		"Pause, appuyez sur une touche",
		"Pausa, premere un tasto",
		"Pause, eine Taste drücken",
		"Pausa, pulse una tecla",
		"Pausa, prima uma tecla"
	};

	static final int INTRO = 0,
					 ACTIVATION = 1,
					 SCENES = 2,
					 EXIT = 3;

	private static final String[] MAIN_MENU = {"Help", "Sound", "Exit"};

	private static final String[] SOUND_MENU = {"Sound on", "Sound off"};

	private static final String HELP = "Up, down: move|Fire, 5, left soft key: choose|Right soft key: back";

	/**
	 * The keys of the frame being run.
	 */
	static int keys;

	int mode = INTRO;

	GameLayer layer;

	int sceneId;

	/**
	 * Set from a scene change until the new layer has made its init; the loading screen shows.
	 */
	private boolean loading = false;

	private boolean fromEmpty;

	SoundPlayer sound;

	private GALSADEX_2 midlet;

	public void setMidlet(GALSADEX_2 midlet)
	{
		this.midlet = midlet;
	}

	public void pause()
	{
		GameLayer.paused = true;
		sound.suspend();
	}

	public static void log(int type, String msg)
	{
		System.out.println(msg);
	}

	protected void init()
	{
		String locale = System.getProperty("microedition.locale");
		String[] languages = {"zh", "fr", "it", "de", "es", "pt"};

		for (int i = 0; locale != null && i < languages.length; ++i)
		{
			if (locale.startsWith(languages[i]))
			{
				settings[0] = i;
			}
		}

		GameLayer.loadAudioSetting();
		screenW = getWidth();
		screenH = getHeight();
		ScreenManager.setScreenSize(screenW, screenH);
		baseY = (screenH - panelHeight) / 2;
		GameLayer.activeSprites = new Sprite[128];
		GameLayer.overlay = new SpriteSheet(ResourcePaths.paths[3]);
		sound = new SoundPlayer();
		sound.initialize(this, 1);
		sound.loadPlayers(new String[] {"/standard/sound.mid"}, new int[] {1});
		layer = GameLayer.createScene(32, null);
		sceneId = 32;
		layer.init();
	}

	protected void update(int keys)
	{
		GameCanvas.keys = keys;
		GameLayer.tickCount++;
		sound.tick();

		if (GameLayer.paused)
		{
			if (keys != 0)
			{
				GameLayer.paused = false;
				layer.onResume();
				sound.resume();
			}

			return;
		}

		int r;

		switch (mode)
		{
			case INTRO:
				r = ScreenManager.updateIntro(keys);

				if (r == 1 || r == 2)
				{
					settings[2] = r;
					GameLayer.saveAudioSetting();
				}
				else if (r == 3)
				{
					mode = ACTIVATION;
				}

				break;

			case ACTIVATION:
				r = ScreenManager.updateLoading(keys);

				if (r == 2)
				{
					mode = SCENES;
					setScene(12, MAIN_MENU);
				}
				else if (r == 1)
				{
					mode = EXIT;
				}

				break;

			case EXIT:
				if (ScreenManager.updateMenu(keys) != 2)
				{
					GALSADEX_2.exit();
				}

				break;

			default:
				updateScene(keys);
		}
	}

	private void updateScene(int keys)
	{
		if (loading)
		{
			layer.init();
			loading = false;

			if (sceneId == 12 && settings[2] == 1)
			{
				sound.play(0, -1);
			}

			return;
		}

		layer.update();

		int choice = (layer instanceof MenuLayer) ? ((MenuLayer) layer).chosen : -1;

		if (sceneId == 12)
		{
			if (choice == 0)
			{
				setScene(4, HELP);
			}
			else if (choice == 1)
			{
				setScene(20, SOUND_MENU);
			}
			else if (choice == 2)
			{
				mode = EXIT;
			}
		}
		else if ((keys & 0x200) != 0)
		{
			setScene(12, MAIN_MENU);
		}
		else if (choice != -1)
		{
			((MenuLayer) layer).chosen = -1;
			settings[2] = choice + 1;
			GameLayer.saveAudioSetting();

			if (choice == 0)
			{
				sound.play(0, -1);
			}
			else
			{
				sound.stopAll();
			}
		}
	}

	/**
	 * Keeps the old scene's last frame as the loading screen's background, stops and releases the
	 * old layer, and makes the new one, whose init runs on the next frame.
	 */
	private void setScene(int id, Object data)
	{
		fromEmpty = (sceneId == 32);

		if (!fromEmpty)
		{
			renderLayer(layer, GameLayer.background.getGraphics());
		}

		layer.stop();
		layer.release();
		layer = GameLayer.createScene(id, data);
		sceneId = id;
		loading = true;
	}

	/**
	 * The layer's render, then its draw commands depth by depth; the next frame starts with none.
	 */
	static void renderLayer(GameLayer layer, Graphics g)
	{
		layer.render(g);

		for (int d = 0; d < layer.depth; ++d)
		{
			for (int i = 0; i < layer.commandCount; ++i)
			{
				if (layer.commands[i].depth == d)
				{
					layer.commands[i].paint(g);
				}
			}
		}

		layer.commandCount = 0;
	}

	public void paint(Graphics g)
	{
		if (GameLayer.paused)
		{
			GameLayer.drawStatusScreen(g);

			return;
		}

		switch (mode)
		{
			case INTRO:
				ScreenManager.paintIntro(g);

				break;

			case ACTIVATION:
				ScreenManager.paintLoading(g);

				break;

			case EXIT:
				ScreenManager.paintAbout(g);

				break;

			default:
				if (!loading)
				{
					renderLayer(layer, g);
				}
				else
				{
					if (fromEmpty)
					{
						GameLayer.drawBlackScreen(g);
					}
					else
					{
						GameLayer.drawBackground(g);
					}

					GameLayer.drawRingSpinner(g, baseY + panelHeight / 2, 40);
				}
		}
	}
}
