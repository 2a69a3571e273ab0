/*
 * Submit handler for the unrecognized bike note. It checks the customer id and PIN from the view
 * model's current state and marks each field that fails with an error. When both pass, it sets
 * reportWithNote and launches the note upload in the view model scope. Both checks run on every
 * tap, so two errors can appear from one tap.
 */
package app.report;

import androidx.lifecycle.ViewModelKt;

import com.jaltatia.api.models.UnrecognizedBikeNoteApiModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubmitUnrecognizedBikeAction implements Function0<Unit> {
    public final ReportUnrecognizedBikeFragment viewModel;

    public SubmitUnrecognizedBikeAction(ReportUnrecognizedBikeFragment reportUnrecognizedBikeFragment) {
        this.viewModel = reportUnrecognizedBikeFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        boolean valid;
        UnrecognizedBikeViewModel state = this.viewModel.getState();
        String customerId = state.getCurrentState().customerId.text;
        String customerPin = state.getCurrentState().customerPin.text;
        // The id must be non-blank and parse as an Int: "abc" and " 5" fail, while "42" passes.
        if (StringsKt.isBlank(customerId) || StringsKt.toIntOrNull(customerId) == null) {
            // Retry until the error state is stored without a concurrent change in between.
            while (true) {
                MutableStateFlow mutableStateFlow = state.uiStateFlow;
                Object value = mutableStateFlow.getValue();
                UnrecognizedBikeViewModel.UiState uiState = (UnrecognizedBikeViewModel.UiState) value;
                if (mutableStateFlow.compareAndSet(value, uiState.copy(uiState.isRefreshing, uiState.slotNumber, uiState.bikeNumber, uiState.stationCode, uiState.customerId.withError(2131886620), uiState.customerPin, uiState.showShortTermCredentialsForm, uiState.isShortTermCredentialsError, uiState.response, uiState.aarResponse))) {
                    valid = false;
                    break;
                }
            }
        } else {
            valid = true;
        }
        // The PIN needs at least four characters that parse as an Int. "123" fails on length and
        // "12a4" fails on parsing.
        if (customerPin.length() < 4 || StringsKt.toIntOrNull(customerPin) == null) {
            while (true) {
                MutableStateFlow mutableStateFlow = state.uiStateFlow;
                Object value = mutableStateFlow.getValue();
                UnrecognizedBikeViewModel.UiState uiState = (UnrecognizedBikeViewModel.UiState) value;
                if (mutableStateFlow.compareAndSet(value, uiState.copy(uiState.isRefreshing, uiState.slotNumber, uiState.bikeNumber, uiState.stationCode, uiState.customerId, uiState.customerPin.withError(2131887119), uiState.showShortTermCredentialsForm, uiState.isShortTermCredentialsError, uiState.response, uiState.aarResponse))) {
                    valid = false;
                    break;
                }
            }
        }
        // Any failed check stops here, after its error has been stored, and nothing is sent.
        if (!valid) {
            return Unit.INSTANCE;
        }
        state.reportWithNote = true;
        // parseInt cannot throw here because toIntOrNull already accepted both strings, and it
        // returns null for values outside the Int range. Leading zeros are lost, so PIN "0012" is
        // sent as 12. The arguments are bike number, station code, slot number, PIN, then id.
        UnrecognizedBikeNoteApiModel unrecognizedBikeNoteApiModel = new UnrecognizedBikeNoteApiModel(state.getCurrentState().bikeNumber.text, state.getCurrentState().stationCode.text, state.getCurrentState().slotNumber.text, Integer.parseInt(customerPin), Integer.parseInt(customerId));
        BuildersKt.launch(ViewModelKt.getViewModelScope(state), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitUnrecognizedBikeNoteAction(state, unrecognizedBikeNoteApiModel));
        return Unit.INSTANCE;
    }
}
