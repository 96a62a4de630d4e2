// Replacement of the update-app library's UpdateAppManager: asks the update URL through the app's
// HttpManager and shows the offered version in a dialog whose button opens the apk URL.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

public class UpdateAppManager {

    private final Builder builder;
    private UpdateAppBean bean;

    private UpdateAppManager(Builder builder) {
        this.builder = builder;
    }

    public void checkNewApp(final UpdateCallback callback) {
        HttpManager.Callback reply = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                bean = callback.parseJson(result);
                if (bean != null && "Yes".equalsIgnoreCase(bean.getUpdate())) {
                    callback.hasNewApp(bean, UpdateAppManager.this);
                }
            }

            // Errors are dropped, and a reply that offers no update calls nothing; the library's
            // callback also has noNewApp, onBefore and onAfter for those cases, which this stub's
            // UpdateCallback lacks.
            @Override
            public void onError(String error) {
            }
        };
        if (builder.post) {
            builder.httpManager.asyncPost(builder.updateUrl, builder.params, reply);
        } else {
            builder.httpManager.asyncGet(builder.updateUrl, builder.params, reply);
        }
    }

    public void showDialogFragment() {
        final Activity activity = builder.activity;
        // A plain AlertDialog with fixed English texts stands in for the library's own update
        // dialog fragment.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("New version " + bean.getNewVersion())
                .setMessage(bean.getUpdateLog())
                .setCancelable(!bean.isConstraint())
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getApkFileUrl())));
                    }
                });
        if (!bean.isConstraint()) {
            dialog.setNegativeButton("Later", null);
        }
        dialog.show();
    }

    public static class Builder {

        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private Map<String, String> params;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        // The apk is opened by the system (ACTION_VIEW), so there is no download dialog to hide.
        public Builder hideDialogOnDownloading(boolean hide) {
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
