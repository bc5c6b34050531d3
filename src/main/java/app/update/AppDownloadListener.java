package app.update;

import unnamed.DebugLog;

/**
 * Install status listener; only the finished-download status acts, and every other status is
 * ignored.
 */
public final class AppDownloadListener implements ga.a_2 {
    @Override // ga.a_2
    public final void a(ea.b_2 downloadStatus) {
        // Status 11 marks a finished download.
        if (downloadStatus.c() == 11) {
            ca.b_2 updateManager = AppUpdateHolder.updateManager;
            // The holder field may still be unset, so a finished download then only logs.
            if (updateManager != null) {
                updateManager.b();
            }
            DebugLog.log(AppUpdateHolder.class, "App donwloaded successfully");
        }
    }
}
