package app.display;

import android.net.Uri;

import java.io.IOException;

/**
 * Retourne une uri vers un contenu à partir d'un secret partagé.
 */
public interface UriResolver {
    /**
     * Implementations may throw IOException when the secret cannot be turned into a URI.
     */
    Uri resolve(String sharedSecret) throws IOException;
}
