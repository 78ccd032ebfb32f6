package device.command

object NoOpCommands {
    fun emptyStart() = byteArrayOf()
    fun emptyStop() = byteArrayOf()
    fun emptyTest() = byteArrayOf()
}
