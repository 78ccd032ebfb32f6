/*
 * Lists the outcomes of a configuration import: success, general failure, format or parameter
 * errors, and password problems.
 */
package com.starmicronics.starquicksetuputility.model.usecase.starconfigurationexim

enum class ImportResult {
    Success,
    Failure,
    JsonFormatError,
    AldeRoFormatError,
    AldeRoParameterError,
    AldeRoSpecifiedFileError,
    InvalidPassword,
    PasswordUnchanged
}
