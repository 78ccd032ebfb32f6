package com.starmicronics.starquicksetuputility.activity;

import connection.ConnectionProvider;

public final class FirmwareUpdateActivityInjectHelper {
    /**
     * Assigns the provider straight into the activity field, with no null check, so null is stored
     * as given.
     */
    public static void injectConnectionProvider(FirmwareUpdateActivity activity, ConnectionProvider connectionProvider) {
        activity.connectionProvider = connectionProvider;
    }
}
