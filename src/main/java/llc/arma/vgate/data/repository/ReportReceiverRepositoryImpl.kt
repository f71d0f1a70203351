package llc.arma.vgate.data.repository

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import llc.arma.vgate.data.dao.ReportReceiverDao
import llc.arma.vgate.data.entity.ReportReceiverEntity
import llc.arma.vgate.data.mapper.ReportReceiverMapper
import llc.arma.vgate.domain.model.ReportReceiver
import llc.arma.vgate.domain.repository.ReportReceiverRepository

/**
 * Email and HTTP receivers share one entity type, told apart by its type field.
 */
class ReportReceiverRepositoryImpl @Inject constructor(
    private val reportReceiverDao: ReportReceiverDao,
    private val reportReceiverMapper: ReportReceiverMapper
) : ReportReceiverRepository {

    override suspend fun save(receiver: ReportReceiver.Email) {
        // Remaining entity fields keep their default values
        reportReceiverDao.save(
            ReportReceiverEntity(
                id = receiver.id,
                type = ReportReceiverEntity.Type.Email,
                email = receiver.email
            )
        )
    }

    /**
     * The domain flag useRouterAsEndpoint is stored in the entity's column of that name. The
     * CA file is kept only as its absolute path, and is null when no CA is set. The email field
     * keeps its default value.
     */
    override suspend fun save(receiver: ReportReceiver.Http) {
        reportReceiverDao.save(
            ReportReceiverEntity(
                id = receiver.id,
                type = ReportReceiverEntity.Type.Http,
                useRouterAsEndpoint = receiver.useRouterAsEndpoint,
                ssl = receiver.ssl,
                ca = receiver.ca?.absolutePath,
                host = receiver.host,
                port = receiver.port,
                accelerometerUrlPath = receiver.accelerometerUrlPath,
                batteryUrlPath = receiver.batteryUrlPath,
                thermometerUrlPath = receiver.thermometerUrlPath,
                gateUrlPath = receiver.gateUrlPath,
                calibrationUrlPath = receiver.calibrationUrlPath
            )
        )
    }

    /**
     * Returns null when no row has this id, and the mapper is never called in that case.
     */
    override suspend fun getById(id: Long): ReportReceiver? {
        return reportReceiverDao.getById(id)?.let {
            reportReceiverMapper.map(it)
        }
    }

    /**
     * Each list the DAO emits is mapped as a whole, so an empty table emits an empty list.
     */
    override fun getAllFlow(): Flow<List<ReportReceiver>> {
        return reportReceiverDao.getAllFlow().map {
            reportReceiverMapper.map(it)
        }
    }

    override suspend fun deleteById(receiverId: Long) {
        reportReceiverDao.deleteById(receiverId)
    }
}
