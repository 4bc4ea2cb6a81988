/*
 * Stand-in for the update-checker library, which no registry serves: the outcomes that
 * UpdateChecker reports, one call per check, on the UI thread.
 */
package com.rampo.updatechecker;

public interface UpdateCheckerResult {
    void returnUpToDate(String currentVersion);

    void returnMultipleApksPublished();

    void returnNetworkError();

    void returnAppUnpublished();

    void returnStoreError();

    void foundUpdateAndDontShowIt(String versionDonwloadable);

    void foundUpdateAndShowIt(String versionDonwloadable);
}
