package app.report;

import com.jaltatia.api.models.BrokenBikeNoteApiModel;
import com.jaltatia.screens.userZone.UserZoneFragment;
import com.jaltatia.screens.userZone.UserZoneViewModel;

import androidx.lifecycle.ViewModelKt;

import app.analytics.AnalyticsLogger;
import app.analytics.ReportEvent;
import app.coroutines.CoroutineLauncher;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.host.AbstractScreenFragment;
import app.text.StringUtils;
import app.ui.TextFieldValue;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shared Function0 whose kind picks the action: 0 validates and submits the broken-bike note from
 * a ReportBikeFragment; any other value acts on a UserZoneFragment. A target of the wrong type
 * fails the cast.
 */
public final class DispatchAction implements Function0 {
    public final int kind;
    public final AbstractScreenFragment target;

    public DispatchAction(AbstractScreenFragment abstractScreenFragment, int i) {
        this.kind = i;
        this.target = abstractScreenFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                ReportUnrecognizedBikeViewModel viewModel = ((ReportBikeFragment) this.target).getViewModel();
                MutableStateFlow stateFlow;
                Object value;
                ReportUnrecognizedBikeViewModel.UiState state;
                TextFieldValue email;
                TextFieldValue phone;
                boolean valid;
                // Both fields are rebuilt from their text on each attempt, and valid is computed
                // inside the loop, so it always describes the state that compareAndSet actually
                // stored.
                do {
                    stateFlow = viewModel.stateFlow;
                    value = stateFlow.getValue();
                    state = (ReportUnrecognizedBikeViewModel.UiState) value;
                    email = new TextFieldValue(state.contactEmail.text, null, 6);
                    TextFieldValue currentPhone = state.contactPhone;
                    phone = new TextFieldValue(currentPhone.text, null, 6);
                    TextFieldValue currentEmail = state.contactEmail;
                    boolean emailBlank = StringUtils.isBlank(currentEmail.text);
                    String phoneText = currentPhone.text;
                    if (emailBlank && StringUtils.isBlank(phoneText)) {
                        // at least one way to be contacted is required
                        email = currentEmail.withError(2131887117);
                        phone = currentPhone.withError(2131887117);
                    } else {
                        // With at least one contact present, only non-blank fields are validated;
                        // a blank email beside a valid phone passes, because the blank field keeps
                        // its fresh copy.
                        if (!StringUtils.isBlank(currentEmail.text)) {
                            email = TextFieldValue.validate(email, TextFieldValue.FieldType.Mail, null, 2);
                        }
                        if (!StringUtils.isBlank(phoneText)) {
                            phone = TextFieldValue.validate(phone, TextFieldValue.FieldType.Phone, null, 2);
                        }
                    }
                    valid = !email.hasError() && !phone.hasError();
                } while (!stateFlow.compareAndSet(value, ReportUnrecognizedBikeViewModel.UiState.copy(state, false, false, null, null, null, email, phone, false, false, null, 927)));
                // Nothing is logged or sent unless both fields are error-free. The incidences are
                // copied into a new list before going into the request.
                if (valid) {
                    AnalyticsLogger.logReport(ReportEvent.ReportBikeNote);
                    BrokenBikeNoteApiModel brokenBikeNoteApiModel = new BrokenBikeNoteApiModel(viewModel.getState().bikeNumber.text, new ArrayList<>((Collection) viewModel.getState().bikeIncidences), viewModel.getState().bikeOtherIncidence.text, viewModel.getState().contactEmail.text, viewModel.getState().contactPhone.text);
                    CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new SubmitBrokenBikeNoteAction(viewModel, brokenBikeNoteApiModel, null), 3);
                }
                return unit;
            }
            // Same compareAndSet retry, applied to the user-zone state.
            default: {
                UserZoneViewModel userZoneViewModel = (UserZoneViewModel) ((UserZoneFragment) this.target).viewModel.getValue();
                MutableStateFlow uiState;
                Object current;
                do {
                    uiState = userZoneViewModel.mutableUiState;
                    current = uiState.getValue();
                } while (!uiState.compareAndSet(current, UserZoneViewModel.UiState.copy((UserZoneViewModel.UiState) current, false, null, null, null, null, null, 61)));
                return unit;
            }
        }
    }
}
