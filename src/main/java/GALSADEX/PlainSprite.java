/*
 * Sprite kind that Sprite.create obtains through GameLayer for template id 1.
 */
package GALSADEX;

/** Type 1. */
public class PlainSprite extends Sprite
{
	public PlainSprite(int templateId, int slot)
	{
		super(templateId, slot);
	}
}
