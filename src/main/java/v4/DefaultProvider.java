package v4;

/**
 * The provider ModelFactory creates by default.
 */
public class DefaultProvider implements Provider {
}
