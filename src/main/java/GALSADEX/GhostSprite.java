/*
 * Sprite kind that Sprite.create obtains through GameLayer for template id 9.
 */
package GALSADEX;

/** Type 9. */
public class GhostSprite extends Sprite
{
	public GhostSprite(int templateId, int slot)
	{
		super(templateId, slot);
	}
}
