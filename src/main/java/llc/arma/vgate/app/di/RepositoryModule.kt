/*
 * Dagger module that maps each domain repository interface to its data-layer implementation, so
 * callers ask for the interface and Dagger supplies the implementation class. The bindings are
 * declarations only: Dagger generates the wiring, and each implementation must itself be
 * constructible by Dagger.
 */
package llc.arma.vgate.app.di

import dagger.Binds
import dagger.Module
import llc.arma.vgate.data.repository.EmailRepositoryImpl
import llc.arma.vgate.data.repository.ReadResultPointsRepositoryImpl
import llc.arma.vgate.data.repository.ReadResultRepositoryImpl
import llc.arma.vgate.data.repository.ReportReceiverRepositoryImpl
import llc.arma.vgate.data.repository.SendRequestRepositoryImpl
import llc.arma.vgate.data.repository.VehicleRepositoryImpl
import llc.arma.vgate.data.repository.VibrationRangeRepositoryImpl
import llc.arma.vgate.domain.repository.EmailRepository
import llc.arma.vgate.domain.repository.ReadResultPointsRepository
import llc.arma.vgate.domain.repository.ReadResultRepository
import llc.arma.vgate.domain.repository.ReportReceiverRepository
import llc.arma.vgate.domain.repository.SendRequestRepository
import llc.arma.vgate.domain.repository.VehicleRepository
import llc.arma.vgate.domain.repository.VibrationRangeRepository

@Module
interface RepositoryModule {

    /**
     * Scope is not set here, so whether one instance is shared depends on the implementation
     * class's own annotations.
     */
    @Binds
    fun bindVibrationRangeRepository(vibrationRangeRepository: VibrationRangeRepositoryImpl): VibrationRangeRepository

    @Binds
    fun bindReadResultPointRepository(readResultPointsRepository: ReadResultPointsRepositoryImpl): ReadResultPointsRepository

    @Binds
    fun bindVehicleRepository(vehicleRepository: VehicleRepositoryImpl): VehicleRepository

    @Binds
    fun bindReadResultRepository(readResultRepository: ReadResultRepositoryImpl): ReadResultRepository

    @Binds
    fun bindSendRequestRepository(sendRequestRepository: SendRequestRepositoryImpl): SendRequestRepository

    @Binds
    fun bindEmailRepository(emailRepository: EmailRepositoryImpl): EmailRepository

    @Binds
    fun bindReportReceiverRepository(reportReceiverRepository: ReportReceiverRepositoryImpl): ReportReceiverRepository
}
