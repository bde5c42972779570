package unnamed;

import java.util.Vector;

/**
 * Effect with a vector of child shapes; type holds the child count read from the stream.
 */
abstract class ListEffect extends Effect {

    protected Vector children = new Vector();
    protected byte type;

    public ListEffect(int frame) {
        super(frame);
    }

    public final void chain(Effect previous) {
        // A count of -1 reuses the children of the preceding list effect
        if (previous != null && (previous instanceof ListEffect) && type == -1) {
            // Shares the same Vector rather than a copy.
            children = ((ListEffect) previous).children;
        }
    }
}
