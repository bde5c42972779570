package unnamed;

/**
 * Base of the modules the main loop drives; state is the module's own step.
 */
public abstract class GameModule {

	protected int state;
}
