/*
 * Little-endian helpers that read unsigned 16- and 32-bit values at an offset, read a signed
 * 16-bit value from the start, write a UInt as four bytes, and decode a two-byte signed
 * temperature.
 */
package llc.arma.common.extensions

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Only the first two bytes are read, as a signed short, so 0xFF 0xFF gives -1; fewer than two
 * bytes throws BufferUnderflowException.
 */
fun ByteArray.get2byteShortAt(): Int {
    val array: ShortArray = ShortArray(1)
    ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(array)
    return array[0].toInt()
}

fun ByteArray.get4byteUIntAt(idx: Int): UInt = (
        ((this[idx+3].toInt() and 0xFF) shl 24) or
                ((this[idx+2].toInt() and 0xFF) shl 16) or
                ((this[idx+1].toInt() and 0xFF) shl 8)  or
                ((this[idx].toInt() and 0xFF) shl 0)
        ).toUInt()

fun ByteArray.get2byteUIntAt(idx: Int): UInt = (
        ((this[idx+1].toInt() and 0xFF) shl 8)  or
                ((this[idx].toInt() and 0xFF) shl 0)
        ).toUInt()

/**
 * Each toByte keeps the low eight bits, so 0x12345678u becomes [0x78, 0x56, 0x34, 0x12].
 */
fun UInt.to4ByteArrayInLittleEndian(): ByteArray = (0..3).map {
    (this shr (8 * it)).toByte()
}.toByteArray()

// Little-endian signed 16-bit value in hundredths of a degree
fun UByteArray.toTemperature(): Float {
    val firstByte: UByte = this[0]
    val secondByte: UInt = this[1].toUInt() * 256u
    val value: UShort = (firstByte + secondByte).toUShort()

    // Values above 0x7FFF are two's-complement negatives: 0xFF38 inverts to 0xC7 (199), plus 1
    // gives 200, so the result is -2.0.
    return if (value > 0x7FFF.toUShort()) {
        -((0xFFFFu and value.inv().toUInt()) + 1u).toFloat() / 100f
    } else {
        (value.toUInt().toFloat() / 100f)
    }
}
