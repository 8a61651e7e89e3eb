/*
 * Runs on the dispatcher's executor and passes the task to the dispatcher's listener. It holds the
 * dispatcher's lock throughout, so cancel cannot clear the listener between the null check and the
 * call.
 */
package app.tasks;

public final class ResultNotifier implements Runnable {
    public final LockedListenerDispatcher dispatcher;
    public final Task                     task;
    
    public ResultNotifier(final LockedListenerDispatcher dispatcher, final Task task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }
    
    @Override
    public final void run() {
        synchronized(LockedListenerDispatcher.getLock(dispatcher)) {
            if(LockedListenerDispatcher.getListener(dispatcher) != null) {
                LockedListenerDispatcher.getListener(dispatcher).onComplete(task);
            }
        }
    }
}
