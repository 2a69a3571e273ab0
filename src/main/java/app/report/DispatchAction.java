/*
 * Checks the broken-bike report's contact fields in one atomic state update. Only if both fields
 * pass does it log a ReportBikeNote analytics event and start the note submission in the view
 * model's coroutine scope. The field results are written into the shared state whether or not
 * anything is sent. The other branch refreshes the user zone through
 * refreshCustomerDetailsAndData.
 */
package app.report;

import com.jaltatia.api.models.BrokenBikeNoteApiModel;
import com.jaltatia.screens.userZone.UserZoneFragment;
import com.jaltatia.screens.userZone.UserZoneViewModel;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.AnalyticsLogger;
import app.analytics.ReportEvent;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.host.AbstractScreenFragment;
import kotlin.text.StringsKt;
import app.ui.TextFieldValue;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shared Function0 whose kind picks the action: 0 validates and submits the broken-bike note from
 * a ReportBikeScreen2; any other value acts on a UserZoneFragment. A target of the wrong type
 * fails the cast.
 */
public final class DispatchAction implements Function0<Unit> {
    public final int kind;
    public final AbstractScreenFragment target;

    public DispatchAction(AbstractScreenFragment abstractScreenFragment, int i) {
        this.kind = i;
        this.target = abstractScreenFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                ReportUnrecognizedBikeViewModel viewModel = ((ReportBikeScreen2) this.target).getBikeViewModel();
                MutableStateFlow stateFlow;
                ReportUnrecognizedBikeViewModel.UiState value;
                ReportUnrecognizedBikeViewModel.UiState state;
                TextFieldValue email;
                TextFieldValue phone;
                boolean valid;
                // Every pass rebuilds both fields from the latest state, so a retry after a failed
                // compareAndSet recomputes validity from the value that actually gets replaced.
                do {
                    stateFlow = viewModel.stateFlow;
                    value = (ReportUnrecognizedBikeViewModel.UiState) stateFlow.getValue();
                    state = value;
                    // The fresh copies keep only the text, and the other three constructor
                    // arguments are null.
                    email = new TextFieldValue(state.contactEmail.text, null, null, null);
                    TextFieldValue currentPhone = state.contactPhone;
                    phone = new TextFieldValue(currentPhone.text, null, null, null);
                    TextFieldValue currentEmail = state.contactEmail;
                    boolean emailBlank = StringsKt.isBlank(currentEmail.text);
                    String phoneText = currentPhone.text;
                    if (emailBlank && StringsKt.isBlank(phoneText)) {
                        // at least one way to be contacted is required
                        email = currentEmail.withError(2131887117);
                        // Both errors are attached to the fields as they were in the state, not to
                        // the rebuilt copies.
                        phone = currentPhone.withError(2131887117);
                    } else {
                        // Only non-blank fields are validated, and a blank one keeps its rebuilt
                        // copy. For example, with email blank and phone "600", only the phone runs
                        // through Phone validation.
                        if (!StringsKt.isBlank(currentEmail.text)) {
                            email = email.validate(TextFieldValue.FieldType.Mail);
                        }
                        if (!StringsKt.isBlank(phoneText)) {
                            phone = phone.validate(TextFieldValue.FieldType.Phone);
                        }
                    }
                    // This is computed inside the loop so the flag matches the state that the
                    // successful compareAndSet installed.
                    valid = !email.hasError() && !phone.hasError();
                } while (!stateFlow.compareAndSet(value, state.copy(state.isRefreshing, state.showForm, state.bikeNumber, state.bikeIncidences, state.bikeOtherIncidence, email, phone, state.showNoCheckedIncidencePopup, state.showContactForm, state.response)));
                if (valid) {
                    AnalyticsLogger.logReport(ReportEvent.ReportBikeNote);
                    // The fields are read back through getState() after the update. The incidence
                    // collection is copied into a new ArrayList, so the request model keeps its
                    // own list.
                    BrokenBikeNoteApiModel brokenBikeNoteApiModel = new BrokenBikeNoteApiModel(viewModel.getState().bikeNumber.text, new ArrayList<>((Collection) viewModel.getState().bikeIncidences), viewModel.getState().bikeOtherIncidence.text, viewModel.getState().contactEmail.text, viewModel.getState().contactPhone.text);
                    // The coroutine runs in viewModelScope, so it is cancelled when the view model
                    // is cleared. This method returns without waiting for the request.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitBrokenBikeNoteAction(viewModel, brokenBikeNoteApiModel));
                }
                return unit;
            }
            // The user zone's error dialog.
            default: {
                // The fragment's own view model (the one its viewModels() delegate keeps in the
                // fragment's store): the shown error is dropped and the data loaded again.
                UserZoneViewModel userZoneViewModel = new ViewModelProvider((UserZoneFragment) this.target).get(UserZoneViewModel.class);
                userZoneViewModel.refreshCustomerDetailsAndData();
                return unit;
            }
        }
    }
}
