/*
 * Holds a name and an int value, which set assigns together; isNonZero is true for any value other
 * than 0, negatives included.
 */
package app.file;

public class TitledValue {
    String name = "";
    int value = 0;

    public int getValue() {
        return value;
    }

    public boolean isNonZero() {
        if (value != 0)
            return true;
        else
            return false;
    }

    public void set(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
