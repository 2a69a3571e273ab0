/*
 * Groups a ride request id with Firebase database URL, token and checkout URL strings.
 */
package com.jaltatia.api.models

data class RideRequestApiModel(val requestId : String, val firebaseDatabaseURL : String, val firebaseToken : String,
                               val firebaseCheckoutURL : String)
