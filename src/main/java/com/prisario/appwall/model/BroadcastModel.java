/*
 * Turns the system's package added, removed and changed broadcasts into calls on one
 * AppInstallObserver. startObserver has to run first: it sets the observer and registers this
 * receiver on the context given at construction. Added and removed report a single package, and
 * any other action asks for a full recheck.
 */
package com.prisario.appwall.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receives the package broadcasts and reports installs and removals to the observer.
 */
public class BroadcastModel extends BroadcastReceiver {
    private final Context mContext;
    private AppInstallObserver mObserver;

    public BroadcastModel(Context context) {
        mContext = context;
    }

    /**
     * Each call replaces the observer and registers again; the package scheme is required, because
     * these broadcasts carry package: URIs and without it the filter would not match them.
     */
    public void startObserver(AppInstallObserver observer) {
        mObserver = observer;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        mContext.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mObserver == null || intent.getData() == null) {
            return;
        }
        // The part after package:, which is the package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            mObserver.appStateChanged(packageName, true);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            mObserver.appStateChanged(packageName, false);
        } else {
            // A change says neither install nor removal, so the observer rechecks everything.
            mObserver.checkInstallState();
        }
    }

    public interface AppInstallObserver {
        void checkInstallState();

        void appStateChanged(String packageName, boolean install);
    }
}
