/*
 * Receives a response's status code and headers, its body data chunks and a finish event through
 * three callbacks.
 */
package net.melsatia;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

public interface ResponseListener {
    void onFinish(DefaultFinishEvent finish);

    void onDataReceived(int index, int length, ByteArray data);

    void onResponseCode(int code, Map<String, List<String>> headers);
}
