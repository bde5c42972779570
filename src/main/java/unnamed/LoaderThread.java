/*
 * Runs requestOrder for the owner on its own thread. Success saves state and sets state 3; failure
 * stores the resolved status message and sets state 4. Both paths then clear the owner's worker
 * and show left soft-key strip 3.
 */
package unnamed;

final class LoaderThread extends Thread {

    private final AspireActivation owner;

    LoaderThread(AspireActivation owner) {
        this.owner = owner;
    }

    public final void run() {
        if (owner.requestOrder()) {
            AspireActivation.saveState();
            AspireActivation.setState(owner, 3);
        } else {
            String rc = AspireActivation.getStatus(owner);
            String msg = AspireActivation.resolveMessage(owner, rc);
            AspireActivation.setMessage(owner, msg);
            AspireActivation.setState(owner, 4);
        }
        AspireActivation.clearWorker(owner, null);
        ScreenManager.setSoftKeyState(3, 0);
    }
}
