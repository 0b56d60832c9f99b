package security;

/**
 * Security API type implemented by {@link LocalSecurityApi}.
 */
public interface ExtendedSecurityApi extends SecurityApi {
}
