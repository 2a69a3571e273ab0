/*
 * Makes a station problem, which is a station number plus its list of incidences, parcelable on
 * Android. writeToParcel writes the number, then the list size, then each incidence's enum name.
 * createFromParcel reads them back in that same order, so both sides must change together.
 */
package com.jaltatia.api.models

import android.os.Parcel
import android.os.Parcelable
import com.jaltatia.api.models.enums.StationIncidence

data class StationProblemApiModel(val number : String, val failure : List<StationIncidence>)
    : Parcelable
{
    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(number)
        // The count lets the reader size the list and know how many names follow. For two
        // incidences the parcel holds the number, then 2, then two strings.
        dest.writeInt(failure.count())
        failure.forEach { fail -> dest.writeString(fail.name) }
    }

    companion object CREATOR : Parcelable.Creator<StationProblemApiModel>
    {
        override fun createFromParcel(source: Parcel): StationProblemApiModel {
            val number = source.readString()!!
            val incidenceCount = source.readInt()

            val incidenceList = ArrayList<StationIncidence>(incidenceCount)
            for(i in 0 until incidenceCount)
            {
                val incidence = source.readString()!!
                // valueOf needs an exact constant name, so an unknown name throws
                // IllegalArgumentException, and a null string fails at the preceding !!.
                incidenceList.add(StationIncidence.valueOf(incidence))
            }

            return StationProblemApiModel(number, incidenceList)
        }

        override fun newArray(size: Int): Array<StationProblemApiModel?> {
            return arrayOfNulls(size)
        }

    }
}
