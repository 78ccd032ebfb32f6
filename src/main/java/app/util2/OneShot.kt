/*
 * Wraps a value so that take yields it once and null afterwards.
 */
package app.util2

/**
 * コンストラクタの引数の値を一度だけ返す。2回目以降はnullを返す。
 */
open class OneShot<T>(private val content: T) {
    private var isSent = false

    fun take(): T? {
        if (isSent) return null
        isSent = true
        return content
    }
}
