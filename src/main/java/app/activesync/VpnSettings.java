/*
 * Holds one VPN configuration in mutable fields and turns it into a SamsungVpn profile through
 * toVpnProfile, which maps its VpnType to the profile's own type enum. The full constructor sets
 * every field directly. The mask constructor swaps in defaults for the chosen parameters and then
 * delegates to the full constructor. equals, hashCode and toString all walk the same eight fields
 * in declaration order, so two settings that compare equal always produce the same hash.
 */
package app.activesync;

import app.dataplan.type.VpnType;
import app.settings.SamsungVpn;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * VPN configuration with value equality, converted to a SamsungVpn by toVpnProfile.
 */
public final
class VpnSettings {
  /**
   * Must be non-null before hashCode or toVpnProfile is called, since both dereference it; neither
   * the constructors nor setType check this.
   */
  private VpnType type;
  /**
   * name and hostAddress are hashed without a null check, so hashCode throws NullPointerException
   * while either is null, although equals accepts nulls.
   */
  private String name;
  private String hostAddress;
  /**
   * psk through ipSecIdentifier may be null: equals compares them null-safely and hashCode counts
   * a null as 0.
   */
  private String psk;
  private String login;
  private String password;
  private String ipSecIdentifier;
  private boolean pppEncryptionUsed;

  /**
   * Copies every field into a fresh profile and maps the VPN type. A type not handled here throws
   * NoWhenBranchMatchedException, and a null type throws NullPointerException at the switch.
   */
  public final SamsungVpn toVpnProfile() {
    // Every setting is then written through its own setter, with the mapped type set last.
    SamsungVpn profile = new SamsungVpn(null, null, null, null, null, null, null, false, 255, null);
    profile.setHostAddress(hostAddress);
    profile.setIpSecIdentifier(ipSecIdentifier);
    profile.setLogin(login);
    profile.setName(name);
    profile.setPassword(password);
    profile.setPsk(psk);
    profile.setPPPEncryptionUsed(pppEncryptionUsed);
    SamsungVpn.VpnType profileType = null;
    // Each constant maps to the SamsungVpn constant of the same name. The profile is returned only
    // when one of the three cases matched, so a thrown exception discards the partly filled
    // profile.
    switch (type) {
      case PPTP:
        profileType = SamsungVpn.VpnType.PPTP;
        break;
      case IPSec:
        profileType = SamsungVpn.VpnType.IPSec;
        break;
      case L2TP:
        profileType = SamsungVpn.VpnType.L2TP;
        break;
      default:
        throw new kotlin.NoWhenBranchMatchedException();
    }
    profile.setType(profileType);
    return profile;
  }

  public VpnSettings(
      VpnType type,
      String name,
      String hostAddress,
      String psk,
      String login,
      String password,
      String ipSecIdentifier,
      boolean pppEncryptionUsed
  ) {
    this.type = type;
    this.name = name;
    this.hostAddress = hostAddress;
    this.psk = psk;
    this.login = login;
    this.password = password;
    this.ipSecIdentifier = ipSecIdentifier;
    this.pppEncryptionUsed = pppEncryptionUsed;
  }

  // Each set bit of the mask selects the default value for the matching parameter
  public VpnSettings(
          VpnType type,
          String name,
          String hostAddress,
          String psk,
          String login,
          String password,
          String ipSecIdentifier,
          boolean pppEncryptionUsed,
          int defaultsMask,
          DefaultConstructorMarker marker
  ) {
    // Example: defaultsMask 9 (1 + 8) gives type IPSec and psk null, and the other six values come
    // from the arguments. A mask of 255 replaces all eight with IPSec, two empty strings, four
    // nulls and false. Bits above 128 and the marker are ignored.
    this(
        (defaultsMask & 1) != 0 ? VpnType.IPSec : type,
        (defaultsMask & 2) != 0 ? "" : name,
        (defaultsMask & 4) != 0 ? "" : hostAddress,
        (defaultsMask & 8) != 0 ? null : psk,
        (defaultsMask & 16) != 0 ? null : login,
        (defaultsMask & 32) != 0 ? null : password,
        (defaultsMask & 64) != 0 ? null : ipSecIdentifier,
        (defaultsMask & 128) != 0 ? false : pppEncryptionUsed);
  }

  public final String getHostAddress() {
    return this.hostAddress;
  }

  public final String getIpSecIdentifier() {
    return this.ipSecIdentifier;
  }

  public final String getLogin() {
    return this.login;
  }

  public final String getName() {
    return this.name;
  }

  /**
   * Compares type by reference, which is enough for enum constants, then each string with the
   * null-safe Intrinsics.areEqual, and returns false at the first field that differs. A null or
   * non-VpnSettings argument fails the instanceof test.
   */
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (other instanceof VpnSettings) {
      VpnSettings that = (VpnSettings)other;
      if (this.type != that.type) {
        return false;
      } else if (!Intrinsics.areEqual(this.name, that.name)) {
        return false;
      } else if (!Intrinsics.areEqual(this.hostAddress, that.hostAddress)) {
        return false;
      } else if (!Intrinsics.areEqual(this.psk, that.psk)) {
        return false;
      } else if (!Intrinsics.areEqual(this.login, that.login)) {
        return false;
      } else if (!Intrinsics.areEqual(this.password, that.password)) {
        return false;
      } else if (!Intrinsics.areEqual(this.ipSecIdentifier, that.ipSecIdentifier)) {
        return false;
      } else {
        return this.pppEncryptionUsed == that.pppEncryptionUsed;
      }
    } else {
      return false;
    }
  }

  public final String getPassword() {
    return this.password;
  }

  public final String getPsk() {
    return this.psk;
  }

  public final VpnType getType() {
    return this.type;
  }

  /**
   * Folds the fields in equals order with multiplier 31, and int overflow wraps silently. Example
   * where only the boolean differs: it is the last term added, contributing 1231 for true and 1237
   * for false, so the two results differ by 6.
   */
  public int hashCode() {
    int result = ((this.type.hashCode() * 31 + this.name.hashCode()) * 31 + this.hostAddress.hashCode()) * 31;
    String value = this.psk;
    int noHash = 0;
    int pskHash;
    if (value == null) {
      pskHash = 0;
    } else {
      pskHash = value.hashCode();
    }

    value = this.login;
    int loginHash;
    if (value == null) {
      loginHash = 0;
    } else {
      loginHash = value.hashCode();
    }

    value = this.password;
    int passwordHash;
    if (value == null) {
      passwordHash = 0;
    } else {
      passwordHash = value.hashCode();
    }

    value = this.ipSecIdentifier;
    int ipSecHash = noHash;
    if (value != null) {
      ipSecHash = value.hashCode();
    }

    return ((((result + pskHash) * 31 + loginHash) * 31 + passwordHash) * 31 + ipSecHash) * 31 + Boolean.hashCode(this.pppEncryptionUsed);
  }

  public final boolean isPPPEncryptionUsed() {
    return this.pppEncryptionUsed;
  }

  public final void setHostAddress(String hostAddress) {
    this.hostAddress = hostAddress;
  }

  public final void setIpSecIdentifier(String ipSecIdentifier) {
    this.ipSecIdentifier = ipSecIdentifier;
  }

  public final void setLogin(String login) {
    this.login = login;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final void setPPPEncryptionUsed(boolean pppEncryptionUsed) {
    this.pppEncryptionUsed = pppEncryptionUsed;
  }

  public final void setPassword(String password) {
    this.password = password;
  }

  public final void setPsk(String psk) {
    this.psk = psk;
  }

  /**
   * Accepts null without complaint; the failure only shows later in toVpnProfile's switch or in
   * hashCode.
   */
  public final void setType(VpnType type) {
    this.type = type;
  }

  /**
   * Prints every field in declaration order after the prefix Vpn(. StringBuilder.append writes
   * null values as the text null, so unset fields never make this throw.
   */
  public String toString() {
    VpnType type = this.type;
    String name = this.name;
    String hostAddress = this.hostAddress;
    String psk = this.psk;
    String login = this.login;
    String password = this.password;
    String ipSecIdentifier = this.ipSecIdentifier;
    boolean pppEncryptionUsed = this.pppEncryptionUsed;
    StringBuilder builder = new StringBuilder("Vpn(type=");
    builder.append(type);
    builder.append(", name=");
    builder.append(name);
    builder.append(", hostAddress=");
    builder.append(hostAddress);
    builder.append(", psk=");
    builder.append(psk);
    builder.append(", login=");
    builder.append(login);
    builder.append(", password=");
    builder.append(password);
    builder.append(", iPSecIdentifier=");
    builder.append(ipSecIdentifier);
    builder.append(", isPPPEncryptionUsed=");
    builder.append(pppEncryptionUsed);
    builder.append(")");
    return builder.toString();
  }
}
