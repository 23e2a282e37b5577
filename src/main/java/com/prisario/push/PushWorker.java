/*
 * Runs as a WorkManager background job whose doWork first gives the instance from d.d.b.a.c() the
 * Application when its d() is still null. It then calls j() and then h() on d_2.b() and returns
 * ListenableWorker.a.c().
 */
package com.prisario.push;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class PushWorker extends Worker {

    public PushWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.a doWork() {
        // f(Application) runs only while d() is null; if the application context is not an
        // Application, that step is skipped but the d_2.b() calls below still run.
        if (d.d.b.a.c().d() == null) {
            Context applicationContext = getApplicationContext();
            if (applicationContext instanceof Application) {
                d.d.b.a.c().f((Application) applicationContext);
            }
        }
        d_2.b().j();
        d_2.b().h();
        return ListenableWorker.a.c();
    }

}
