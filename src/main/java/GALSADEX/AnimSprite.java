package GALSADEX;

/** Type 3. */
public class AnimSprite extends Sprite
{
	public AnimSprite(int a, int b)
	{
		super(a, b);
	}
}
