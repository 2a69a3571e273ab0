/*
 * Submits the unrecognized-bike form after checking its three text fields and a chain of
 * preconditions. It hides the soft keyboard and marks each field that is too short with an error
 * in the view model's state, stopping there if any check failed. Otherwise it checks
 * hasPermission, then PermissionUtils, then NotificationSettings. The first failing check sets a
 * flag or opens the short-term credentials form, and the report request is launched only when all
 * of them pass.
 */
package app.report;

import android.content.Context;

import com.jaltatia.api.models.UnrecognizedBikeApiModel;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.compose.runtime.MutableState;
import app.push.NotificationSettings;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import app.util.PermissionUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnrecognizedBikeSubmitAction implements Function0<Unit> {
    /**
     * This may be null; when present, its hide() is called before validation.
     */
    public final SoftwareKeyboardController dialog;
    public final ReportUnrecognizedBikeFragment owner;
    public final Context context;
    public final MutableState hasPermission;
    public final MutableState pendingFlag;
    public final MutableState readyFlag;

    public UnrecognizedBikeSubmitAction(SoftwareKeyboardController loadingOverlay, ReportUnrecognizedBikeFragment reportUnrecognizedBikeFragment, Context context, MutableState mutableState, MutableState pendingState, MutableState readyState) {
        this.dialog = loadingOverlay;
        this.owner = reportUnrecognizedBikeFragment;
        this.context = context;
        this.hasPermission = mutableState;
        this.pendingFlag = pendingState;
        this.readyFlag = readyState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Runs before validation, so the keyboard goes away even when the form is rejected.
        SoftwareKeyboardController loadingOverlay = this.dialog;
        if (loadingOverlay != null) {
            loadingOverlay.hide();
        }
        UnrecognizedBikeViewModel state = this.owner.getState();
        MutableStateFlow stateFlow = state.uiStateFlow;
        boolean valid;
        // All three length checks run even after one fails, so every short field gets its error on
        // the same call. Each update copies the latest flow value, so an error written by an
        // earlier check is carried into the next copy.
        if (state.getCurrentState().slotNumber.text.length() < 2) {
            Object value;
            UnrecognizedBikeViewModel.UiState current;
            do {
                value = stateFlow.getValue();
                current = (UnrecognizedBikeViewModel.UiState) value;
            } while (!stateFlow.compareAndSet(value, current.copy(current.isRefreshing, current.slotNumber.withError(2131887133), current.bikeNumber, current.stationCode, current.customerId, current.customerPin, current.showShortTermCredentialsForm, current.isShortTermCredentialsError, current.response, current.aarResponse)));
            // valid is set here, and the later two checks can only turn it false.
            valid = false;
        } else {
            valid = true;
        }
        // Minimum lengths are 2 for slot, 4 for bike and 3 for station, counted with
        // String.length(), so spaces count. Example: slot "7", bike "1234" and station "AB" mark
        // slot and station, leave bike untouched, and end with valid false.
        if (state.getCurrentState().bikeNumber.text.length() < 4) {
            Object value;
            UnrecognizedBikeViewModel.UiState current;
            do {
                value = stateFlow.getValue();
                current = (UnrecognizedBikeViewModel.UiState) value;
            } while (!stateFlow.compareAndSet(value, current.copy(current.isRefreshing, current.slotNumber, current.bikeNumber.withError(2131887102), current.stationCode, current.customerId, current.customerPin, current.showShortTermCredentialsForm, current.isShortTermCredentialsError, current.response, current.aarResponse)));
            valid = false;
        }
        if (state.getCurrentState().stationCode.text.length() < 3) {
            Object value;
            UnrecognizedBikeViewModel.UiState current;
            do {
                value = stateFlow.getValue();
                current = (UnrecognizedBikeViewModel.UiState) value;
            } while (!stateFlow.compareAndSet(value, current.copy(current.isRefreshing, current.slotNumber, current.bikeNumber, current.stationCode.withError(2131887138), current.customerId, current.customerPin, current.showShortTermCredentialsForm, current.isShortTermCredentialsError, current.response, current.aarResponse)));
            valid = false;
        }
        if (valid) {
            // The first failing check wins. A false hasPermission state sets pendingFlag, and a
            // false PermissionUtils check on the context sets readyFlag; neither starts the
            // request.
            if (!((Boolean) this.hasPermission.getValue()).booleanValue()) {
                this.pendingFlag.setValue(Boolean.TRUE);
            } else if (!PermissionUtils.INSTANCE.hasPermission(this.context)) {
                this.readyFlag.setValue(Boolean.TRUE);
            } else {
                UnrecognizedBikeViewModel viewModel = this.owner.getState();
                // When isEnabled() is false, nothing is sent; instead,
                // showShortTermCredentialsForm is set to true through compareAndSet while the
                // other fields are copied.
                if (!NotificationSettings.Companion.isEnabled()) {
                    MutableStateFlow mutableStateFlow;
                    UnrecognizedBikeViewModel.UiState value;
                    do {
                        mutableStateFlow = viewModel.uiStateFlow;
                        value = (UnrecognizedBikeViewModel.UiState) mutableStateFlow.getValue();
                    } while (!mutableStateFlow.compareAndSet(value, value.copy(value.isRefreshing, value.slotNumber, value.bikeNumber, value.stationCode, value.customerId, value.customerPin, true, value.isShortTermCredentialsError, value.response, value.aarResponse)));
                } else {
                    // This is set to false before the coroutine starts, so the field is already
                    // false whenever the launched work runs.
                    viewModel.reportWithNote = false;
                    // The model takes the bike number, station code and slot number, in that
                    // order, from the state after validation.
                    UnrecognizedBikeApiModel unrecognizedBikeApiModel = new UnrecognizedBikeApiModel(viewModel.getCurrentState().bikeNumber.text, viewModel.getCurrentState().stationCode.text, viewModel.getCurrentState().slotNumber.text);
                    // launch returns at once. The request runs in viewModelScope and is cancelled
                    // if the view model is cleared.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitUnrecognizedBikeAction2(viewModel, unrecognizedBikeApiModel));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
