package app.download;

/**
 * The network API that DeviceInfoSourceImpl is given; ContextHolder implements it.
 */
public interface AppComponent {
}
