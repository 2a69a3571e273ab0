package app.data

import app.domain.Route
import app.util.toEpochMillis
import com.jaltatia.SmartbikeApplication
import com.jaltatia.realm.models.RouteRealm
import io.realm.Realm
import java.time.LocalDateTime

/** The recorded routes kept in Realm. */
object RouteRepository {

    /** How far back the routes list goes. */
    enum class Period { All, Week, Month }

    /** The routes of the period, newest first. */
    @JvmStatic
    fun routesFor(period: Period): List<Route> {
        val since = when (period) {
            Period.All -> null
            Period.Week -> LocalDateTime.now().minusWeeks(1)
            Period.Month -> LocalDateTime.now().minusMonths(1)
        }
        return Realm.getInstance(SmartbikeApplication.realmConfiguration).use { realm ->
            realm.where(RouteRealm::class.java).findAll()
                .filter { since == null || it.timestamp >= since.toEpochMillis() }
                .sortedByDescending { it.timestamp }
                .map { it.toRouteModel() }
        }
    }

    /** Stores the route; one not stored yet gets the next free id first. */
    @JvmStatic
    fun updateRoute(route: Route) {
        Realm.getInstance(SmartbikeApplication.realmConfiguration).use { realm ->
            realm.executeTransaction { r ->
                if (route.id == null) {
                    route.id = (r.where(RouteRealm::class.java).max("id")?.toInt() ?: 0) + 1
                }
                r.copyToRealmOrUpdate(RouteRealm(route))
            }
        }
    }
}
