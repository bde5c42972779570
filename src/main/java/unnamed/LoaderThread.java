package unnamed;

/**
 * Runs the order request off the UI thread. Success saves and moves to state 3; failure stores a
 * message and moves to state 4.
 */
final class LoaderThread extends Thread {

    private final ActivationScreen owner;

    LoaderThread(ActivationScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        if (owner.requestOrder()) {
            owner.saveState();
            owner.setState(3);
        } else {
            int rc = owner.getStatus();
            String msg = ActivationScreen.resolveMessage(owner, rc);
            owner.resultMessage = msg;
            owner.setState(4);
        }
        // The worker is cleared only after the state is set; the soft keys then show row 3 on the
        // left and nothing on the right.
        owner.clearWorker((Thread) null);
        ScreenManager.setSoftKeyState(3, 0);
    }
}
