/*
 * Turns report receiver data into ReportReceiver models and saves them through the injected
 * ReportReceiverRepository. A caller either passes a finished receiver or calls the email or HTTP
 * overload with the fields directly. A finished receiver is split by subtype and its fields are
 * routed to the matching overload. Each overload builds a new model, turning a null id into 0, and
 * hands it to save.
 */
package llc.arma.vgate.domain.usecase

import java.io.File

import javax.inject.Inject

import llc.arma.vgate.domain.model.ReportReceiver
import llc.arma.vgate.domain.repository.ReportReceiverRepository

class SaveReportReceiver @Inject constructor(private val reportReceiverRepository: ReportReceiverRepository) {


    suspend operator fun invoke(receiver: ReportReceiver) {
        // The receiver's own id is not passed on, because both branches pass 0. The saved copy
        // therefore has id 0 whatever the input held.
        when (receiver) {
            is ReportReceiver.Email -> invoke(receiverId = 0, email = receiver.email)
            is ReportReceiver.Http -> invoke(
                receiverId = 0,
                ssl = receiver.ssl,
                ca = receiver.ca,
                host = receiver.host,
                port = receiver.port,
                useRouterAsEndpoint = receiver.useRouterAsEndpoint,
                accelerometerUrlPath = receiver.accelerometerUrlPath,
                gateUrlPath = receiver.gateUrlPath,
                batteryUrlPath = receiver.batteryUrlPath,
                thermometerUrlPath = receiver.thermometerUrlPath,
                calibrationUrlPath = receiver.calibrationUrlPath
            )
        }
    }

    suspend operator fun invoke(receiverId: Long?, email: String) {
        reportReceiverRepository.save(ReportReceiver.Email(id = receiverId ?: 0, email = email))
    }

    suspend operator fun invoke(
        receiverId: Long?,
        useRouterAsEndpoint: Boolean,
        ssl: Boolean,
        ca: File?,
        host: String,
        port: Int,
        accelerometerUrlPath: String?,
        gateUrlPath: String?,
        batteryUrlPath: String?,
        thermometerUrlPath: String?,
        calibrationUrlPath: String?,
    ) {
        reportReceiverRepository.save(
            ReportReceiver.Http(
                id = receiverId ?: 0,
                useRouterAsEndpoint = useRouterAsEndpoint,
                ssl = ssl,
                ca = ca,
                host = host,
                port = port,
                accelerometerUrlPath = accelerometerUrlPath,
                gateUrlPath = gateUrlPath,
                batteryUrlPath = batteryUrlPath,
                thermometerUrlPath = thermometerUrlPath,
                calibrationUrlPath = calibrationUrlPath
            )
        )
    }
}
