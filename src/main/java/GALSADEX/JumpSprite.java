/*
 * Sprite kind that Sprite.create obtains through GameLayer for template id 5.
 */
package GALSADEX;

/** Type 5. */
public class JumpSprite extends Sprite
{
	public JumpSprite(int templateId, int slot)
	{
		super(templateId, slot);
	}
}
