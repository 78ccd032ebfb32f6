/*
 * Assigns the given ConnectionProvider to the target activity's connectionProvider field,
 * overwriting any earlier value.
 */
package com.starmicronics.starquicksetuputility.activity;

import connection.ConnectionProvider;

public final class FirmwareUpdateFieldSetter {
  public static void setValue(FirmwareUpdateActivity target, ConnectionProvider connectionProvider) {
    target.connectionProvider = connectionProvider;
  }
}
