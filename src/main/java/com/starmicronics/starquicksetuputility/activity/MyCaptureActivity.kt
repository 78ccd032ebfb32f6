/*
 * Declares its own barcode capture screen by extending CaptureActivity unchanged.
 */
package com.starmicronics.starquicksetuputility.activity

import com.journeyapps.barcodescanner.CaptureActivity

class MyCaptureActivity: CaptureActivity()
