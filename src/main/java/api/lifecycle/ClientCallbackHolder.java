package api.lifecycle;

import app.tasks.TaskCompletionSource;

/**
 * Pairs an API key with the TaskCompletionSource that is notified for it.
 */
public final class ClientCallbackHolder {

  /**
   * Created once per holder, so each key is paired with its own completion source.
   */
  public final TaskCompletionSource callbacks = new TaskCompletionSource();
  public final ApiKey client;

  public ClientCallbackHolder(ApiKey client) {
    this.client = client;
  }

  public final ApiKey getClient() {
    return client;
  }

  public final TaskCompletionSource getCallbacks() {
    return callbacks;
  }
}
