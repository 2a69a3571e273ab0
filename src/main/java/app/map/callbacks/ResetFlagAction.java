/*
 * A callback that writes Boolean.FALSE into the captured Compose MutableState. A change from true
 * makes Compose recompose whatever reads the flag.
 */
package app.map.callbacks;

import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class ResetFlagAction implements Function0 {
    public final MutableState flag;

    public ResetFlagAction(MutableState flag) {
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        BaseMessageDialogFragment.Tag tag = MapFragment.TAG;
        this.flag.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
