/*
 * Holds the activation flow state that is passed between screens. This covers the current
 * subscription and access mode, the chosen access mode, the RFID number, the list of access modes,
 * and the activation result, which starts at AccessModeAction.None.
 */
package app.accessmode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jaltatia.api.models.AccessModeApiModel
import com.jaltatia.api.models.CurrentAccessModeApiModel
import com.jaltatia.api.models.CurrentSubscriptionApiModel

class ActivateCardSharedViewModel : ViewModel() {
    var currentSubscription: CurrentSubscriptionApiModel? = null
    var currentAccessMode: CurrentAccessModeApiModel? = null
    var selectedAccessMode: AccessModeApiModel? = null
    var rfidNumber: String? = null

    val accessModes = MutableLiveData<List<AccessModeApiModel>>()
    val accessModesLiveData: LiveData<List<AccessModeApiModel>> = accessModes

    val activationResult = MutableLiveData(
        AccessModeAction.None
    )
    val activationResultLiveData: LiveData<AccessModeAction> = activationResult
    /**
     * This is the same MutableLiveData as activationResultLiveData, exposed read-only under a
     * second name.
     */
    val action: LiveData<AccessModeAction> get() = activationResult

    /**
     * Resets the four plain fields but leaves accessModes and activationResult as they are.
     */
    fun clearSelection() {
        currentSubscription = null
        currentAccessMode = null
        selectedAccessMode = null
        rfidNumber = null
    }

    /**
     * Leaves the flow in progress; the host goes back to its root screen and reloads.
     */
    fun cancelFlow() {
        activationResult.value = AccessModeAction.None
    }
}
