package GALSADEX;

/**
 * A sprite of GameLayer's slots and pool. Its kinds are the subclasses, each with a type code
 * (PlainSprite 1 to GhostSprite 9), and a template id names the type code of its kind.
 */
public abstract class Sprite
{
	public int type, group, subgroup, frame, posX, posY;

	public Sprite parent;

	protected Sprite(int templateId, int slot)
	{
		reset(templateId, slot);
	}

	public void clear()
	{
		group = 0;
		subgroup = 0;
		frame = 0;
		posX = 0;
		posY = 0;
		parent = null;
	}

	/**
	 * The template id is the type code; the slot is kept by GameLayer's arrays.
	 */
	public void reset(int templateId, int slot)
	{
		type = templateId;
	}

	/**
	 * A pooled sprite of the template's type is reused; null for an id that names no type.
	 */
	public static Sprite create(int templateId, int slot)
	{
		switch (templateId)
		{
			case 1:
				return GameLayer.obtainPlainSprite(templateId, slot);
			case 2:
				return GameLayer.obtainBounceSprite(templateId, slot);
			case 3:
				return GameLayer.obtainAnimSprite(templateId, slot);
			case 4:
				return GameLayer.obtainFlashSprite(templateId, slot);
			case 5:
				return GameLayer.obtainJumpSprite(templateId, slot);
			case 6:
				return GameLayer.obtainDropSprite(templateId, slot);
			case 7:
				return GameLayer.obtainRollSprite(templateId, slot);
			case 8:
				return GameLayer.obtainFallSprite(templateId, slot);
			case 9:
				return GameLayer.obtainGhostSprite(templateId, slot);
		}

		return null;
	}
}
