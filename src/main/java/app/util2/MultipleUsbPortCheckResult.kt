package app.util2

/**
 * 複数USBポートのチェック結果を表すクラス
 *
 * @property isNotMultipleUsb 複数USB接続でなければtrue
 * @property portName ポート名
 */
data class MultipleUsbPortCheckResult(val isNotMultipleUsb: Boolean, val portName: String)
