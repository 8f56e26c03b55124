package callback;

/**
 * Receives the outcome of a dialog: the text it read (may be empty) and a result code.
 */
public interface OnDialogResultListener {
    void onDialogResult(String result, int code);
}
