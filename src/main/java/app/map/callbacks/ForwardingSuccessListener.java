package app.map.callbacks;

import com.google.android.gms.tasks.OnSuccessListener;
import kotlin.ranges.RangesKt;
import mapping.ClampingMapper;
import mapping.DoubleMapper;

// Shared lambda class: forwards a task result to its handler, or clamps a value into range before mapping it.
public final class ForwardingSuccessListener implements OnSuccessListener, DoubleMapper {
    /**
     * A MapFragment-free lambda holder; the delegate's type decides the role: ClampingMapper for
     * map, SuccessResultHandler for onSuccess.
     */
    public final Object delegate;

    public ForwardingSuccessListener(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public double map(double value) {
        // The value is clamped into [min, max] before mapping; with min 0 and max 1, 1.5 is mapped
        // as 1.0.
        final ClampingMapper clampingMapper = (ClampingMapper)this.delegate;
        return clampingMapper.mapper.map(RangesKt.coerceIn(value, clampingMapper.min, clampingMapper.max));
    }

    @Override
    public void onSuccess(Object object) {
        ((SuccessResultHandler)this.delegate).invoke(object);
    }
}
