/*
 * Runnable that starts a request. It builds the task's inner Executor with first argument 0 and
 * the context's request and listener, then calls execute with that same request and listener.
 */
package app.request.task;

public class RequestStarter implements Runnable {

    public final RequestTask request;

    public RequestStarter(RequestTask task) {
        request = task;
    }

    @Override
    public void run() {
        request.new Executor(0, request.context.request.getRequest(), request.context.listener)
                .execute(request.context.request.getRequest(), request.context.listener);
    }
}
