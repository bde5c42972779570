/*
 * Sprite kind that Sprite.create obtains through GameLayer for template id 2.
 */
package GALSADEX;

/** Type 2. */
public class BounceSprite extends Sprite
{
	public BounceSprite(int templateId, int slot)
	{
		super(templateId, slot);
	}
}
