package v4;

/**
 * The type of what ModelFactory.createProvider hands out.
 */
public interface Provider {
}
