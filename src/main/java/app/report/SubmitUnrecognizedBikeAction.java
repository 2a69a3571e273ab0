package app.report;

import androidx.lifecycle.ViewModelKt;

import com.jaltatia.api.models.UnrecognizedBikeNoteApiModel;

import coroutines.CoroutineLauncher;
import kotlinx.coroutines.flow.MutableStateFlow;
import text.NumberUtils;
import text.StringUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Checks customer id and PIN, marks each bad field with its own error, and submits the note only
 * when both pass.
 */
public final class SubmitUnrecognizedBikeAction implements Function0<Unit> {
    public final ReportUnrecognizedBikeFragment viewModel;

    public SubmitUnrecognizedBikeAction(ReportUnrecognizedBikeFragment reportUnrecognizedBikeFragment) {
        this.viewModel = reportUnrecognizedBikeFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        boolean valid;
        UnrecognizedBikeViewModel state = this.viewModel.getState();
        String customerId = state.getCurrentState().customerId.value;
        String customerPin = state.getCurrentState().customerPin.value;
        // The id must be non-blank and parse as an int; for example, "12a" fails and gets an
        // error.
        if (StringUtils.isBlank(customerId) || NumberUtils.toIntOrNull(customerId) == null) {
            // Retry until the error state is stored without a concurrent change in between.
            while (true) {
                MutableStateFlow mutableStateFlow = state.uiStateFlow;
                Object value = mutableStateFlow.getValue();
                UnrecognizedBikeViewModel.UiState uiState = (UnrecognizedBikeViewModel.UiState) value;
                if (mutableStateFlow.compareAndSet(value, UnrecognizedBikeViewModel.UiState.copy$default(uiState, false, null, null, null, uiState.customerId.withError(2131886620), null, false, false, null, 1007))) {
                    valid = false;
                    break;
                }
            }
        } else {
            valid = true;
        }
        // This check runs even when the id already failed, so both errors can show together. The
        // PIN needs at least four characters and must parse, so "123" fails.
        if (customerPin.length() < 4 || NumberUtils.toIntOrNull(customerPin) == null) {
            while (true) {
                MutableStateFlow mutableStateFlow = state.uiStateFlow;
                Object value = mutableStateFlow.getValue();
                UnrecognizedBikeViewModel.UiState uiState = (UnrecognizedBikeViewModel.UiState) value;
                if (mutableStateFlow.compareAndSet(value, UnrecognizedBikeViewModel.UiState.copy$default(uiState, false, null, null, null, null, uiState.customerPin.withError(2131887119), false, false, null, 991))) {
                    valid = false;
                    break;
                }
            }
        }
        // If either field failed, nothing is sent and reportWithNote keeps its previous value.
        if (!valid) {
            return Unit.INSTANCE;
        }
        state.reportWithNote = true;
        // Both strings passed the int checks above before being parsed here.
        UnrecognizedBikeNoteApiModel unrecognizedBikeNoteApiModel = new UnrecognizedBikeNoteApiModel(state.getCurrentState().bikeNumber.value, state.getCurrentState().stationCode.value, state.getCurrentState().slotNumber.value, Integer.parseInt(customerPin), Integer.parseInt(customerId));
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(state), null, null, new SubmitUnrecognizedBikeNoteAction(state, unrecognizedBikeNoteApiModel, null), 3);
        return Unit.INSTANCE;
    }
}
