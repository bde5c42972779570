/*
 * Sprite kind that Sprite.create obtains through GameLayer for template id 4.
 */
package GALSADEX;

/** Type 4. */
public class FlashSprite extends Sprite
{
	public FlashSprite(int templateId, int slot)
	{
		super(templateId, slot);
	}
}
