package progression;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SharedProgressionTest {
    @Test
    public void lastValueIsTheLastStepThatStaysInRange() {
        assertEquals(9, ProgressionUtils.lastInProgression(1, 10, 4));
        assertEquals(1, ProgressionUtils.lastInProgression(10, 1, -3));
        assertEquals(-8, ProgressionUtils.lastInProgression(-20, -7, 3));
        assertEquals(5, ProgressionUtils.lastInProgression(7, 5, 2));
        try {
            ProgressionUtils.lastInProgression(1, 2, 0);
            throw new AssertionError();
        } catch (IllegalArgumentException expected) {
        }
    }
}
