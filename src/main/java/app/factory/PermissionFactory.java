/*
 * Factory subtype with no added members; PermissionFactoryImpl implements it and returns a
 * permissions API.
 */
package app.factory;

public interface PermissionFactory extends Factory {

}
