/*
 * Three constants naming the kinds of setting input: a choice among options, a string, or a
 * number.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration

enum class SelectType {
    Selection,
    InputString,
    InputNumber
}
