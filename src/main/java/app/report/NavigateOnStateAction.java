/*
 * Picks one of three actions from the observed UI state. With showContactForm set it calls
 * clearForm. Otherwise, with showForm set, it sets showForm to false. In any other case it pops
 * the parent fragment manager's back stack.
 */
package app.report;

import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateOnStateAction implements Function0<Unit> {
    public final ReportBikeScreen2 owner;
    public final State stateFlag;

    public NavigateOnStateAction(ReportBikeScreen2 reportBikeFragment, State mutableState) {
        this.owner = reportBikeFragment;
        this.stateFlag = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // showContactForm is checked first, so when both flags are true only clearForm runs.
        if (((ReportUnrecognizedBikeViewModel.UiState) this.stateFlag.getValue()).showContactForm) {
            this.owner.getBikeViewModel().clearForm();
        } else if (((ReportUnrecognizedBikeViewModel.UiState) this.stateFlag.getValue()).showForm) {
            // The flag is read from the State snapshot, but the write goes to the view model's
            // stateFlow. It uses a compareAndSet loop that copies every field except showForm.
            ReportUnrecognizedBikeViewModel viewModel = this.owner.getBikeViewModel();
            MutableStateFlow mutableStateFlow;
            Object value;
            do {
                mutableStateFlow = viewModel.stateFlow;
                value = mutableStateFlow.getValue();
            } while (!mutableStateFlow.compareAndSet(value, ((ReportUnrecognizedBikeViewModel.UiState) value).copy(((ReportUnrecognizedBikeViewModel.UiState) value).isRefreshing, false, ((ReportUnrecognizedBikeViewModel.UiState) value).bikeNumber, ((ReportUnrecognizedBikeViewModel.UiState) value).bikeIncidences, ((ReportUnrecognizedBikeViewModel.UiState) value).bikeOtherIncidence, ((ReportUnrecognizedBikeViewModel.UiState) value).contactEmail, ((ReportUnrecognizedBikeViewModel.UiState) value).contactPhone, ((ReportUnrecognizedBikeViewModel.UiState) value).showNoCheckedIncidencePopup, ((ReportUnrecognizedBikeViewModel.UiState) value).showContactForm, ((ReportUnrecognizedBikeViewModel.UiState) value).response)));
        } else {
            // popBackStack is asynchronous; the pop happens when the fragment manager next runs
            // its pending transactions.
            this.owner.getParentFragmentManager().popBackStack();
        }
        return Unit.INSTANCE;
    }
}
