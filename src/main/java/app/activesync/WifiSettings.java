/*
 * Holds one Wi-Fi network's settings as mutable serializable fields: SSID, security and EAP
 * options, certificate and key bytes, and optional proxy data. toWifiProfile builds a fresh
 * WifiProfile from them. It copies string and byte-array fields straight into profile setters,
 * fills four more profile fields from the ProxySettings when one is present, and maps the three
 * enum fields to the profile's enums. Unlike VpnSettings, every enum mapping falls back to a NONE
 * value instead of throwing, so a null or unlisted value still yields a profile.
 */
package app.activesync;

import app.dataplan.type.AuthMethod;
import app.dataplan.type.EapMethod;
import app.dataplan.type.WifiSecurityType;
import app.settings.WifiProfile;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final
class WifiSettings implements Serializable {
  public static final Companion Companion = new Companion(null);
  private String ssid;
  private String password;
  private WifiSecurityType securityType;
  private ProxySettings scanResult;
  private boolean hidden;
  private EapMethod eapMethod;
  private AuthMethod phase2Method;
  private String domainSuffixMatch;
  private String identity;
  private String altSubjectMatch;
  private byte[] caCertificateData;
  private String anonymousIdentity;
  private String sharedSecret;
  private byte[] privateKey;
  private String privateKeyPassword;
  /**
   * Starts as an empty string, so getUuid returns non-null until setUuid stores something else.
   */
  private String uuid = "";

  /**
   * Builds a new WifiProfile on each call and leaves this object unchanged. Each copy passes the
   * field named on that line to the setter named on that line, and null fields are passed on as
   * null.
   */
  public final WifiProfile toWifiProfile() {

    WifiProfile profile = new WifiProfile();
    byte[] data;

    profile.setSsid(ssid);
    profile.setPsk(sharedSecret);
    profile.setIdentity(password);
    profile.setWepKey(identity);
    profile.setEapPassword(anonymousIdentity);

    ProxySettings proxySettings = this.scanResult;
    // The four proxy-derived values are set only when scanResult is non-null; otherwise this
    // method leaves those profile fields alone.
    if (proxySettings != null) {

      // Uses the proxy type's toString, so a null type throws NullPointerException here.
      profile.setPrivateKeyPassword(proxySettings.getType().toString());
      profile.setClientKey(this.scanResult.getServerAddress());
      profile.setClientKeyPassword(this.scanResult.getAutoConfigUrl());
      // Integer.parseInt throws NumberFormatException when the port text is null, empty or not a
      // decimal int. For example "8080" gives 8080, but "80a" aborts the whole conversion.
      profile.setPriority(Integer.parseInt(this.scanResult.getServerPort()));
    }

    data = this.caCertificateData;
    // Passes on the same array reference this object holds, possibly null, and privateKey is
    // passed the same way below.
    profile.setCaCertificate(data);

    profile.setClientCertificate(privateKey);
    profile.setAnonymousIdentity(privateKeyPassword);

    WifiSecurityType securityType = this.securityType;
    // WEP and EAP map by name and WPA_WAP2_PSK maps to PSK; null or any other constant gives NONE.
    if (securityType != null) {

      if (securityType == WifiSecurityType.WEP) {
        profile.setSecurityType(WifiProfile.SecurityType.WEP);
      } else if (securityType == WifiSecurityType.EAP) {
        profile.setSecurityType(WifiProfile.SecurityType.EAP);
      } else if (securityType == WifiSecurityType.WPA_WAP2_PSK) {
        profile.setSecurityType(WifiProfile.SecurityType.PSK);
      } else {
        profile.setSecurityType(WifiProfile.SecurityType.NONE);
      }
    } else {
      profile.setSecurityType(WifiProfile.SecurityType.NONE);
    }

    EapMethod eapMethod = this.eapMethod;

    // TLS, PEAP and TTLS map by name; null or any other EapMethod gives NONE.
    if (eapMethod != null) {

      if (eapMethod == EapMethod.TLS) {
        profile.setEapMethod(WifiProfile.EapMethod.TLS);
      } else if (eapMethod == EapMethod.PEAP) {
        profile.setEapMethod(WifiProfile.EapMethod.PEAP);
      } else if (eapMethod == EapMethod.TTLS) {
        profile.setEapMethod(WifiProfile.EapMethod.TTLS);
      } else {
        profile.setEapMethod(WifiProfile.EapMethod.NONE);
      }
    } else {
      profile.setEapMethod(WifiProfile.EapMethod.NONE);
    }

    AuthMethod phase2Method = this.phase2Method;
    // PAP, MSCHAPv2, MSCHAP and GTC map to the matching PHASE2_ constant; null or any other value
    // gives PHASE2_NONE.
    if (phase2Method != null) {

      if (phase2Method == AuthMethod.PAP) {
        profile.setPhase2Method(WifiProfile.Phase2Method.PHASE2_PAP);
      } else if (phase2Method == AuthMethod.MSCHAPv2) {
        profile.setPhase2Method(WifiProfile.Phase2Method.PHASE2_MSCHAPV2);
      } else if (phase2Method == AuthMethod.MSCHAP) {
        profile.setPhase2Method(WifiProfile.Phase2Method.PHASE2_MSCHAP);
      } else if (phase2Method == AuthMethod.GTC) {
        profile.setPhase2Method(WifiProfile.Phase2Method.PHASE2_GTC);
      } else {
        profile.setPhase2Method(WifiProfile.Phase2Method.PHASE2_NONE);
      }
    } else {
      profile.setPhase2Method(WifiProfile.Phase2Method.PHASE2_NONE);
    }

    return profile;
  }


  public final String getAltSubjectMatch() {
    return this.altSubjectMatch;
  }

  public final String getSharedSecret() {
    return this.sharedSecret;
  }

  public final byte[] getCaCertificateData() {
    return this.caCertificateData;
  }

  public final String getDomainSuffixMatch() {
    return this.domainSuffixMatch;
  }

  public final AuthMethod getPhase2Method() {
    return this.phase2Method;
  }

  public final EapMethod getEapMethod() {
    return this.eapMethod;
  }

  public final String getUuid() {
    return this.uuid;
  }

  public final String getIdentity() {
    return this.identity;
  }

  public final String getAnonymousIdentity() {
    return this.anonymousIdentity;
  }

  public final ProxySettings getScanResult() {
    return this.scanResult;
  }

  public final WifiSecurityType getSecurityType() {
    return this.securityType;
  }

  public final String getPassword() {
    return this.password;
  }

  public final String getSsid() {
    return this.ssid;
  }

  public final byte[] getPrivateKey() {
    return this.privateKey;
  }

  public final String getPrivateKeyPassword() {
    return this.privateKeyPassword;
  }

  public final boolean isHidden() {
    return this.hidden;
  }

  public final void setAnonymousIdentity(String anonymousIdentity) {
    this.anonymousIdentity = anonymousIdentity;
  }

  public final void setAltSubjectMatch(String altSubjectMatch) {
    this.altSubjectMatch = altSubjectMatch;
  }

  public final void setSharedSecret(String sharedSecret) {
    this.sharedSecret = sharedSecret;
  }

  /**
   * Stores the caller's array without copying, and getCaCertificateData returns that same array.
   * Later writes to it therefore show up in profiles built afterwards; privateKey behaves the same
   * way.
   */
  public final void setCaCertificateData(byte[] caCertificateData) {
    this.caCertificateData = caCertificateData;
  }

  public final void setDomainSuffixMatch(String domainSuffixMatch) {
    this.domainSuffixMatch = domainSuffixMatch;
  }

  public final void setPhase2Method(AuthMethod phase2Method) {
    this.phase2Method = phase2Method;
  }

  public final void setEapMethod(EapMethod eapMethod) {
    this.eapMethod = eapMethod;
  }

  public final void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  public final void setIdentity(String identity) {
    this.identity = identity;
  }

  public final void setPassword(String password) {
    this.password = password;
  }

  public final void setPrivateKey(byte[] privateKey) {
    this.privateKey = privateKey;
  }

  public final void setPrivateKeyPassword(String privateKeyPassword) {
    this.privateKeyPassword = privateKeyPassword;
  }

  public final void setScanResult(ProxySettings scanResult) {
    this.scanResult = scanResult;
  }

  public final void setSecurityType(WifiSecurityType securityType) {
    this.securityType = securityType;
  }

  public final void setSsid(String ssid) {
    this.ssid = ssid;
  }

  public final void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public final static class Companion {
    private Companion() {}

    /**
     * Ignores the marker and only forwards to the private constructor.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
