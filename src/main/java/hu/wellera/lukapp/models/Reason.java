package hu.wellera.lukapp.models;

import hu.wellera.lukapp.R;

/**
 * Maps each of four reasons to a string resource id from R.string, read back with getStringId.
 */
public enum Reason {

    OCCUPIED(R.string.reason_occupied),
    ANOTHERCHG(R.string.reason_anotherchg),
    ERROR(R.string.reason_error),
    OTHER(R.string.reason_other);

    private final int stringId;

    public int getStringId() {
        return stringId;
    }

    Reason(int stringId) {
        this.stringId = stringId;
    }
}
