package GALSADEX;

/** Type 4. */
public class FlashSprite extends Sprite
{
	public FlashSprite(int a, int b)
	{
		super(a, b);
	}
}
