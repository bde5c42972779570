package GALSADEX;

/** Type 2. */
public class BounceSprite extends Sprite
{
	public BounceSprite(int a, int b)
	{
		super(a, b);
	}
}
