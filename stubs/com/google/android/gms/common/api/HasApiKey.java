// Stand-in for the platform-services HasApiKey, written from this project's callers.
package com.google.android.gms.common.api;

import api.lifecycle.ApiKey;

/** Something that stands for one API with its options. */
public interface HasApiKey<O extends Api.ApiOptions> {
    ApiKey<O> getApiKey();
}
