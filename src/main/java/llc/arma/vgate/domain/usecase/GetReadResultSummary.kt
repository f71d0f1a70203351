package llc.arma.vgate.domain.usecase

import javax.inject.Inject

import llc.arma.vgate.domain.model.ReadResultPoint
import llc.arma.vgate.domain.model.VibrationRange
import llc.arma.vgate.domain.repository.ReadResultPointsRepository
import llc.arma.vgate.domain.repository.ReadResultRepository
import llc.arma.vgate.domain.repository.VibrationRangeRepository

/*
    Возвращает статистику загруженного отчета

    ranges - список статусов замера для машины, взятых из конфигурации
    points - данные, полученные при замере
    pointDuration - длительность одной точки измерения. По умолчанию 10 сек
    associatePointWithStates - список объектов со всеми данными. Содержит поля point, ranges
    reducePoints - объединяет замеры разных статусов по одному статусу для динамической отрисовки диаграммы.
        то есть, точки, которые были в статусе stable сливаются в один объект TimeLinePoint в котором есть
        интервал его продолжительности и точки статусов, которые на него повлияли
    reduceSummary - объединяет интервалы с одним статусом под расчет статистики
 */
class GetReadResultSummary @Inject constructor(
    private val readResultRepository: ReadResultRepository,
    private val readResultPointsRepository: ReadResultPointsRepository,
    private val vibrationRangeRepository: VibrationRangeRepository
) {
    /**
     * Returns null only when no read result exists for resultId.
     */
    suspend operator fun invoke(resultId: Long): Statistic? {

        val result = readResultRepository.getById(resultId)?: return null

        // берем от сюда статусы замеров для машины, которую использовали
        val ranges = vibrationRangeRepository.getByVehicleId(result.vehicleId)

        val points = readResultPointsRepository.getByResultId(resultId) // точки замеров
        // Step between samples: with three or more points it is the gap between the first two,
        // e.g. dates 0 and 5000 give 5000; otherwise 10_000.
        val pointDuration = if (points.size > 2) points[1].date - points[0].date else 10_000L // если точек больше двух, то берем разницу первых двух, то есть - интервал опроса сенсоров
        // Each point gets every range whose inclusive start..end holds its value, sorted by start;
        // a value outside all ranges gets an empty list.
        val pointsWithRanges = associatePointWithStates(ranges, points)
        val timeline = reducePoints(
            pointsWithRanges,
            pointDuration
        ) // объединяем подряд идущие точки с одинаковыми статусами в интервалы
        val summary = reduceSummary(timeline, pointDuration)
        return Statistic(pointsWithRanges, timeline, summary)
    }

    // объединяет каждую точку замера с состояниями которые она затрагивает
    private fun associatePointWithStates(
        ranges: List<VibrationRange>,
        points: List<ReadResultPoint>
    ) = points.associateWith { point ->
        ranges.filter { (it.start..it.end).contains(point.value) }.sortedBy { it.start }
    }.map { (point, ranges) ->
        PointWithRange(
            point = point,
            ranges = ranges.sortedBy { it.start } // от меньшего к большему
        )
    }

    // объединяет подряд идущие точки с одинаковым набором статусов в интервалы времени
    private fun reducePoints(
        points: List<PointWithRange>,
        pointDuration: Long
    ): List<TimeLinePoint> {

        val timeline = mutableListOf<TimeLinePoint>()
        val reducedList = mutableListOf<PointWithRange>()
        points.forEach { (point, ranges) ->
            val lastRanges = reducedList.lastOrNull()?.ranges
            // A run ends when the joined id lists differ, so both order and membership count;
            // consecutive points with no range share one run.
            if (lastRanges != null && lastRanges.map { it.id }.joinToString() != ranges.map { it.id }.joinToString()) {

                // A closed run is widened by pointDuration so its last point keeps its slot: dates
                // 0, 10000, 20000 with step 10000 give 0..30000.
                timeline.add(
                    TimeLinePoint(
                        timeInterval = reducedList.map { it.point }
                            .let { points ->
                                points.minOf { it.date }.rangeTo(points.maxOf { it.date } + pointDuration)
                            },
                        ranges = reducedList.last().ranges
                    )
                )

                reducedList.clear()
            }

            reducedList.add(PointWithRange(point, ranges))
        }

        // последний накопленный интервал обрабатываем вне цикла
        if (reducedList.isNotEmpty())
            // The final run is not widened, so a single trailing point gives a zero-length
            // interval.
            timeline.add(
                TimeLinePoint(
                    timeInterval = reducedList.map { it.point }
                        .let { points -> points.minOf { it.date }.rangeTo(points.maxOf { it.date }) },
                    ranges = reducedList.last().ranges
                )
            )
        return timeline
    }

    // Сюда подается отредуцированный TimeLine
    private fun reduceSummary(points: List<TimeLinePoint>, pointDuration: Long): List<SummaryPoint> {
        // Runs with equal range lists are summed wherever they sit on the timeline; each adds last
        // - first, e.g. 0..30000 adds 30000.
        return points.map { it.timeInterval to it.ranges }
            .groupBy { it.second }
            .map { (ranges, points) ->
                SummaryPoint(
                    ranges = ranges,
                    duration = points.sumOf { (interval, _) -> interval.last - interval.first }
                )
            }
    }
}
