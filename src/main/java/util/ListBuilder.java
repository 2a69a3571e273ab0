package util;

import java.util.Collections;
import java.util.List;

/** The one-element list the analytics calls hand their single dimension in. */
public final class ListBuilder {
    private ListBuilder() {
    }

    public static <T> List<T> of(T element) {
        return Collections.singletonList(element);
    }
}
