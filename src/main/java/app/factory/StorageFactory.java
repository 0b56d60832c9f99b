/*
 * Factory subtype with no added members; StorageFactoryImpl implements it and returns a
 * RestrictionsApi.
 */
package app.factory;

public interface StorageFactory extends Factory {
}
