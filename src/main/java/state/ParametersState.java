/*
 * Holds one immutable snapshot of the download-settings form: a method, four int timeouts, a
 * nullable error text for each of the five and a save flag. A change means building a new
 * instance, either directly or through copy$default, which takes each field whose mask bit is set
 * from an existing state. equals and hashCode cover all eleven fields, so two snapshots holding
 * the same values compare equal.
 */
package state;

import com.midevan.clientmdm.domain.enums.DownloadMethod;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The download settings being edited on the parameters page: the values, an error text for each
 * field, and whether they can be saved. The mask forms take Kotlin's default mask: a set bit gives
 * the field its default (no error, not savable; the values have no default).
 */
public final class ParametersState {
    private final DownloadMethod downloadMethod;
    /**
     * The four timeouts are stored as given, with no range check here, so zero or negative values
     * pass through unchanged.
     */
    private final int callTimeout;
    private final int connectTimeout;
    private final int readTimeout;
    private final int writeTimeout;
    /**
     * A null error text means the field has no error; each text pairs with the value field that
     * shares its prefix.
     */
    private final String downloadMethodError;
    private final String callTimeoutError;
    private final String connectTimeoutError;
    private final String readTimeoutError;
    private final String writeTimeoutError;
    /**
     * canSave is stored as passed and is not derived from the error fields, so whoever builds a
     * state keeps it in step with them.
     */
    private final boolean canSave;

    public ParametersState(DownloadMethod downloadMethod, int callTimeout, int connectTimeout, int readTimeout,
            int writeTimeout, String downloadMethodError, String callTimeoutError, String connectTimeoutError,
            String readTimeoutError, String writeTimeoutError, boolean canSave) {
        this.downloadMethod = downloadMethod;
        this.callTimeout = callTimeout;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        this.downloadMethodError = downloadMethodError;
        this.callTimeoutError = callTimeoutError;
        this.connectTimeoutError = connectTimeoutError;
        this.readTimeoutError = readTimeoutError;
        this.writeTimeoutError = writeTimeoutError;
        this.canSave = canSave;
    }

    /**
     * The mask values 1 through 16 stand for the five value fields and are ignored here, since
     * those fields have no default. The values 32 through 512 null the matching error text, and
     * 1024 forces canSave to false. For example, a mask of 2016 (32+64+128+256+512+1024) gives the
     * passed values with no errors and canSave false.
     */
    public ParametersState(DownloadMethod downloadMethod, int callTimeout, int connectTimeout, int readTimeout,
            int writeTimeout, String downloadMethodError, String callTimeoutError, String connectTimeoutError,
            String readTimeoutError, String writeTimeoutError, boolean canSave, int mask, DefaultConstructorMarker marker) {
        this(downloadMethod, callTimeout, connectTimeout, readTimeout, writeTimeout,
                (mask & 32) != 0 ? null : downloadMethodError,
                (mask & 64) != 0 ? null : callTimeoutError,
                (mask & 128) != 0 ? null : connectTimeoutError,
                (mask & 256) != 0 ? null : readTimeoutError,
                (mask & 512) != 0 ? null : writeTimeoutError,
                (mask & 1024) != 0 ? false : canSave);
    }

    /**
     * A copy in which each field whose mask bit is set keeps this state's value.
     */
    public static ParametersState copy$default(ParametersState state, DownloadMethod downloadMethod, int callTimeout,
            int connectTimeout, int readTimeout, int writeTimeout, String downloadMethodError, String callTimeoutError,
            String connectTimeoutError, String readTimeoutError, String writeTimeoutError, boolean canSave, int mask,
            Object marker) {
        // Each field tests its own bit, in the same positions as the constructor's mask: 1 for the
        // method, 2, 4, 8 and 16 for the call, connect, read and write timeouts, 32 to 512 for
        // their errors in that order, and 1024 for canSave. With mask 2045 (every bit but 2), only
        // callTimeout comes from the argument and every other field is copied from state. A null
        // state with any bit set throws.
        return new ParametersState(
                (mask & 1) != 0 ? state.downloadMethod : downloadMethod,
                (mask & 2) != 0 ? state.callTimeout : callTimeout,
                (mask & 4) != 0 ? state.connectTimeout : connectTimeout,
                (mask & 8) != 0 ? state.readTimeout : readTimeout,
                (mask & 16) != 0 ? state.writeTimeout : writeTimeout,
                (mask & 32) != 0 ? state.downloadMethodError : downloadMethodError,
                (mask & 64) != 0 ? state.callTimeoutError : callTimeoutError,
                (mask & 128) != 0 ? state.connectTimeoutError : connectTimeoutError,
                (mask & 256) != 0 ? state.readTimeoutError : readTimeoutError,
                (mask & 512) != 0 ? state.writeTimeoutError : writeTimeoutError,
                (mask & 1024) != 0 ? state.canSave : canSave);
    }

    public DownloadMethod getDownloadMethod() {
        return downloadMethod;
    }

    public int getCallTimeout() {
        return callTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public String getDownloadMethodError() {
        return downloadMethodError;
    }

    public String getCallTimeoutError() {
        return callTimeoutError;
    }

    public String getConnectTimeoutError() {
        return connectTimeoutError;
    }

    public String getReadTimeoutError() {
        return readTimeoutError;
    }

    public String getWriteTimeoutError() {
        return writeTimeoutError;
    }

    public boolean getCanSave() {
        return canSave;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ParametersState)) {
            return false;
        }
        ParametersState other = (ParametersState) o;
        // The enum compares with ==, the ints and the boolean by value, and the nullable error
        // texts through Objects.equals, so two null errors count as equal.
        return downloadMethod == other.downloadMethod && callTimeout == other.callTimeout
                && connectTimeout == other.connectTimeout && readTimeout == other.readTimeout
                && writeTimeout == other.writeTimeout && Objects.equals(downloadMethodError, other.downloadMethodError)
                && Objects.equals(callTimeoutError, other.callTimeoutError)
                && Objects.equals(connectTimeoutError, other.connectTimeoutError)
                && Objects.equals(readTimeoutError, other.readTimeoutError)
                && Objects.equals(writeTimeoutError, other.writeTimeoutError) && canSave == other.canSave;
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, so equal states always get equal
        // hash codes; the ints and the boolean are boxed on each call.
        return Objects.hash(downloadMethod, callTimeout, connectTimeout, readTimeout, writeTimeout, downloadMethodError,
                callTimeoutError, connectTimeoutError, readTimeoutError, writeTimeoutError, canSave);
    }

    @Override
    public String toString() {
        // Lists every field in declaration order as name=value; a null error prints as null.
        return "ParametersState(downloadMethod=" + downloadMethod + ", callTimeout=" + callTimeout
                + ", connectTimeout=" + connectTimeout + ", readTimeout=" + readTimeout + ", writeTimeout="
                + writeTimeout + ", downloadMethodError=" + downloadMethodError + ", callTimeoutError="
                + callTimeoutError + ", connectTimeoutError=" + connectTimeoutError + ", readTimeoutError="
                + readTimeoutError + ", writeTimeoutError=" + writeTimeoutError + ", canSave=" + canSave + ")";
    }
}
