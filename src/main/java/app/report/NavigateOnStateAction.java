package app.report;

import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateOnStateAction implements Function0 {
    public final ReportBikeFragment owner;
    public final MutableState stateFlag;

    public NavigateOnStateAction(ReportBikeFragment reportBikeFragment, MutableState mutableState) {
        this.owner = reportBikeFragment;
        this.stateFlag = mutableState;
    }

    /**
     * Back handling unwinds one level. The contact form is checked before the main form, so when
     * both flags are set only clearForm runs. With neither set, the parent fragment manager's Q is
     * called.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        if (((ReportUnrecognizedBikeViewModel.UiState) this.stateFlag.getValue()).showContactForm) {
            this.owner.getViewModel().clearForm();
        } else if (((ReportUnrecognizedBikeViewModel.UiState) this.stateFlag.getValue()).showForm) {
            ReportUnrecognizedBikeViewModel viewModel = this.owner.getViewModel();
            MutableStateFlow mutableStateFlow;
            Object value;
            // Retries on a lost compareAndSet, rebuilding from the latest state.
            do {
                mutableStateFlow = viewModel.stateFlow;
                value = mutableStateFlow.getValue();
            } while (!mutableStateFlow.compareAndSet(value, ReportUnrecognizedBikeViewModel.UiState.copy((ReportUnrecognizedBikeViewModel.UiState) value, false, false, null, null, null, null, null, false, false, null, 1021)));
        } else {
            this.owner.getParentFragmentManager().popBackStack();
        }
        return Unit.INSTANCE;
    }
}
