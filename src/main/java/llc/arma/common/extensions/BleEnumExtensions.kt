package llc.arma.common.extensions

import llc.arma.common.AccelScale
import llc.arma.common.AccelViewMode
import llc.arma.common.FftAxis
import llc.arma.common.FftFrequency
import llc.arma.common.FftViewMode
import llc.arma.common.domain.Ble

/**
 * Преобразование типов TX к значению для записи на устройство и чтения
 *
 * @param b Байт со значением TX
 * @return Тип мощности TX
 */
fun Ble.BleState.TX.Companion.fromByte(b: Byte): Ble.BleState.TX? = Ble.BleState.TX.entries.associateBy { it.sendData }[b]

/**
 * Значение для отправки параметров TX на устройство
 */
val Ble.BleState.TX.sendData: Byte
    get() = when (this) {
        // Each code is the signed number in the entry name, e.g. MINUS_40 is -40 (0xD8). fromByte
        // builds its reverse map from these codes, so they must stay unique. An unknown byte
        // returns null.
        Ble.BleState.TX.PLUS_4 -> 4
        Ble.BleState.TX.PLUS_3 -> 3
        Ble.BleState.TX.ZERO -> 0
        Ble.BleState.TX.MINUS_4 -> -4
        Ble.BleState.TX.MINUS_8 -> -8
        Ble.BleState.TX.MINUS_12 -> -12
        Ble.BleState.TX.MINUS_16 -> -16
        Ble.BleState.TX.MINUS_20 -> -20
        Ble.BleState.TX.MINUS_40 -> -40
    }

/**
 * Значение для отправки настроек частоты для FFT
 */
val FftFrequency.sendData: Byte
    get() = when (this) {
        // The codes are consecutive indices, not frequencies. F_1620 takes 0x08 and F_1344 takes
        // 0x09, so a new entry must not be placed by numeric order.
        FftFrequency.OFF -> 0x00
        FftFrequency.F_1 -> 0x01
        FftFrequency.F_10 -> 0x02
        FftFrequency.F_25 -> 0x03
        FftFrequency.F_50 -> 0x04
        FftFrequency.F_100 -> 0x05
        FftFrequency.F_200 -> 0x06
        FftFrequency.F_400 -> 0x07
        FftFrequency.F_1620 -> 0x08
        FftFrequency.F_1344 -> 0x09
    }

/**
 * Значение для отправки настроек оси для FFT
 */
val FftAxis.sendData: Byte
    get() = when(this) {
        FftAxis.AUTO -> 0x00
        FftAxis.X -> 0x01
        FftAxis.Y -> 0x02
        FftAxis.Z -> 0x03
    }

/**
 * Значение для отправки настроек отображаемой оси FFT
 */
val FftViewMode.sendData: Byte
    get() = when(this) {
        // These codes are separate from FftAxis. Both use 0x01–0x03 for X, Y and Z, but only
        // FftAxis has AUTO at 0x00.
        FftViewMode.SPECTRE -> 0x00
        FftViewMode.X -> 0x01
        FftViewMode.Y -> 0x02
        FftViewMode.Z -> 0x03
    }

/**
 * Преобразование значения акселерометра в enum
 */
fun AccelViewMode.Companion.fromByte(byte: Byte): AccelViewMode? = AccelViewMode.entries.associateBy { it.sendData }[byte]

/**
 * Значение для акселерометра
 */
val AccelViewMode.sendData : Byte
    get() = when(this) {
        // fromByte reverses this table, so the codes must stay unique. A byte outside 0x00–0x05
        // returns null.
        AccelViewMode.ACCELERATION -> 0x00
        AccelViewMode.PEAK_ACCELERATION -> 0x01
        AccelViewMode.RMS -> 0x02
        AccelViewMode.VIBRATION -> 0x03
        AccelViewMode.ANGLE -> 0x04
        AccelViewMode.ROTATIONS -> 0x05
    }

/**
 * Преобразование значения диапазона акс. измерений в enum
 */
fun AccelScale.Companion.fromByte(byte: Byte): AccelScale? = AccelScale.entries.associateBy { it.sendData }[byte]

/**
 * Значение диапазона акс. для акселерометра
 */
val AccelScale.sendData: Byte
    get() = when (this) {
        // This is a range index, not the scale value: S_16 is sent as 0x03.
        AccelScale.S_2 -> 0x00
        AccelScale.S_4 -> 0x01
        AccelScale.S_8 -> 0x02
        AccelScale.S_16 -> 0x03
    }
