/*
 * Restart lambda shared by two screens and selected by kind. It casts the stored fragment and
 * state to the pair that kind expects, then calls that screen's render method with the change
 * flags prepared for a restart.
 */
package app.report;

import app.host.AbstractScreenFragment;
import app.logout.LogoutFragment;
import app.logout.LogoutState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeSwitchContent implements Function2<Composer, Integer, Unit> {
    public final int kind;
    public final AbstractScreenFragment viewModel;
    public final Object formState;
    public final int changedFlags;

    /**
     * The third argument is the change flags and the fourth the kind, the reverse of the order in
     * which the fields are assigned.
     */
    public ComposeSwitchContent(AbstractScreenFragment abstractScreenFragment, Object state, int i, int i2) {
        this.kind = i2;
        this.viewModel = abstractScreenFragment;
        this.formState = state;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        // Kind 0 renders the bike report screen, any other kind the logout screen.
        switch (this.kind) {
            // Kind 0 needs a ReportBikeScreen2 and a ReportUnrecognizedBikeViewModel.UiState; any
            // other pairing makes the casts throw ClassCastException.
            case 0:
                num.intValue();
                ((ReportBikeScreen2) this.viewModel).renderScreen((ReportUnrecognizedBikeViewModel.UiState) this.formState, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            // Every nonzero kind needs a LogoutFragment and a LogoutState.ScreenState.
            default:
                num.intValue();
                ((LogoutFragment) this.viewModel).renderLogoutScreen((LogoutState.ScreenState) this.formState, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
