package ru.fenrivex.physical.analytics;

/**
 * Sends diagnostics to the crash reporting service of the distribution. Crashes themselves are
 * caught by the service; this adds log lines and non-fatal errors to the next report.
 */
public interface CrashlyticsReporter {

    void log(String message);

    void report(Throwable throwable);
}
