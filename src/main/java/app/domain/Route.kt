/*
 * Holds a recorded bike route, estimates its cost, and passes it between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must handle fields in exactly the same
 * order. equals and hashCode compare every field, including the mutable id, isFavorite and
 * favoriteName. Changing those fields while a route sits in a hash-based collection therefore
 * changes its hash.
 */
package app.domain

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime

class Route(
    @JvmField var id : Int?,
    @JvmField var isFavorite : Boolean,
    @JvmField var favoriteName : String?,
    val bikeType : BikeType,
    val distance : Double,
    val duration : Long, //in milli-sec
    val dateTime : LocalDateTime,
    val speedAverage : Float,
    val speedMax : Float,
    val path: String
):Parcelable {

    /**
     * Worked example: speedAverage 5.0 gives 18 km/h, which falls in the 0.10 tier. That times 70
     * gives 7.0, and a duration of 600000 ms (10 minutes) yields 70.0.
     */
    fun estimateCost(): Double{
        // rate tier by speed in km/h, weighted by 70, applied per minute of duration
        val speedKm = (speedAverage * 3.6)
        val kmPrice : Double =
            when{
                // The tiers are checked in ascending order, so the first upper bound above the
                // speed wins, and anything at 32 km/h or more takes 0.27.
                speedKm < 16 -> 0.07
                speedKm < 19 -> 0.10
                speedKm < 22 -> 0.125
                speedKm < 25 -> 0.17
                speedKm < 32 -> 0.20
                else -> 0.27
            }
        val basePriceTimesWeight : Double = kmPrice * 70

        // Dividing by 60000 turns the millisecond duration into minutes.
        return duration.toDouble() / 60000 * basePriceTimesWeight
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            val routeId = id
            // A nullable id is written as a presence flag, 0 or 1, followed by the value only when
            // present. The reader checks the flag before reading a second int.
            if (routeId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(routeId)
            }
            writeInt(if (isFavorite) 1 else 0)
            writeString(favoriteName)
            // The enum is stored by name and restored with valueOf, so renaming a BikeType
            // constant breaks parcels that were already written.
            writeString(bikeType.name)
            writeDouble(distance)
            writeLong(duration)
            // LocalDateTime is written as a Serializable and cast back on read.
            writeSerializable(dateTime)
            writeFloat(speedAverage)
            writeFloat(speedMax)
            writeString(path)
        }
    }

    override fun equals(other: Any?): Boolean{
        if (this === other)
            return true
        if (other !is Route)
            return false
        if (this.id!=other.id)
            return false
        if (this.isFavorite!=other.isFavorite)
            return false
        if (this.favoriteName != other.favoriteName)
            return false
        if (this.bikeType!=other.bikeType)
            return false
        // Doubles and floats are compared with compareTo, so NaN equals NaN while 0.0 and -0.0
        // differ. This matches their hashCode.
        if (this.distance.compareTo(other.distance) != 0)
            return false
        if (this.duration!=other.duration)
            return false
        if (this.dateTime!=other.dateTime)
            return false
        if (this.speedAverage.compareTo(other.speedAverage) != 0)
            return false
        if (this.speedMax.compareTo(other.speedMax) != 0)
            return false
        return (this.path == other.path)
    }

    override fun hashCode(): Int {
        // A null id or favoriteName hashes to 0 through Kotlin's nullable hashCode.
        var result = id.hashCode()
        result = 31 * result + isFavorite.hashCode()
        result = 31 * result + favoriteName.hashCode()
        result = 31 * result + bikeType.hashCode()
        result = 31 * result + distance.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + dateTime.hashCode()
        result = 31 * result + speedAverage.hashCode()
        result = 31 * result + speedMax.hashCode()
        result = 31 * result + path.hashCode()
        return result
    }

    override fun toString(): String {
        return "Route(id=$id, isFavorite=$isFavorite, favoriteName=$favoriteName, bikeType=$bikeType, distance=$distance, duration=$duration, dateTime=$dateTime, speedAv=$speedAverage, speedMax=$speedMax, path=$path)"
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<Route> {
            // The arguments are read in the same order writeToParcel wrote them. The first readInt
            // is the id presence flag.
            override fun createFromParcel(parcel: Parcel) = Route(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString(),
                BikeType.valueOf(parcel.readString()!!),
                parcel.readDouble(),
                parcel.readLong(),
                parcel.readSerializable() as LocalDateTime,
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Route>(size)
        }
    }
}
