/*
 * Carries only a key code string, with no optional settings or setters.
 */
package com.starmicronics.stario10.starxpandcommand.printer

class LogoParameter(val keyCode: String)
