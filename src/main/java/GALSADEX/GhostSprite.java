package GALSADEX;

/** Type 9. */
public class GhostSprite extends Sprite
{
	public GhostSprite(int a, int b)
	{
		super(a, b);
	}
}
