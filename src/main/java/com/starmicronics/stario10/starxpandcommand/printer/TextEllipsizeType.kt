/*
 * Four ellipsize choices: None, Start, Middle or End of the text.
 */
package com.starmicronics.stario10.starxpandcommand.printer

enum class TextEllipsizeType {
    None,
    Start,
    Middle,
    End
}
