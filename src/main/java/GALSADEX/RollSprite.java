/*
 * Sprite kind that Sprite.create obtains through GameLayer for template id 7.
 */
package GALSADEX;

/** Type 7. */
public class RollSprite extends Sprite
{
	public RollSprite(int templateId, int slot)
	{
		super(templateId, slot);
	}
}
