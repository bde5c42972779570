package GALSADEX;

/** Type 6. */
public class DropSprite extends Sprite
{
	public DropSprite(int a, int b)
	{
		super(a, b);
	}
}
