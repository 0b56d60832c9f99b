/*
 * Factory subtype with no added members; CertificateFactoryImpl implements it and returns a
 * SecurityApi.
 */
package app.factory;

public interface CertificateFactory2 extends Factory {
}
