/*
 * Holds one ActiveSync account's settings as a mutable value object and converts it into other
 * shapes. toKey joins userId, domain, serverAddress and email with "|". The single-String
 * constructor splits such a key back and trims each part, so those four fields survive a round
 * trip while every other field takes its default. toSettings and toProfile each copy a different
 * subset of fields onto a new ApnSettings2 or ApnProfile. equals and hashCode cover all 25 fields,
 * so an instance used as a hash key must not be changed through its setters.
 */
package app.activesync;

import app.profile.ApnProfile;
import app.settings.ApnSettings2;
import java.io.Serializable;
import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implements Serializable without marking any field transient, so every field below, including the
 * password and certificate strings, is written when an instance is serialized.
 */
public final class ActiveSyncConfiguration implements Serializable {
	public static final Companion COMPANION = new Companion(null);

	/**
	 * userId, domain, serverAddress and email are the only fields encoded by toKey and restored by
	 * the key constructor; the rest never appear in a key.
	 */
	private String userId;
	private String domain;
	private String serverAddress;
	private String email;
	private String profileName;
	private String senderName;
	private String certificateData;
	private String certificatePassword;
	private String certificateAlias;
	private boolean useSsl;
	private boolean useTls;
	private boolean tasksEnabled;
	private boolean notesEnabled;
	private boolean acceptAllCertificates;
	private String serverPassword;
	private boolean vibrateAlways;
	private boolean vibrateWhenSilent;
	/**
	 * mailPreviousDaysSync and syncInterval are plain ints with no range check anywhere in this
	 * class; the default-argument constructor gives each of them 0.
	 */
	private int mailPreviousDaysSync;
	private int syncInterval;
	private boolean isDefault;
	private String serverPathPrefix;
	/**
	 * equals compares this with Double.compare and hashCode uses Double.hashCode, so NaN equals
	 * NaN while 0.0 and -0.0 differ.
	 */
	private double protocolVersion;
	private String signature;
	private boolean emailSyncEnabled;
	private int serverPort;


	/**
	 * Stores each argument exactly as given, with no null or range checks, so any String field may
	 * be null. useSSL, useTLS and the two emailNotificationVibrate flags are stored in useSsl,
	 * useTls, vibrateAlways and vibrateWhenSilent.
	 */
	public ActiveSyncConfiguration(
		String profileName,
		String email,
		String userId,
		String domain,
		String serverAddress,
		String senderName,
		String certificateData,
		String certificatePassword,
		String certificateAlias,
		boolean useSSL,
		boolean useTLS,
		boolean tasksEnabled,
		boolean notesEnabled,
		boolean acceptAllCertificates,
		String serverPassword,
		boolean emailNotificationVibrateAlways,
		boolean emailNotificationVibrateWhenSilent,
		int mailPreviousDaysSync,
		int syncInterval,
		boolean isDefault,
		String serverPathPrefix,
		double protocolVersion,
		String signature,
		boolean emailSyncEnabled,
		int serverPort
	) {

		this.profileName = profileName;
		this.email = email;
		this.userId = userId;
		this.domain = domain;
		this.serverAddress = serverAddress;
		this.senderName = senderName;
		this.certificateData = certificateData;
		this.certificatePassword = certificatePassword;
		this.certificateAlias = certificateAlias;
		this.useSsl = useSSL;
		this.useTls = useTLS;
		this.tasksEnabled = tasksEnabled;
		this.notesEnabled = notesEnabled;
		this.acceptAllCertificates = acceptAllCertificates;
		this.serverPassword = serverPassword;
		this.vibrateAlways = emailNotificationVibrateAlways;
		this.vibrateWhenSilent = emailNotificationVibrateWhenSilent;
		this.mailPreviousDaysSync = mailPreviousDaysSync;
		this.syncInterval = syncInterval;
		this.isDefault = isDefault;
		this.serverPathPrefix = serverPathPrefix;
		this.protocolVersion = protocolVersion;
		this.signature = signature;
		this.emailSyncEnabled = emailSyncEnabled;
		this.serverPort = serverPort;
	}

	/**
	 * Uses String concatenation, so a null field becomes the text "null", which the key
	 * constructor reads back as the string "null" rather than as null. A "|" inside a field adds
	 * extra parts when the key is split again. Example: userId "u1", domain "corp", serverAddress
	 * "host" and email null give "u1|corp|host|null".
	 */
	public final String toKey() {
		return userId + "|" + domain + "|" + serverAddress + "|" + email;
	}

	/**
	 * Creates a new ApnSettings2 on every call and passes values through unchanged, pairing each
	 * field with the setter shown (for example senderName goes to setPassword and syncInterval
	 * goes to setPort). certificateAlias, tasksEnabled, notesEnabled, emailSyncEnabled and
	 * serverPort are not copied.
	 */
	public final ApnSettings2 toSettings() {
		ApnSettings2 apnSettings2 = new ApnSettings2();
		apnSettings2.setUsername(profileName);
		apnSettings2.setNote(email);
		apnSettings2.setProfileName(userId);
		apnSettings2.setApnAddress(domain);
		apnSettings2.setServer(serverAddress);
		apnSettings2.setPassword(senderName);
		apnSettings2.setProxyHost(certificateData);
		apnSettings2.setProxyPort(certificatePassword);
		apnSettings2.setActive(useSsl);
		apnSettings2.setRoamingAllowed(useTls);
		apnSettings2.setEnabled(acceptAllCertificates);
		apnSettings2.setProxyAddress(serverPassword);
		apnSettings2.setEditable(vibrateAlways);
		apnSettings2.setVisible(vibrateWhenSilent);
		apnSettings2.setNetworkType(mailPreviousDaysSync);
		apnSettings2.setPort(syncInterval);
		apnSettings2.setDefaultApn(isDefault);
		apnSettings2.setMmsc(serverPathPrefix);
		apnSettings2.setRatio(protocolVersion);
		apnSettings2.setMmsProxy(signature);
		return apnSettings2;
	}

	/**
	 * Creates a new ApnProfile from a different subset than toSettings. It carries serverPort and
	 * emailSyncEnabled, but not senderName, certificateAlias, useTls, tasksEnabled, notesEnabled,
	 * the vibrate flags, mailPreviousDaysSync, syncInterval, isDefault, serverPathPrefix,
	 * protocolVersion or signature.
	 */
	public final ApnProfile toProfile() {
		ApnProfile apnProfile = new ApnProfile();
		apnProfile.setServerAddress(profileName);
		apnProfile.setAuthType(email);
		apnProfile.setApnName(userId);
		apnProfile.setMmsc(serverPassword);
		apnProfile.setMcc(domain);
		apnProfile.setPort(serverPort);
		apnProfile.setMnc(serverAddress);
		apnProfile.setUsername(certificateData);
		apnProfile.setPassword(certificatePassword);
		apnProfile.setEnabled(useSsl);
		apnProfile.setVisible(acceptAllCertificates);
		apnProfile.setActive(emailSyncEnabled);
		return apnProfile;
	}

	public final String getEmail() {
		return email;
	}

	public final String getServerPassword() {
		return serverPassword;
	}

	/**
	 * Setters change fields in place. Because every field feeds equals and hashCode, changing one
	 * on an instance held in a HashSet or used as a HashMap key leaves that instance in the wrong
	 * bucket.
	 */
	public final void setAcceptAllCertificates(boolean acceptAllCertificates) {
		this.acceptAllCertificates = acceptAllCertificates;
	}

	/**
	 * Checks fields in constructor-parameter order and returns false at the first difference.
	 * Strings go through Intrinsics.areEqual, which treats two nulls as equal. Because the class
	 * is final, the instanceof test is enough to keep equals symmetric.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ActiveSyncConfiguration)) {
			return false;
		}
		ActiveSyncConfiguration activeSyncConfiguration = (ActiveSyncConfiguration) other;
		if (!Intrinsics.areEqual(profileName, activeSyncConfiguration.profileName)) {
			return false;
		}
		if (!Intrinsics.areEqual(email, activeSyncConfiguration.email)) {
			return false;
		}
		if (!Intrinsics.areEqual(userId, activeSyncConfiguration.userId)) {
			return false;
		}
		if (!Intrinsics.areEqual(domain, activeSyncConfiguration.domain)) {
			return false;
		}
		if (!Intrinsics.areEqual(serverAddress, activeSyncConfiguration.serverAddress)) {
			return false;
		}
		if (!Intrinsics.areEqual(senderName, activeSyncConfiguration.senderName)) {
			return false;
		}
		if (!Intrinsics.areEqual(certificateData, activeSyncConfiguration.certificateData)) {
			return false;
		}
		if (!Intrinsics.areEqual(certificatePassword, activeSyncConfiguration.certificatePassword)) {
			return false;
		}
		if (!Intrinsics.areEqual(certificateAlias, activeSyncConfiguration.certificateAlias)) {
			return false;
		}
		if (useSsl != activeSyncConfiguration.useSsl) {
			return false;
		}
		if (useTls != activeSyncConfiguration.useTls) {
			return false;
		}
		if (tasksEnabled != activeSyncConfiguration.tasksEnabled) {
			return false;
		}
		if (notesEnabled != activeSyncConfiguration.notesEnabled) {
			return false;
		}
		if (acceptAllCertificates != activeSyncConfiguration.acceptAllCertificates) {
			return false;
		}
		if (!Intrinsics.areEqual(serverPassword, activeSyncConfiguration.serverPassword)) {
			return false;
		}
		if (vibrateAlways != activeSyncConfiguration.vibrateAlways) {
			return false;
		}
		if (vibrateWhenSilent != activeSyncConfiguration.vibrateWhenSilent) {
			return false;
		}
		if (mailPreviousDaysSync != activeSyncConfiguration.mailPreviousDaysSync) {
			return false;
		}
		if (syncInterval != activeSyncConfiguration.syncInterval) {
			return false;
		}
		if (isDefault != activeSyncConfiguration.isDefault) {
			return false;
		}
		if (!Intrinsics.areEqual(serverPathPrefix, activeSyncConfiguration.serverPathPrefix)) {
			return false;
		}
		if (Double.compare(protocolVersion, activeSyncConfiguration.protocolVersion) != 0) {
			return false;
		}
		if (!Intrinsics.areEqual(signature, activeSyncConfiguration.signature)) {
			return false;
		}
		if (emailSyncEnabled != activeSyncConfiguration.emailSyncEnabled) {
			return false;
		}
		return serverPort == activeSyncConfiguration.serverPort;
	}

	public final void setCertificateData(String certificateData) {
		this.certificateData = certificateData;
	}

	public final void setCertificatePassword(String certificatePassword) {
		this.certificatePassword = certificatePassword;
	}

	public final void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public final void setDomain(String domain) {
		this.domain = domain;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final void setVibrateAlways(boolean vibrateAlways) {
		this.vibrateAlways = vibrateAlways;
	}

	public final void setVibrateWhenSilent(boolean vibrateWhenSilent) {
		this.vibrateWhenSilent = vibrateWhenSilent;
	}

	public final void setEmailSyncEnabled(boolean emailSyncEnabled) {
		this.emailSyncEnabled = emailSyncEnabled;
	}

	public final void setMailPreviousDaysSync(int mailPreviousDaysSync) {
		this.mailPreviousDaysSync = mailPreviousDaysSync;
	}

	public final void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public final void setProtocolVersion(double protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	public final void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public final void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public final void setServerPassword(String serverPassword) {
		this.serverPassword = serverPassword;
	}

	public final void setServerPathPrefix(String serverPathPrefix) {
		this.serverPathPrefix = serverPathPrefix;
	}

	public final void setSignature(String signature) {
		this.signature = signature;
	}

	public final void setSyncInterval(int syncInterval) {
		this.syncInterval = syncInterval;
	}

	public final void setUseSsl(boolean useSsl) {
		this.useSsl = useSsl;
	}

	public final void setUseTls(boolean useTls) {
		this.useTls = useTls;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Folds the same 25 fields as equals, in the same order, as (result + h) * 31. A null string
	 * contributes 0 and each flag contributes Boolean.hashCode (1231 for true, 1237 for false).
	 * Int overflow wraps silently, and equal instances always produce equal hashes.
	 */
	public int hashCode() {
		int result = (this.profileName == null ? 0 : this.profileName.hashCode()) * 31;
		result = (result + (this.email == null ? 0 : this.email.hashCode())) * 31;
		result = (result + (this.userId == null ? 0 : this.userId.hashCode())) * 31;
		result = (result + (this.domain == null ? 0 : this.domain.hashCode())) * 31;
		result = (result + (this.serverAddress == null ? 0 : this.serverAddress.hashCode())) * 31;
		result = (result + (this.senderName == null ? 0 : this.senderName.hashCode())) * 31;
		result = (result + (this.certificateData == null ? 0 : this.certificateData.hashCode())) * 31;
		result = (result + (this.certificatePassword == null ? 0 : this.certificatePassword.hashCode())) * 31;
		result = (result + (this.certificateAlias == null ? 0 : this.certificateAlias.hashCode())) * 31;
		result = (result + Boolean.hashCode(this.useSsl)) * 31;
		result = (result + Boolean.hashCode(this.useTls)) * 31;
		result = (result + Boolean.hashCode(this.tasksEnabled)) * 31;
		result = (result + Boolean.hashCode(this.notesEnabled)) * 31;
		result = (result + Boolean.hashCode(this.acceptAllCertificates)) * 31;
		result = (result + (this.serverPassword == null ? 0 : this.serverPassword.hashCode())) * 31;
		result = (result + Boolean.hashCode(this.vibrateAlways)) * 31;
		result = (result + Boolean.hashCode(this.vibrateWhenSilent)) * 31;
		result = (result + this.mailPreviousDaysSync) * 31;
		result = (result + this.syncInterval) * 31;
		result = (result + Boolean.hashCode(this.isDefault)) * 31;
		result = (result + (this.serverPathPrefix == null ? 0 : this.serverPathPrefix.hashCode())) * 31;
		result = (result + Double.hashCode(this.protocolVersion)) * 31;
		result = (result + (this.signature == null ? 0 : this.signature.hashCode())) * 31;
		result = (result + Boolean.hashCode(this.emailSyncEnabled)) * 31;
		return result + this.serverPort;
	}

	/**
	 * Lists every field using the labels in the string, not the Java field names; for example,
	 * useSsl is printed as isUseSSL and vibrateAlways as isEmailNotificationVibrateAlways.
	 */
	public String toString() {
		return "ConstructorASConfiguration(profileName=" + profileName + ", email=" + email + ", userId=" + userId + ", domain=" + domain + ", serverAddress=" + serverAddress + ", senderName=" + senderName + ", certificateData=" + certificateData + ", certificatePassword=" + certificatePassword + ", certificateAlias=" + certificateAlias + ", isUseSSL=" + useSsl + ", isUseTLS=" + useTls + ", isTasksEnabled=" + tasksEnabled + ", isNotesEnabled=" + notesEnabled + ", isAcceptAllCertificates=" + acceptAllCertificates + ", serverPassword=" + serverPassword + ", isEmailNotificationVibrateAlways=" + vibrateAlways + ", isEmailNotificationVibrateWhenSilent=" + vibrateWhenSilent + ", mailPreviousDaysSync=" + mailPreviousDaysSync + ", syncInterval=" + syncInterval + ", isDefault=" + isDefault + ", serverPathPrefix=" + serverPathPrefix + ", protocolVersion=" + protocolVersion + ", signature=" + signature + ", emailSyncEnabled=" + emailSyncEnabled + ", serverPort=" + serverPort + ")";
	}

	public final void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	/**
	 * Default-argument constructor. Bit n of mask, counting from 0, stands for the n-th parameter,
	 * and a set bit replaces the passed value with its default: null for strings, true for
	 * booleans, 0 for ints and 0.0 for protocolVersion. The marker is not read. Example: mask 3
	 * nulls profileName and email and keeps every other argument.
	 */
	public ActiveSyncConfiguration(String profileName, String email, String userId, String domain, String serverAddress, String senderName, String certificateData, String certificatePassword, String certificateAlias, boolean useSsl, boolean useTls, boolean tasksEnabled, boolean notesEnabled, boolean acceptAllCertificates, String serverPassword, boolean vibrateAlways, boolean vibrateWhenSilent, int mailPreviousDaysSync, int syncInterval, boolean isDefault, String serverPathPrefix, double protocolVersion, String signature, boolean emailSyncEnabled, int serverPort, int mask, DefaultConstructorMarker marker) {
		// The vibrateWhenSilent test is written with == 0 and swapped branches, which gives the
		// same result as the form used for the other parameters.
		this((mask & 1) != 0 ? null : profileName, (mask & 2) != 0 ? null : email, (mask & 4) != 0 ? null : userId, (mask & 8) != 0 ? null : domain, (mask & 16) != 0 ? null : serverAddress, (mask & 32) != 0 ? null : senderName, (mask & 64) != 0 ? null : certificateData, (mask & 128) != 0 ? null : certificatePassword, (mask & 256) != 0 ? null : certificateAlias, (mask & 512) != 0 ? true : useSsl, (mask & 1024) != 0 ? true : useTls, (mask & 2048) != 0 ? true : tasksEnabled, (mask & 4096) != 0 ? true : notesEnabled, (mask & 8192) != 0 ? true : acceptAllCertificates, (mask & 16384) != 0 ? null : serverPassword, (mask & 32768) != 0 ? true : vibrateAlways, (mask & 65536) == 0 ? vibrateWhenSilent : true, (mask & 131072) != 0 ? 0 : mailPreviousDaysSync, (mask & 262144) != 0 ? 0 : syncInterval, (mask & 524288) != 0 ? true : isDefault, (mask & 1048576) != 0 ? null : serverPathPrefix, (mask & 2097152) != 0 ? 0.0 : protocolVersion, (mask & 4194304) != 0 ? null : signature, (mask & 8388608) != 0 ? true : emailSyncEnabled, (mask & 16777216) != 0 ? 0 : serverPort);
	}

	/**
	 * The mask 33554431 equals 2^25 - 1, so all 25 bits are set and every field starts at its
	 * default. Strings start as null, ints as 0 and protocolVersion as 0.0, and all nine booleans
	 * start as true, not as the false values passed in. Only the four key fields are overwritten
	 * afterwards.
	 */
	public ActiveSyncConfiguration(String key) {
		this(null, null, null, null, null, null, null, null, null, false, false, false, false, false, null, false, false, 0, 0, false, null, 0.0, null, false, 0,33554431, null);

		// A null key, or one with fewer than three parts, leaves the defaults in place, so userId,
		// domain, serverAddress and email stay null.
		if (key != null) {
			// Splits on every literal "|" with no limit and keeps empty parts, so "a||b" gives
			// three parts and an empty domain.
			List parts = kotlin.text.StringsKt.split(key, new String[]{"|"}, false, 0);
			if (parts.size() >= 3) {
				// Each part is trimmed of characters <= ' ' on both ends
				String userIdPart = (String) parts.get(0);
				int userIdStart = 0;
				int userIdEnd = userIdPart.length() - 1;
				boolean userIdFromEnd = false;
				// Moves userIdStart forward past blanks, then moves userIdEnd back once the first
				// non-blank is found. An all-blank part ends with start past end and yields "".
				// Example: " u1 " ends with start 1 and end 2, giving "u1".
				while (userIdStart <= userIdEnd) {
					boolean blank = Intrinsics.compare(userIdPart.charAt(!userIdFromEnd ? userIdStart : userIdEnd), 32) <= 0;
					if (!userIdFromEnd) {
						if (!blank) {
							userIdFromEnd = true;
						} else {
							userIdStart++;
						}
					} else if (!blank) {
						break;
					} else {
						userIdEnd--;
					}
				}
				this.userId = userIdPart.subSequence(userIdStart, userIdEnd + 1).toString();
				String domainPart = (String) parts.get(1);
				int domainStart = 0;
				int domainEnd = domainPart.length() - 1;
				boolean domainFromEnd = false;
				// Runs the same two-phase scan on the second part.
				while (domainStart <= domainEnd) {
					boolean blank = Intrinsics.compare(domainPart.charAt(!domainFromEnd ? domainStart : domainEnd), 32) <= 0;
					if (!domainFromEnd) {
						if (!blank) {
							domainFromEnd = true;
						} else {
							domainStart++;
						}
					} else if (!blank) {
						break;
					} else {
						domainEnd--;
					}
				}
				this.domain = domainPart.subSequence(domainStart, domainEnd + 1).toString();
				String serverPart = (String) parts.get(2);
				int serverStart = 0;
				int serverEnd = serverPart.length() - 1;
				boolean serverFromEnd = false;
				while (serverStart <= serverEnd) {
					boolean blank = Intrinsics.compare(serverPart.charAt(!serverFromEnd ? serverStart : serverEnd), 32) <= 0;
					if (!serverFromEnd) {
						if (!blank) {
							serverFromEnd = true;
						} else {
							serverStart++;
						}
					} else if (!blank) {
						break;
					} else {
						serverEnd--;
					}
				}
				this.serverAddress = serverPart.subSequence(serverStart, serverEnd + 1).toString();
				// Email is optional in the key. With exactly three parts it becomes "" rather than
				// null, and any parts after the fourth are ignored. Example: "u1|corp|host" gives
				// email "".
				String parsedEmail = "";
				if (parts.size() >= 4) {
					String emailPart = (String) parts.get(3);
					int emailStart = 0;
					int emailEnd = emailPart.length() - 1;
					boolean emailFromEnd = false;
					while (emailStart <= emailEnd) {
						boolean blank = Intrinsics.compare(emailPart.charAt(!emailFromEnd ? emailStart : emailEnd), 32) <= 0;
						if (!emailFromEnd) {
							if (!blank) {
								emailFromEnd = true;
							} else {
								emailStart++;
							}
						} else if (!blank) {
							break;
						} else {
							emailEnd--;
						}
					}
					parsedEmail = emailPart.subSequence(emailStart, emailEnd + 1).toString();
				}
				this.email = parsedEmail;
				return;
			}
		}
	}


	/**
	 * Empty holder behind COMPANION; it has no members to call.
	 */
	public static final class Companion {

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		private Companion() {
		}
	}
}
