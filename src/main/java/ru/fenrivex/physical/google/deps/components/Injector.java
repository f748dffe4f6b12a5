package ru.fenrivex.physical.google.deps.components;

import ru.fenrivex.physical.deps.components.CoreInjector;
import ru.fenrivex.physical.google.gcm.PmGcmListenerService;
import ru.fenrivex.physical.google.ui.common.atms.AtmsFragment;

/**
 * The core injection targets plus the ones that exist only in the Google distribution. Callers
 * holding App.injector() cast to this type to reach them.
 */
public interface Injector extends CoreInjector {

    void inject(AtmsFragment target);

    void inject(PmGcmListenerService target);
}
