package GALSADEX;

/** Type 7. */
public class RollSprite extends Sprite
{
	public RollSprite(int a, int b)
	{
		super(a, b);
	}
}
