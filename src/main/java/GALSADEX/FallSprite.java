/*
 * Sprite kind that Sprite.create obtains through GameLayer for template id 8.
 */
package GALSADEX;

/** Type 8. */
public class FallSprite extends Sprite
{
	public FallSprite(int templateId, int slot)
	{
		super(templateId, slot);
	}
}
