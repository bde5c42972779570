package GALSADEX;

/** Type 1. */
public class PlainSprite extends Sprite
{
	public PlainSprite(int a, int b)
	{
		super(a, b);
	}
}
