/*
 * Immutable holder of one toast's text, fixed when the message is constructed.
 */
package app.message;

/**
 * The text of a toast, handed to common.toast.ToastHelper.
 */
public final class ToastMessage {
    public final String message;

    public ToastMessage(String message) {
        this.message = message;
    }
}
