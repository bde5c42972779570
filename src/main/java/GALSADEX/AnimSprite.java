/*
 * Sprite kind that Sprite.create obtains through GameLayer for template id 3.
 */
package GALSADEX;

/** Type 3. */
public class AnimSprite extends Sprite
{
	public AnimSprite(int templateId, int slot)
	{
		super(templateId, slot);
	}
}
