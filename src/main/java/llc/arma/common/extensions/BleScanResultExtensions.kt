/*
 * Builds a BleInfo summary from a Nordic BLE scan result by reading bytes 0, 1 and 2 of the
 * manufacturer-specific entry under key 0x59 as device type, battery level and history-table
 * status, with a default when the scan record or entry is absent.
 */
package llc.arma.common.extensions

import llc.arma.common.domain.BleInfo
import no.nordicsemi.android.kotlin.ble.core.scanner.BleScanResult

/**
 * Извлечь основную информацию из результата сканирования BLE
 * @return [BleInfo]
 */
val BleScanResult.info: BleInfo
    get() = BleInfo(
        name = device.name.orEmpty(),
        serial = device.address,
        batteryLevel = batteryLevel ?: 0,
        rssi = data?.rssi,
        type = type,
        scanTime = (data?.timestampNanos ?: 0L) / 1_000_000,
        tx = data?.scanRecord?.txPowerLevel ?: 0,
        tableStatus = historyTableStatus
    )

/**
 * Byte 2 of the 0x59 entry gives 1 for NOT_EMPTY and 2 for EMPTY; any other value, or no data,
 * gives DISABLED.
 */
val BleScanResult.historyTableStatus: BleInfo.HistoryTableStatus
    get() = when (data?.scanRecord?.manufacturerSpecificData?.get(0x59)?.getByte(2)?.toInt()) {
        0x01 -> BleInfo.HistoryTableStatus.NOT_EMPTY
        0x02 -> BleInfo.HistoryTableStatus.EMPTY
        else -> BleInfo.HistoryTableStatus.DISABLED
    }

/**
 * Получить уровень заряда аккумулятора из полученного сканированием числа
 *
 * @return Уровень заряда аккумулятора
 */
val BleScanResult.batteryLevel: Int?
    get() {
        val manufacturerData = data?.scanRecord?.manufacturerSpecificData?.get(0x59)
        // Masking with 0xFF reads the byte as unsigned, so 0xC8 gives 200 rather than -56; info
        // turns a null level into 0.
        val level = manufacturerData?.getByte(1)?.toInt()?.and(0xFF)
        val isDebugDevice =
            data?.scanRecord?.deviceName?.contains("N00051023") ?: false

        if (isDebugDevice) {
            System.out.println(level)
            System.out.println(data?.scanRecord?.manufacturerSpecificData?.get(0x59))
        }

        return level
    }

/**
 * Получить тип устройства
 *
 * @return [BleInfo.Type]
 */
val BleScanResult.type: BleInfo.Type
    get() = when (data?.scanRecord?.manufacturerSpecificData?.get(0x59)?.getByte(0)?.toInt()?.and(0xFF)) {
        // Byte 0 is read unsigned, and any unmatched or missing value falls through to
        // ACCELEROMETER.
        0x04 -> BleInfo.Type.HOST
        0x01 -> BleInfo.Type.BEACON
        0x02 -> BleInfo.Type.THERMOMETER
        else -> BleInfo.Type.ACCELEROMETER
    }
