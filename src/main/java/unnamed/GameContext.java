package unnamed;

/**
 * What the main loop hands to the modules it runs; BaseCanvas passes itself.
 */
public interface GameContext {
}
