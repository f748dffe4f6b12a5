/*
 * Holds the Application passed to its constructor and hands it out as the single @ForApplication
 * Context, so every provider asking for that qualifier gets the application, never an Activity.
 */
package ru.fenrivex.physical.deps.modules;

import android.app.Application;
import android.content.Context;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

import ru.fenrivex.physical.deps.scopes.ForApplication;

/**
 * Binds the application object as the app-wide Context.
 */
@Module
public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    @ForApplication
    public Context provideContext() {
        return application;
    }
}
