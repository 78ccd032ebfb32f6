/*
 * Stores the given ReadStatusCodeUseCase in the target's getInitializeStatusUseCase field,
 * replacing whatever it held before.
 */
package com.starmicronics.starquicksetuputility.activity;

import app.galsario.mediatype.ReadStatusCodeUseCase;

public final class QrCodeSettingFieldSetter {
  public static void setValue(QrCodeSettingActivity target,
      ReadStatusCodeUseCase initializeStatusUseCase) {
    target.getInitializeStatusUseCase = initializeStatusUseCase;
  }
}
