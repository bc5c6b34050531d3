package perf;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;

/**
 * Wraps SharedPreferences that load asynchronously; every put silently does nothing until the
 * executor task has set prefs.
 */
public final class PreferenceCache {
    public static final gd.a_2 logger = gd.a_2.d();
    public static PreferenceCache instance = null;

    /**
     * Volatile so a value set by the executor thread is seen by callers on other threads without
     * locking.
     */
    public volatile SharedPreferences prefs = null;
    public final ExecutorService executor;

    public PreferenceCache(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * Returns null instead of throwing when the default app has not been set up yet, letting
     * writers skip quietly.
     */
    public static Context getContext() {
        try {
            ra.f_2.d();
        } catch (IllegalStateException unused) {
            return null;
        }
        ra.f_2 app = ra.f_2.d();
        app.a();
        return app.a;
    }

    // The preferences are loaded on the executor, so they may still be missing right after this call.
    public synchronized void initPrefs(Context context) {
        // The null check guards against scheduling a second load while prefs is still unset; a
        // pending load can still be queued twice.
        if (this.prefs == null && context != null) {
            this.executor.execute(new pc.c_2(10, this, context));
        }
    }

    public void putLong(String key, long val) {
        // The first write after startup is usually dropped, because initPrefs only schedules the
        // load and prefs is still null here.
        if (this.prefs == null) {
            initPrefs(getContext());
            if (this.prefs == null) {
                return;
            }
        }
        this.prefs.edit().putLong(key, val).apply();
    }

    public void putString(String key, String val) {
        if (this.prefs == null) {
            initPrefs(getContext());
            if (this.prefs == null) {
                return;
            }
        }
        // A null value removes the key rather than storing null, so a later read sees it as
        // absent.
        if (val == null) {
            this.prefs.edit().remove(key).apply();
        } else {
            this.prefs.edit().putString(key, val).apply();
        }
    }

    public void putBoolean(String key, boolean val) {
        if (this.prefs == null) {
            initPrefs(getContext());
            if (this.prefs == null) {
                return;
            }
        }
        this.prefs.edit().putBoolean(key, val).apply();
    }

    public void putDouble(String key, double val) {
        if (this.prefs == null) {
            initPrefs(getContext());
            if (this.prefs == null) {
                return;
            }
        }
        // Doubles are stored as their raw long bits.
        this.prefs.edit().putLong(key, Double.doubleToRawLongBits(val)).apply();
    }
}
