/*
 * Runs on the dispatcher's executor and calls its cancel listener while holding the dispatcher's
 * lock, so a concurrent cancel either happens first or waits for the call to end.
 */
package app.tasks;

public final class CancelNotifier implements Runnable {
    public final CancelDispatcher owner;
    
    public CancelNotifier(final CancelDispatcher owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        synchronized(CancelDispatcher.getLock(owner)) {
            if(CancelDispatcher.getListener(owner) != null) {
                CancelDispatcher.getListener(owner).onCanceled();
            }
        }
    }
}
