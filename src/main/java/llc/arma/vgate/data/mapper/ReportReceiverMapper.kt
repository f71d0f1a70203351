/*
 * Turns stored report-receiver rows into domain receivers, one at a time or as a list. Conversion
 * runs only from row to domain object.
 */
package llc.arma.vgate.data.mapper

import java.io.File
import javax.inject.Inject
import llc.arma.vgate.data.entity.ReportReceiverEntity
import llc.arma.vgate.domain.model.ReportReceiver

/**
 * One entity row holds either kind of receiver; its type says which fields are set.
 */
class ReportReceiverMapper @Inject constructor() {

    /**
     * Fields that a row leaves null get defaults here: a missing email or host becomes an empty
     * string, missing flags become false, and a missing port becomes 0. A stored CA path becomes a
     * File, and the URL paths stay nullable.
     */
    fun map(entity: ReportReceiverEntity): ReportReceiver = when (entity.type) {
        ReportReceiverEntity.Type.Email -> ReportReceiver.Email(entity.id, entity.email.orEmpty())
        ReportReceiverEntity.Type.Http -> ReportReceiver.Http(
            id = entity.id,
            useRouterAsEndpoint = entity.useRouterAsEndpoint ?: false,
            ssl = entity.ssl ?: false,
            ca = entity.ca?.let(::File),
            host = entity.host.orEmpty(),
            port = entity.port ?: 0,
            calibrationUrlPath = entity.calibrationUrlPath,
            accelerometerUrlPath = entity.accelerometerUrlPath,
            gateUrlPath = entity.gateUrlPath,
            batteryUrlPath = entity.batteryUrlPath,
            thermometerUrlPath = entity.thermometerUrlPath,
        )
    }

    fun map(entities: List<ReportReceiverEntity>): List<ReportReceiver> = entities.map(::map)
}
