/*
 * Manages certificates on Sony devices through the Sony enterprise Configuration object: it lists
 * aliases across several keystore pairs, removes certificates by alias, and installs DER or PKCS12
 * data. Each public method first checks a policy feature through EnterpriseSupport and returns a
 * NotPermitted outcome when that feature is missing. updateManaged removes the old and incoming
 * certificates, then installs each incoming one through installCertificate, which picks a
 * per-scope loop by format; handleInstallResult turns each SDK return code into an Outcome.
 * Exceptions are caught per operation and returned as ExceptionError outcomes rather than thrown.
 */
package app.certificate;

import com.midevan.clientmdm.R;
import mdm.vendor.SonyVendorBase;
import app.core.Message;
import app.kiosk.model.CertificateInfo2;
import logging.ErrorLogger;
import logging.ErrorLogger2;
import logging.InfoLogger;
import logging.VerboseLogger;
import app.result.ErrorKind;
import app.result.Outcome;

import android.content.ComponentName;
import android.content.Context;

import com.sonymobile.enterprise.Configuration;

import devicepolicy.control.AndroidVersion;
import enterprise.policy.EnterpriseSupport;

import java.security.cert.CertPath;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;

/**
 * CertificateApi implementation for Sony devices. Uses the Sony enterprise
 * Configuration API for certificate management.
 *
 * @param context
 *        Android context for accessing system services
 * @param constructorApi
 *        MdmVendor providing the app name used in error messages
 * @param admin
 *        ComponentName of the device admin
 * @param logVerbose
 *        Function for verbose logging
 * @param logInfo
 *        Function for info logging
 * @param logError
 *        Function for error logging with resource lookup
 * @param logErrorWithException
 *        Function for error logging with exception details
 */
public final class SonyCertificateApi implements CertificateApi {
	/**
	 * Stores the collaborators as given, with no null checks. No SDK object is kept: every
	 * operation builds a fresh Configuration from context, so instances hold no state between
	 * calls.
	 */
	public SonyCertificateApi(final Context context, final SonyVendorBase constructorApi,
			final ComponentName admin, final VerboseLogger logVerbose, final InfoLogger logInfo,
			final ErrorLogger logError, final ErrorLogger2 logErrorWithException) {
		super();
		this.context = context;
		this.constructorApi = constructorApi;
		this.admin = admin;
		this.logVerbose = logVerbose;
		this.logInfo = logInfo;
		this.logError = logError;
		this.logErrorWithException = logErrorWithException;
	}

	/**
	 * Lists aliases only, not certificate bodies. Each CertificateInfo2 carries just the alias as
	 * its subject common name, so the result cannot be used to reinstall anything.
	 */
	@Override
	public Outcome listInstalled() {
		logVerbose.log("CertificateSonyApi.listInstalled()");
		// Without LIST_REMOVE_CERTIFICATES the else branch returns one NotPermitted outcome and
		// never queries the SDK.
		if (EnterpriseSupport.isFeatureAvailable(context, EnterpriseSupport.PolicyFeature.LIST_REMOVE_CERTIFICATES)) {
			final Configuration conf = new Configuration(context);
			try {
				// A LinkedHashSet merges aliases that appear in more than one keystore and keeps
				// first-seen order. For example, alias "corp" returned by both (0, 0) and (0, 1)
				// produces a single entry, positioned as first found in (0, 0).
				final Set<String> installed = new LinkedHashSet<>();
				// A null list from listCertificates is treated as empty, so a keystore with
				// nothing to report does not abort the listing.
				List<String> aliases = conf.listCertificates(0, 0);
				if (aliases != null) {
					installed.addAll(aliases);
				}
				logVerbose.log("CertificateSonyApi: listed CA certificates from VPN&Apps keystore");
				aliases = conf.listCertificates(0, 1);
				if (aliases != null) {
					installed.addAll(aliases);
				}
				logVerbose.log("CertificateSonyApi: listed CA certificates from Wifi keystore");
				aliases = conf.listCertificates(1, 0);
				if (aliases != null) {
					installed.addAll(aliases);
				}
				logVerbose.log("CertificateSonyApi: listed user certificates from VPN&Apps keystore");
				aliases = conf.listCertificates(1, 1);
				if (aliases != null) {
					installed.addAll(aliases);
				}
				logVerbose.log("CertificateSonyApi: listed user certificates from Wifi keystore");
				// The fifth query uses the pair (2, 2), which the following log labels as key
				// certificates in the default keystore; its aliases are merged like the others.
				aliases = conf.listCertificates(2, 2);
				if (aliases != null) {
					installed.addAll(aliases);
				}
				logVerbose.log("CertificateSonyApi: listed key certificates from default keystore");

				final List<CertificateInfo2> l = new ArrayList<>(installed.size());
				for (final String alias : installed) {
					final CertificateInfo2 cinfo = new CertificateInfo2();
					cinfo.setSubjectCommonName(alias);
					l.add(cinfo);
				}
				logInfo.log(R.string.info_certs_listed);
				logVerbose.log("CertificateSonyApi.listInstalled(): " + l.size() + " certificates");
				return new Outcome.Success(l);
			} catch (final Exception e) {
				logErrorWithException.log(R.string.err_certs_failed_to_list, e,
						new Message.FormattedString(R.string.err_details_kv, e));
				return new Outcome.Error(
						new ErrorKind.ExceptionError(new Message.FormattedString(R.string.err_certs_list_reason, //
								new Message.FormattedString(R.string.err_reason_exception, e))));
			}
		} else {
			logError.log(R.string.err_certs_failed_to_list,
					new Message.FormattedString(R.string.err_details_app_cannot_use_feature, constructorApi.getVendorName(), 7));
			return new Outcome.Error(new ErrorKind.NotPermitted(
					new Message.FormattedString(R.string.err_certs_list_reason, //
							new Message.FormattedString(R.string.err_reason_app_cannot_use_feature, //
									constructorApi.getVendorName(), 7))));
		}
	}

	/**
	 * Results hold one outcome per entry of appCertificates, in the same order, and are empty when
	 * that list is empty. Removing appCertificates before installing clears any existing alias, so
	 * an entry that is already present is replaced rather than duplicated.
	 */
	@Override
	public List<Outcome> updateManaged(final List<CertificateInfo2> appCertificates,
			final List<CertificateInfo2> wifiCertificates, final List<CertificateInfo2> oldCertificates) {
		logVerbose.log("CertificateSonyApi.updateManaged(app: " + appCertificates.size() + ", wifi: "
				+ wifiCertificates.size() + ", old: " + oldCertificates.size() + ")");
		if (EnterpriseSupport.isFeatureAvailable(context, EnterpriseSupport.PolicyFeature.INSTALL_CERTIFICATES_SILENTLY)) {
			// The outcomes of both removals are discarded. removeManaged applies its own feature
			// check, so if removal is not permitted, installation still goes ahead.
			removeManaged(oldCertificates);
			removeManaged(appCertificates);
			final List<Outcome> results = new ArrayList<>();
			for (final CertificateInfo2 cinfo : appCertificates) {
				// The chain from AndroidVersion is computed again for each certificate and passed
				// to the SDK as requestChain.
				final Outcome result = installCertificate(cinfo, AndroidVersion.INSTANCE.certPath(context));
				// This sets the trusted flag on the caller's CertificateInfo2 objects in place.
				cinfo.setTrusted(result instanceof Outcome.Success);
				results.add(result);
			}
			return results;
		} else {
			logError.log(R.string.err_certs_failed_to_update,
					new Message.FormattedString(R.string.err_details_app_cannot_use_feature, constructorApi.getVendorName(), 9));
			// When the feature is missing, this returns a single-element list whatever the input
			// size, so callers cannot match results to certificates by index in this case.
			return Collections.singletonList(new Outcome.Error(new ErrorKind.NotPermitted(
					new Message.FormattedString(R.string.err_certs_update_reason, //
							new Message.FormattedString(R.string.err_reason_app_cannot_use_feature, //
									constructorApi.getVendorName(), 9)))));
		}
	}

	@Override
	public List<Outcome> removeManaged(final List<CertificateInfo2> oldCertificates) {
		logVerbose.log("CertificateSonyApi.removeManaged(old: " + oldCertificates.size() + ")");
		// The Configuration is created before the feature check, so it is built even when the
		// method returns NotPermitted.
		final Configuration conf = new Configuration(context);
		if (EnterpriseSupport.isFeatureAvailable(context, EnterpriseSupport.PolicyFeature.LIST_REMOVE_CERTIFICATES)) {
			final List<Outcome> results = new ArrayList<>();
			// Each certificate yields exactly one outcome. An exception for one entry is recorded
			// and the loop moves on to the next.
			for (final CertificateInfo2 cinfo : oldCertificates) {
				logVerbose.log("CertificateSonyApi.removeManaged(" + cinfo.getSubjectCommonName() + ")");
				try {
					// format 1 is PKCS12
					if (cinfo.getFormat() == 1) {
						// this must have been installed using PKCS12 as user certificate
						boolean b = conf.removeCertificate(admin, 1, 0, cinfo.getSubjectCommonName());
						// A false return from removeCertificate is only logged, so an alias absent
						// from a keystore is not treated as an error.
						logVerbose.log("CertificateSonyApi: '" + cinfo.getSubjectCommonName() + "'"
								+ (b ? "" : " not") + " removed from VPN&Apps keystore as user certificate");
						b = conf.removeCertificate(admin, 1, 1, cinfo.getSubjectCommonName());
						logVerbose.log("CertificateSonyApi: '" + cinfo.getSubjectCommonName() + "'"
								+ (b ? "" : " not") + " removed from Wifi keystore as user certificate");
						b = conf.removeCertificate(admin, 2, 2, cinfo.getSubjectCommonName());
						logVerbose.log("CertificateSonyApi: '" + cinfo.getSubjectCommonName() + "'"
								+ (b ? "" : " not") + " removed from default keystore as key certificate");
					}
					// maybe it was installed as CA certificate
					boolean b = conf.removeCertificate(admin, 0, 0, cinfo.getSubjectCommonName());
					logVerbose.log("CertificateSonyApi: '" + cinfo.getSubjectCommonName() + "'" + (b ? "" : " not")
							+ " removed from VPN&Apps keystore as CA certificate");
					b = conf.removeCertificate(admin, 0, 1, cinfo.getSubjectCommonName());
					logVerbose.log("CertificateSonyApi: '" + cinfo.getSubjectCommonName() + "'" + (b ? "" : " not")
							+ " removed from Wifi keystore as CA certificate");
					// Success is reported even when every removeCertificate call returned false,
					// so an alias that was never installed still counts as removed.
					logInfo.log(R.string.info_cert_removed, cinfo.getSubjectCommonName());
					results.add(new Outcome.Success(Unit.INSTANCE));
				} catch (final Exception e) {
					logErrorWithException.log(R.string.err_cert_failed_to_remove, e, cinfo.getSubjectCommonName(),
							new Message.FormattedString(R.string.err_details_kv, e));
					results.add(new Outcome.Error(
							new ErrorKind.ExceptionError(new Message.FormattedString(R.string.err_cert_remove_reason, //
									cinfo.getSubjectCommonName(), //
									new Message.FormattedString(R.string.err_reason_app_exception, //
											constructorApi.getVendorName(), e)))));
				}
			}
			return results;
		} else {
			logError.log(R.string.err_certs_failed_to_remove, //
					new Message.FormattedString(R.string.err_details_app_cannot_use_feature, //
							constructorApi.getVendorName(), 7));
			return Collections.singletonList(new Outcome.Error(new ErrorKind.NotPermitted(
					new Message.FormattedString(R.string.err_certs_list_reason, //
							new Message.FormattedString(R.string.err_reason_app_cannot_use_feature, //
									constructorApi.getVendorName(), 7)))));
		}
	}

	/**
	 * Entries with format 1 go to the PKCS12 path and all other formats go to the DER path. A
	 * NullPointerException from the requireNonNull checks on missing data, name or password is
	 * caught here and returned as an ExceptionError, like any SDK exception.
	 */
	private Outcome installCertificate(final CertificateInfo2 cinfo, final CertPath requestChain) {
		final Configuration conf = new Configuration(context);
		try {
			// format 1 is PKCS12
			if (cinfo.getFormat() == 1) {
				return installPkcs12Certificate(conf, requestChain, cinfo);
			} else {
				return installDerCertificate(conf, requestChain, cinfo);
			}
		} catch (final Exception e) {
			logErrorWithException.log(R.string.err_cert_failed_to_install, e, cinfo.getSubjectCommonName(), //
					new Message.FormattedString(R.string.err_details_kv, e));
			return new Outcome.Error(new ErrorKind.ExceptionError(new Message.FormattedString(R.string.err_cert_install_reason, //
					cinfo.getSubjectCommonName(), //
					new Message.FormattedString(R.string.err_reason_app_exception, //
							constructorApi.getVendorName(), e))));
		}
	}

	/**
	 * The INSTALL_CERTIFICATES_SILENTLY check is repeated after each SDK call, once per scope. If
	 * the feature is missing, the result is NotPermitted whatever retCode was returned.
	 */
	private Outcome handleInstallResult(int result, String subjectCommonName) {
		if (!EnterpriseSupport.isFeatureAvailable(context, EnterpriseSupport.PolicyFeature.INSTALL_CERTIFICATES_SILENTLY)) {
			logError.log(R.string.err_cert_failed_to_install, //
					subjectCommonName, //
					new Message.FormattedString(R.string.err_details_app_cannot_use_feature, //
							constructorApi.getVendorName(), 9));
			return new Outcome.Error(new ErrorKind.NotPermitted(
					new Message.FormattedString(R.string.err_cert_install_reason, //
							subjectCommonName, //
							new Message.FormattedString(R.string.err_reason_app_cannot_use_feature, //
									constructorApi.getVendorName(), 9))));
		}
		// translate the Sony SDK result codes into errors; other codes count as success
		switch (result) {
			case 0 -> {
				return new Outcome.Success(Unit.INSTANCE);
			}
			// Code -3 maps to SilentInstallDenied and -2 to GeneralError, so callers can tell a
			// refused silent install apart from a general failure.
			case -3 -> {
				logError.log(R.string.err_cert_failed_to_install, //
						subjectCommonName, //
						new Message.FormattedString(R.string.err_details_app_cannot_use_feature_refused));
				return new Outcome.Error(new ErrorKind.SilentInstallDenied(
						new Message.FormattedString(R.string.err_cert_install_reason, //
								subjectCommonName, //
								new Message.FormattedString(R.string.err_reason_silent_install_denied))));
			}
			case -2 -> {
				logError.log(R.string.err_cert_failed_to_install, //
						subjectCommonName, //
						new Message.FormattedString(R.string.err_details_error_code));
				return new Outcome.Error(new ErrorKind.GeneralError(
						new Message.FormattedString(R.string.err_cert_install_reason, //
								subjectCommonName, //
								new Message.FormattedString(R.string.err_reason_general_error))));
			}
		}
		return new Outcome.Success(Unit.INSTANCE);
	}

	/**
	 * Returns the outcome of the last attempt made. If scope 0 fails, scope 1 is never tried. If
	 * scope 0 succeeds and scope 1 fails, the failure is returned even though the certificate
	 * stays installed in scope 0.
	 */
	private Outcome installDerCertificate(Configuration conf, CertPath requestChain, CertificateInfo2 cinfo) {
		Outcome ok = new Outcome.Success(Unit.INSTANCE);
		// first try installing in the VPN&apps, then the Wifi
		// @formatter:off
		for (int scope : //
			List.of( //
				0, //
				1
				)) {
			// @formatter:on
			int retCode =
				conf.installCertFromDer(
					admin,
					Objects.requireNonNull(cinfo.getData()),
					scope, true, requestChain);
			// The subject name is checked for null only after installCertFromDer has run, so a
			// null name throws after the data is already installed in that scope.
			ok = handleInstallResult(retCode, Objects.requireNonNull(cinfo.getSubjectCommonName()));
			if (!(ok instanceof Outcome.Success)) {
				break;  // not ok, return to the caller
			}
		}
		return ok;
	}

	/**
	 * The subject common name becomes the install alias, which is what removeManaged later passes
	 * to removeCertificate. Scopes are tried in the order 2, 0, 1 and stop at the first
	 * non-success.
	 */
	private Outcome installPkcs12Certificate(Configuration conf, CertPath requestChain, CertificateInfo2 cinfo) {
		Outcome ok = new Outcome.Success(Unit.INSTANCE);
		// first try installing in the default, then the VPN&apps, then the Wifi
		// @formatter:off
		for (int scope : //
				List.of( //
						2, //
						0, //
						1//
						)) {
			// @formatter:on
			int retCode = conf.installCertFromPkcs12(admin, Objects.requireNonNull(cinfo.getData()),
					Objects.requireNonNull(cinfo.getSubjectCommonName()),
					Objects.requireNonNull(cinfo.getPassword()), scope, true, requestChain);
			ok = handleInstallResult(retCode, Objects.requireNonNull(cinfo.getSubjectCommonName()));
			if (!(ok instanceof Outcome.Success)) {
				break; // not ok, return to the caller
			}
		}
		return ok;
	}

	/**
	 * Used both for the feature checks and to build each Configuration.
	 */
	private final Context context;
	/**
	 * Used only to supply the vendor name for error messages.
	 */
	private final SonyVendorBase constructorApi;
	/**
	 * Passed to every SDK install and remove call.
	 */
	private final ComponentName admin;
	private final VerboseLogger logVerbose;
	private final InfoLogger logInfo;
	private final ErrorLogger logError;
	private final ErrorLogger2 logErrorWithException;
	public static final Companion companion = new Companion();

	public static final class Companion {
		private Companion() {
		}
	}
}
