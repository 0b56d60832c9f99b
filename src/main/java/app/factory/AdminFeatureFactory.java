/*
 * Factory subtype with no added members; DeviceAdminFactory implements it and returns a
 * CertificateApi.
 */
package app.factory;

public interface AdminFeatureFactory extends Factory {
}
