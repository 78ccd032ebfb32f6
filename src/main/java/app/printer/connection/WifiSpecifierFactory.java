package app.printer.connection;

import android.net.wifi.WifiNetworkSpecifier;

/**
 * Creates builders for WiFi network specifiers.
 */
public final class WifiSpecifierFactory {
  /**
   * Returns a new builder per call; WifiNetworkSpecifier requires API 29+.
   */
  public static WifiNetworkSpecifier.Builder newBuilder() {
    return new WifiNetworkSpecifier.Builder();
  }
}
