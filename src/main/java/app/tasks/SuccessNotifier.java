/*
 * Passes the task's result to the owner's success listener if one is still set. It holds the
 * owner's lock for the check and the call, so the listener cannot change between the two.
 */
package app.tasks;

public final class SuccessNotifier implements Runnable {
    public final CancelableSuccessListener owner;
    public final Task                      task;
    
    public SuccessNotifier(final CancelableSuccessListener owner, final Task task) {
        this.owner = owner;
        this.task = task;
    }
    
    @Override
    public final void run() {
        synchronized(CancelableSuccessListener.getLock(owner)) {
            if(CancelableSuccessListener.getListener(owner) != null) {
                CancelableSuccessListener.getListener(owner).onSuccess(task.getResult());
            }
        }
    }
}
