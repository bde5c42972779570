package GALSADEX;

/** Type 8. */
public class FallSprite extends Sprite
{
	public FallSprite(int a, int b)
	{
		super(a, b);
	}
}
