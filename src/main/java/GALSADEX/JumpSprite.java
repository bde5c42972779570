package GALSADEX;

/** Type 5. */
public class JumpSprite extends Sprite
{
	public JumpSprite(int a, int b)
	{
		super(a, b);
	}
}
