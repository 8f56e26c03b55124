package util;

/**
 * The outcome of UpdateChecker.check: an error message, or none when the check passed.
 */
public class CheckResult {
    private final String message;

    CheckResult(String message) {
        this.message = message;
    }

    public boolean hasError() {
        return message != null;
    }

    public String getMessage() {
        return message;
    }
}
