/*
 * Stand-in for the update-checker library, which no registry serves. Off the main thread it asks
 * the store's details page of the app's package, whose body is the published versionName, compares
 * it with the installed one, and reports the outcome on the UI thread. A newer version is shown
 * once it has been found in as many checks as setSuccessfulChecksRequired asks.
 */
package com.rampo.updatechecker;

import android.app.Activity;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateChecker {
    private static final String STORE_URL = "http://play.google.com/store/apps/details?id=";
    private static Activity activity;
    private static UpdateCheckerResult result;
    private static int successfulChecksRequired = 1;

    public UpdateChecker(Activity activity, UpdateCheckerResult result) {
        UpdateChecker.activity = activity;
        UpdateChecker.result = result;
    }

    public static void setSuccessfulChecksRequired(int checks) {
        successfulChecksRequired = checks;
    }

    public static void start() {
        final Activity activity = UpdateChecker.activity;
        final UpdateCheckerResult result = UpdateChecker.result;
        new Thread(() -> {
            Runnable outcome;
            try {
                String installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                HttpURLConnection connection = (HttpURLConnection) new URL(STORE_URL + activity.getPackageName()).openConnection();
                int status = connection.getResponseCode();
                if (status == 404) {
                    outcome = result::returnAppUnpublished;
                } else if (status != 200) {
                    outcome = result::returnStoreError;
                } else {
                    String published;
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                        published = reader.readLine().trim();
                    }
                    outcome = compare(published, installed) <= 0 ? () -> result.returnUpToDate(installed) : found(activity, result, published);
                }
            } catch (IOException e) {
                outcome = result::returnNetworkError;
            } catch (Exception e) {
                outcome = result::returnStoreError;
            }
            activity.runOnUiThread(outcome);
        }).start();
    }

    /** Counts the checks that found this version and shows it once there are enough. */
    private static Runnable found(Activity activity, UpdateCheckerResult result, String published) {
        SharedPreferences checks = activity.getSharedPreferences("updatechecker", Activity.MODE_PRIVATE);
        int times = checks.getInt(published, 0) + 1;
        checks.edit().putInt(published, times).apply();
        if (times >= successfulChecksRequired) {
            return () -> result.foundUpdateAndShowIt(published);
        }
        return () -> result.foundUpdateAndDontShowIt(published);
    }

    /** Compares dotted versions number by number: "1.10" is newer than "1.9". */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
