/*
 * Sends request tasks asynchronously; each task supplies its request and listener, runs itself and
 * returns a Future.
 */
package net.melsatia;

import anet.channel.request.Request;

import java.util.concurrent.Future;

public interface RequestSender {
    Future send(RequestTask task);

    interface RequestTask {
        Future execute(Request request, ResponseListener defaultListener);

        Request getRequest();

        ResponseListener getListener();
    }
}
