/*
 * Empty final class with no members, fields or methods.
 */
package com.starmicronics.starquicksetuputility.activity;

public final class ActivityModule {
}
