/*
 * Classifies why a firmware download failed: connection, password or data analysis.
 */
package com.starmicronics.starquicksetuputility.model.entities

enum class FirmwareDownloadErrorType {
    /// 接続失敗
    CommunicateError,
    /// パスワードが間違っている
    InvalidPassword,
    /// データの解析に失敗
    DataAnalyzeError,
}
