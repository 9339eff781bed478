// Stand-in (written for this project) for com.pgyersdk.update.UpdateManagerListener, the answer
// of the update check (see PgyUpdateManager).
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public abstract class UpdateManagerListener {

    /**
     * @param result {"code":"0","data":{"versionName":…,"releaseNote":…,"downloadURL":…}}
     */
    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    /**
     * 打开下载地址
     */
    public static void startDownloadTask(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
