package app.update;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import app.util.DebugLog;

/**
 * Install status listener; only the finished-download status acts, and every other status is
 * ignored.
 */
public final class AppDownloadListener implements InstallStateUpdatedListener {
    @Override // InstallStateUpdatedListener
    public final void onStateUpdate(InstallState downloadStatus) {
        // Status 11 marks a finished download.
        if (downloadStatus.installStatus() == InstallStatus.DOWNLOADED) {
            AppUpdateManager updateManager = AppUpdateHolder.updateManager;
            // The holder field may still be unset, so a finished download then only logs.
            if (updateManager != null) {
                updateManager.completeUpdate();
            }
            DebugLog.INSTANCE.log(AppUpdateHolder.class, "App donwloaded successfully");
        }
    }
}
