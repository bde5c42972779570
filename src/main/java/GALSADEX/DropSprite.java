/*
 * Sprite kind that Sprite.create obtains through GameLayer for template id 6.
 */
package GALSADEX;

/** Type 6. */
public class DropSprite extends Sprite
{
	public DropSprite(int templateId, int slot)
	{
		super(templateId, slot);
	}
}
