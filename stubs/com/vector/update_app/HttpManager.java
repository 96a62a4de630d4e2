// Replacement of the update-app library's HttpManager (library not served by any registry): the
// network calls UpdateAppManager makes, supplied by the app.
package com.vector.update_app;

import java.util.Map;

public interface HttpManager {

    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    interface Callback {

        void onResponse(String result);

        void onError(String error);
    }
}
