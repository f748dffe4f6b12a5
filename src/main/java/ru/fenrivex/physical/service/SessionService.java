package ru.fenrivex.physical.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.api.SessionController;

/**
 * Runs while a session is open (SessionController starts and stops it), so the process keeps the
 * keep-alive and idle timer going when the app is in the background. When the user removes the
 * app's task, the session is ended rather than left open.
 */
public class SessionService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not restarted after the process is killed: a new process has no session to keep.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        SessionController controller = App.core().getSessionController();
        if (controller.isRunning()) {
            controller.stop();
        }
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
