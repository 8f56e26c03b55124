/*
 * Hands out a fresh v4.DefaultProvider as a v4.Provider on each call.
 */
package progression;

public class ModelFactory {

    public v4.Provider createProvider() {
        return new v4.DefaultProvider();
    }
}
