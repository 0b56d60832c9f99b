/*
 * Handles the remote command that turns an app catalog on or off and stores its settings.
 * parseConfig reads the command XML into the fields. performAction must run after it, because it
 * only consumes those fields. It removes the old web clip, writes every setting to AppDataStore,
 * then schedules or cancels CatalogRefreshWorker and may install the default web clip. Each
 * recognised XML element overwrites one field, so the last occurrence of an element wins, and
 * absent elements leave fields at their defaults.
 */
package commands;

import android.content.Context;
import android.util.Base64;

import com.midevan.clientmdm.data.workers.CatalogRefreshWorker;
import com.midevan.clientmdm.models.WebClip;
import injection.ConnectionProvider;
import app.helper.WebClipManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import app.core.AppLogger;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import app.mdm.message.ErrorResultMessage;
import org.jetbrains.annotations.NotNull;
import device.policy.PolicyAdapter;
import app.prefs.AppDataStore;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;

import java.io.IOException;
import java.io.StringReader;
import java.security.KeyStore;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ActivateAppCatalogCommand extends BaseRequest {
    /**
     * Set by parseConfig only when the element text, after trimming, is exactly "true". Any other
     * text, including "True" or "1", gives false.
     */
    private boolean activateAppCatalog;
    private boolean displayWebclip;
    /**
     * The string fields default to empty, so the length checks in performAction treat a missing
     * element the same as an empty one.
     */
    private String appCatalogUrl = "";
    private String iconText = "";
    private String userCertPassword = "";
    /**
     * Holds the Base64-decoded certificate. It stays null when no userCert element was parsed, and
     * is still handed to saveAppCatalogCertificate in that case.
     */
    private byte[] userCert;
    /**
     * Holds the UTF-8 bytes of the icon element text as received. A null or empty array leaves the
     * stored icon unchanged.
     */
    private byte[] icon;

    /**
     * Default-argument constructor: when bit 2 of mask is set the comment argument is dropped and
     * null is passed on. For example, mask 2 gives a null comment and mask 0 keeps it.
     */
    public ActivateAppCatalogCommand(String id, String comment, int mask, DefaultConstructorMarker marker) {
        this(id, (mask & 2) != 0 ? null : comment);
    }

    public ActivateAppCatalogCommand(@NotNull String id, String comment) {
        super(RemoteCommand.ActivateAppCatalog, id, comment);
    }

    @Override
    @NotNull
    protected CommandResult performAction(@NotNull Context context, PolicyAdapter policyAdapter) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The result gets Success only at the end of the try block. Any exception instead returns
        // a separate ErrorResultMessage.
        CommandResultMessage result = new CommandResultMessage(context, this.getId(), RemoteCommand.ActivateAppCatalog);

        try {
            AppDataStore appDataStore = AppDataStore.INSTANCE;
            // Title and URL are read before the new values are written, so the clip removed below
            // is the one built from the previous settings.
            String keyTitle = appDataStore.getAppCatalogTitle();
            String keyUrl = appDataStore.getAppCatalogUrl();
            WebClip webClip;
            // A clip is removed only when both stored values are non-empty, so on a first
            // activation nothing is removed.
            if (keyTitle.length() > 0 && keyUrl.length() > 0) {
                webClip = new WebClip();
                webClip.setLabel(keyTitle);
                webClip.setUrl(keyUrl);
                WebClipManager.instance.removeWebClip(context, webClip);
            }

            // All settings are saved before the connection check below. They therefore stay stored
            // even when that check throws and an error result is returned.
            appDataStore.setAppCatalogActivated(this.activateAppCatalog);
            appDataStore.setAppCatalogUrl(this.appCatalogUrl);
            appDataStore.setAmoTitle(this.iconText);
            appDataStore.setCatalogCertificatePassword(this.userCertPassword);
            appDataStore.saveAppCatalogCertificate(this.userCert);
            // The icon is overwritten only when non-empty bytes arrived. A missing or empty icon
            // element keeps the previously stored icon.
            if (this.icon != null) {
                Intrinsics.checkNotNull(this.icon);
                if (this.icon.length != 0) {
                    appDataStore.setAppCatalogIcon(this.icon);
                }
            }

            // The keystore comes from the certificate saved just above. When it is null, the
            // refresh worker is cancelled rather than scheduled.
            KeyStore keyStore1 =appDataStore.loadCatalogCertificate();
            // Refresh needs all four conditions: catalog activated, non-empty URL, non-empty
            // password and a loaded keystore. Example: activated with a URL but an empty password
            // takes the else branch and cancels the worker.
            if (this.activateAppCatalog && this.appCatalogUrl.length() > 0 && this.userCertPassword.length() > 0 && keyStore1 != null) {
                Context appContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
                ConnectionProvider connectionProvider = (ConnectionProvider)
                        componentholder.ComponentResolver.getComponent(appContext, ConnectionProvider.class);
                // Without a live connection the command throws. The catch turns that into an error
                // result, and the worker is not scheduled.
                boolean credentialsUpdate = connectionProvider.getConnection().isConnected();
                if (!credentialsUpdate) {
                    throw new Exception("Unable to update catalog credentials");
                }

                CatalogRefreshWorker.Companion.schedule(context);
            } else {
                CatalogRefreshWorker.Companion.cancel(context);
            }

            // The default web clip is installed only when activation and display are both
            // requested. Deactivating never installs it here.
            if (this.activateAppCatalog && this.displayWebclip) {
                WebClipManager.instance.installDefaultWebClip(context);
            }

            result.setResultCode((ActionResult) ActionResult.Success);
            // This is recorded only on success, because the error path returns from the catch
            // block first.
            appDataStore.setLastExecutedCommand(this.getType().name());
        } catch (Exception e) {
            AppLogger.logException(context, e);
            return  (CommandResult)(new ErrorResultMessage(context, this, e));
        }

        return (CommandResult)result;
    }

    /**
     * Fills the fields from the command XML and must run before performAction for the settings to
     * apply. Parse errors propagate as XmlPullParserException, while read errors from next() are
     * only logged.
     */
    public final void parseConfig(@NotNull Context context, @NotNull String xml) throws XmlPullParserException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(xml, "xml");
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        pullParserFactory.setNamespaceAware(true);
        XmlPullParser parser = pullParserFactory.newPullParser();

        // trim leading and trailing whitespace and control characters
        int last = xml.length() - 1;
        int first = 0;
        boolean startFound = false;
        // The scan has two phases: first moves forward past characters up to 32 (space and control
        // codes), then last moves back the same way. Example: "  <a/>\n" gives first 2 and last 5,
        // so "<a/>" is parsed. Empty or all-blank input gives an empty range.
        while (first <= last) {
            boolean match = Intrinsics.compare(xml.charAt(!startFound ? first : last), 32) <= 0;
            if (!startFound) {
                if (match) {
                    ++first;
                } else {
                    startFound = true;
                }
            } else {
                if (!match) {
                    break;
                }

                --last;
            }
        }

        String trimmedXml = xml.subSequence(first, last + 1).toString();
        parser.setInput(new StringReader(trimmedXml));
        int eventType = parser.getEventType();
        StringBuilder strBuilder = new StringBuilder();

        // Text events collect in strBuilder, and each end tag takes the collected text as that
        // element's value.
        while(eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName;
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    nodeName = parser.getName();
                    // Only the id attribute of the command element is read, and it replaces the id
                    // passed to the constructor.
                    if (Intrinsics.areEqual(nodeName, "command")) {
                        int attributeCount = parser.getAttributeCount();

                        for (int i = 0; i < attributeCount; ++i) {
                            if (Intrinsics.areEqual("id", parser.getAttributeName(i))) {
                                this.setId(parser.getAttributeValue(i));
                            }
                        }
                    }

                    // The builder is cleared on every start tag, so an end tag sees only the text
                    // since the latest start tag. Example: for <a>x<b>y</b>z</a>, the end of a
                    // reads "yz".
                    strBuilder.setLength(0);
                    break;
                case XmlPullParser.TEXT:
                    strBuilder.append(parser.getText());
                    break;
                case XmlPullParser.END_TAG:
                    nodeName = parser.getName();
                    // An end tag without a name matches nothing, so it is skipped.
                    if (nodeName == null) {
                        break;
                    }
                    String value;
                    // The case values are String hash codes, and the equals check inside each case
                    // confirms the actual tag name, since different names can share a hash.
                    switch(nodeName.hashCode()) {
                        case -840422326:
                            // The password is trimmed with the same rule as the XML, so
                            // surrounding spaces or newlines from the document are not stored.
                            if (nodeName.equals("userCertPassword")) {
                                value = strBuilder.toString();
                                Intrinsics.checkNotNullExpressionValue(value, "toString(...)");
                                int to = value.length() - 1;
                                int from = 0;
                                boolean trimStarted = false;

                                while (from <= to) {
                                    boolean match = Intrinsics.compare(value.charAt(!trimStarted ? from : to), 32) <= 0;
                                    if (!trimStarted) {
                                        if (match) {
                                            ++from;
                                        } else {
                                            trimStarted = true;
                                        }
                                    } else {
                                        if (!match) {
                                            break;
                                        }

                                        --to;
                                    }
                                }

                                value = value.subSequence(from, to + 1).toString();
                                this.userCertPassword = value;
                            }
                            break;
                        case -737930938:
                            if (nodeName.equals("iconText")) {
                                value = strBuilder.toString();
                                Intrinsics.checkNotNullExpressionValue(value, "toString(...)");
                                int to = value.length() - 1;
                                int from = 0;
                                boolean trimStarted = false;

                                while (from <= to) {
                                    boolean match = Intrinsics.compare(value.charAt(!trimStarted ? from : to), 32) <= 0;
                                    if (!trimStarted) {
                                        if (match) {
                                            ++from;
                                        } else {
                                            trimStarted = true;
                                        }
                                    } else {
                                        if (!match) {
                                            break;
                                        }

                                        --to;
                                    }
                                }

                                value = value.subSequence(from, to + 1).toString();
                                this.iconText = value;
                            }
                            break;
                        case -630249577:
                            if (nodeName.equals("appCatalogURL")) {
                                value = strBuilder.toString();
                                Intrinsics.checkNotNullExpressionValue(value, "toString(...)");
                                int to = value.length() - 1;
                                int from = 0;
                                boolean trimStarted = false;

                                while (from <= to) {
                                    boolean match = Intrinsics.compare(value.charAt(!trimStarted ? from : to), 32) <= 0;
                                    if (!trimStarted) {
                                        if (match) {
                                            ++from;
                                        } else {
                                            trimStarted = true;
                                        }
                                    } else {
                                        if (!match) {
                                            break;
                                        }

                                        --to;
                                    }
                                }

                                value = value.subSequence(from, to + 1).toString();
                                this.appCatalogUrl = value;
                            }
                            break;
                        case 1343906827:
                            if (nodeName.equals("activateAppCatalog")) {
                                value = strBuilder.toString();
                                Intrinsics.checkNotNullExpressionValue(value, "toString(...)");
                                int to = value.length() - 1;
                                int from = 0;
                                boolean trimStarted = false;

                                while (from <= to) {
                                    boolean match = Intrinsics.compare(value.charAt(!trimStarted ? from : to), 32) <= 0;
                                    if (!trimStarted) {
                                        if (match) {
                                            ++from;
                                        } else {
                                            trimStarted = true;
                                        }
                                    } else {
                                        if (!match) {
                                            break;
                                        }

                                        --to;
                                    }
                                }

                                value = value.subSequence(from, to + 1).toString();
                                // contentEquals requires an exact, case-sensitive match with the
                                // trimmed text.
                                this.activateAppCatalog = value.contentEquals("true");
                            }
                            break;
                        case -266990449:
                            if (nodeName.equals("userCert")) {
                                value = strBuilder.toString();
                                // The text is decoded with the DEFAULT flag and without trimming.
                                // Base64.decode throws IllegalArgumentException on malformed
                                // input, and this method does not catch it.
                                this.userCert = Base64.decode(value, 0);
                            }
                            break;
                        case 3226745:
                            if (nodeName.equals("icon")) {
                                value = strBuilder.toString();
                                Intrinsics.checkNotNullExpressionValue(value, "toString(...)");
                                // The icon is kept as the UTF-8 encoding of the raw, untrimmed
                                // text, without any Base64 decoding.
                                byte[] bytes = value.getBytes(Charsets.UTF_8);
                                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                                this.icon = bytes;
                            }
                            break;
                        case -1447090814:
                            if (nodeName.equals("displayWebclip")) {
                                value = strBuilder.toString();
                                Intrinsics.checkNotNullExpressionValue(value, "toString(...)");
                                int to = value.length() - 1;
                                int from = 0;
                                boolean trimStarted = false;

                                while (from <= to) {
                                    boolean match = Intrinsics.compare(value.charAt(!trimStarted ? from : to), 32) <= 0;
                                    if (!trimStarted) {
                                        if (match) {
                                            ++from;
                                        } else {
                                            trimStarted = true;
                                        }
                                    } else {
                                        if (!match) {
                                            break;
                                        }

                                        --to;
                                    }
                                }

                                value = value.subSequence(from, to + 1).toString();
                                // Uses the same rule as activateAppCatalog: only the exact trimmed
                                // text "true" enables display.
                                this.displayWebclip = value.contentEquals("true");
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

            try {
                // On an IOException the error is logged and eventType keeps its previous value
                // before the loop test runs again.
                eventType = parser.next();
            } catch (IOException e) {
                AppLogger.logException(context, e);
            }
        }
    }

    }
