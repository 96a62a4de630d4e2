// Replacement of the update-app library's UpdateCallback: turns the update URL's reply into an
// UpdateAppBean and is told when it offers a new version.
package com.vector.update_app;

public abstract class UpdateCallback {

    protected abstract UpdateAppBean parseJson(String json);

    protected abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);
}
