/*
 * Runs an HttpRequest in one of three ways: synchronously with execute, asynchronously with send
 * using a Handler and listener, or as a prepared Connection.
 */
package app.network.api;

import android.os.Handler;

import anetwork.channel.aidl.Connection;

import java.util.concurrent.Future;

public interface RequestExecutor {
    HttpResponse execute(HttpRequest request, Object context);

    Future<HttpResponse> send(HttpRequest request, Object context, Handler handler, Result listener);

    Connection prepare(HttpRequest request, Object context);
}
