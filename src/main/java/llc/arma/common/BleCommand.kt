/*
 * Models BLE commands as a sealed hierarchy where every object carries its raw command bytes.
 * Accelerometer commands are one opcode byte each, except InitReadHistory, which puts 0x01 0x00
 * 0x00 before a count the caller supplies. Common holds WriteToFlash, opcode 0x09.
 */
package llc.arma.common

sealed class BleCommand(val command: ByteArray) {
    sealed class Host(command: ByteArray): BleCommand(command) {
        // Host commands share the accelerometer command base
        data object ReadSettings : Accelerometer(byteArrayOf(0x04))
        data object ReadHistoryTableSize : Accelerometer(byteArrayOf(0x02))
        class InitReadHistory(count: ByteArray) : Accelerometer(byteArrayOf(0x01, 0x00, 0x00) + count)
        data object ContinueReadHistory : Accelerometer(byteArrayOf(0x05))
    }
    sealed class Accelerometer(command: ByteArray) : BleCommand(command) {
        data object ReadSettings : Accelerometer(byteArrayOf(0x04))
        data object ReadHistoryTableSize : Accelerometer(byteArrayOf(0x02))
        /**
         * Example: a count of byteArrayOf(0x10) gives 01 00 00 10; the count's length is not
         * checked.
         */
        class InitReadHistory(count: ByteArray) : Accelerometer(byteArrayOf(0x01, 0x00, 0x00) + count)
        data object ContinueReadHistory : Accelerometer(byteArrayOf(0x05))
    }
    sealed class Common(command: ByteArray) : BleCommand(command) {
        data object WriteToFlash: Common(byteArrayOf(0x09))
    }
}
