// Stand-in for com.google.firebase.database.DatabaseError: why a listener was cancelled.
package com.google.firebase.database;

public final class DatabaseError {
    /**
     * The SDK defines more codes, such as NETWORK_ERROR and UNAVAILABLE; this stub has only these
     * two.
     */
    public static final int PERMISSION_DENIED = -3;
    public static final int DISCONNECTED = -4;

    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static DatabaseError fromCode(int code) {
        String message = code == PERMISSION_DENIED ? "Client doesn't have permission to access the desired data."
                : code == DISCONNECTED ? "The operation had to be aborted due to a network disconnect." : "Unknown error code: " + code;
        return new DatabaseError(code, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
