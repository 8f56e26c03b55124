/*
 * Computes the last value that an arithmetic progression from start, with the given step, reaches
 * without passing end; a zero step throws.
 */
package progression;

public abstract class ProgressionUtils {
    private static final int moduloDistance(int value, int other, int step) {
        return positiveModulo(positiveModulo(value, step) - positiveModulo(other, step), step);
    }

    private static final int positiveModulo(int a, int b) {
        // Java's % keeps the sign of the dividend, so -1 % 3 is -1, which is then lifted to 2.
        int m = a % b;
        return m >= 0 ? m : m + b;
    }

    public static final int lastInProgression(int start, int end, int step) {
        boolean positiveStep = true;
        if (step <= 0) {
            positiveStep = false;
        }
        if (positiveStep) {
            if (start < end) {
                // For start 0, end 10 and step 3 the distance is 1, giving 9; with start 1 it is
                // 0, giving 10.
                return end - moduloDistance(end, start, step);
            }
            return end;
        }
        if (step < 0) {
            if (start > end) {
                // This mirrors the positive case, so start 10, end 0 and step -3 give 0 + 1 = 1.
                return end + moduloDistance(start, end, -step);
            }
            return end;
        }
        throw new IllegalArgumentException("Step is zero.");
    }
}
