package app.dorrotix

import app.domain.ErrorCode
import app.push.AppLogger
import app.text.StringUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.jaltatia.api.models.RideRequestApiModel
import kotlinx.coroutines.tasks.await

/**
 * Steps run in order: sign in with the custom token, attach the listener, then force the first
 * read. A failed sign-in reports Failed and returns before any connection is stored.
 */
suspend fun firebaseSignInCoroutine(rideRequest: RideRequestApiModel, viewModel: TakeABikeViewModel){

    val firebaseDatabaseURL = rideRequest.firebaseDatabaseURL

    try {
        //Sign in user to the new database with the received token
        val firebaseAuth = FirebaseAuth.getInstance()
        val firebaseCustomToken = rideRequest.firebaseToken
        // A null token throws inside the try, so it is reported as a sign-in failure rather than
        // escaping.
        firebaseAuth.signInWithCustomToken(firebaseCustomToken!!).await()
    } catch (e: Exception) {
        viewModel.handleEvent(TakeABikeStatus.Failed(
            kind = FailureKind.Generic,
            error = ErrorCode.DorroTixErrorSignInToFirebase
        ))
        return
    }

    // A null database URL here, or a null checkout path below, throws outside any catch and
    // propagates to the caller.
    val firebaseDatabase = FirebaseDatabase.getInstance(firebaseDatabaseURL!!)

    //Combine checkout path and database url
    val checkoutUrl = StringUtils.combineUrls(rideRequest.firebaseCheckoutURL, firebaseDatabaseURL)

    //Connect to Realtime Database
    viewModel.databaseConnection = firebaseDatabase.getReference(checkoutUrl!!)
    viewModel.databaseConnection!!.addValueEventListener(viewModel.realtimeListener)

    //Force receiving initial snapshot
    try {
        // Reading once from the RealtimeDatabase forces the initial snapshot to be received
        AppLogger.log("TakeABikeViewModel", "Force receiving initial RealtimeDatabase snapshot")
        viewModel.databaseConnection!!.get().await()
        AppLogger.log("TakeABikeViewModel", "Initial RealtimeDatabase snapshot received")
    }catch (e: Exception) {
        // A failed read is only logged. The listener stays attached and no status event is raised.
        AppLogger.logInfo("TakeABikeViewModel", "Error trying to get an initial snapshot: ${e.message}")
    }
}
