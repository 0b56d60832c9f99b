/*
 * Resets the device password to a value read from the command's XML. parsePasswordXml must run
 * before the request executes, because it fills the password field and may replace the request id.
 * performAction then hands that password to PasswordPolicyManager and turns the boolean outcome or
 * any exception into a result message.
 */
package commands;

import android.content.Context;

import app.core.AppLogger;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import app.helper.PasswordPolicyManager;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import app.mdm.message.ErrorResultMessage;
import app.prefs.AppDataStore;
import com.midevan.clientmdm.R;
import device.policy.PolicyAdapter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This request resets the current device password.
 */


public final class ResetPasswordRequest extends BaseRequest {

	/**
	 * Set only by parsePasswordXml from the trimmed newPassword text. It is still null if the XML
	 * had no such element or was never parsed.
	 */
	private String password;

	/** Default-argument bridge for MdmXmlParser: bit 2 of mask drops the comment. */
	public ResetPasswordRequest(String id, String comment, int mask, DefaultConstructorMarker marker) {
		this(id, (mask & 2) != 0 ? null : comment);
	}

	public ResetPasswordRequest(String id, String comment) {
		super(RemoteCommand.ResetPassword, id, comment);
	}

	@Override
	protected CommandResult performAction(Context context, PolicyAdapter clientPolicy) {
		Intrinsics.checkNotNullParameter(context, "context");
		CommandResultMessage result = new CommandResultMessage(context, getId(), RemoteCommand.ResetPassword);
		try {
			// A false return gives the localized reset-password error. An exception is logged and
			// wrapped instead.
			boolean success = PasswordPolicyManager.INSTANCE.resetPassword(context, password);
			if (success) {
				result.setResultCode(ActionResult.Success);
				AppDataStore.INSTANCE.setLastExecutedCommand(getType().name());
			} else {
				String errorMessage = context.getString(R.string.error_reset_password);
				Intrinsics.checkNotNullExpressionValue(errorMessage, "getString(...)");
				result = new ErrorResultMessage(context, this, errorMessage);
				return result;
			}
		} catch (Exception ex) {
			AppLogger.logException(context, ex);
			result = new ErrorResultMessage(context, this, ex);
		}
		return result;
	}

	/**
	 * Walks the XML with a pull parser, collecting text between tags. It takes the id attribute of
	 * a command element and the trimmed text of the newPassword element. Parse errors surface as
	 * XmlPullParserException.
	 */
	public final void parsePasswordXml(Context context, String xml) throws XmlPullParserException {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(xml, "xml");
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		// strip characters up to and including the space character from both ends
		String string = xml.trim();
		parser.setInput(new StringReader(string));

		int event = parser.getEventType();
		StringBuilder value = new StringBuilder();

		// Event 1 is XmlPullParser.END_DOCUMENT, so the loop stops at the end of the input.
		while (event != 1) {
			switch (event) {
				case XmlPullParser.TEXT:
					value.append(parser.getText());
					break;
				case XmlPullParser.START_TAG:
					if (Intrinsics.areEqual(parser.getName(), "command")) {
						for (int i = 0, attrCount = parser.getAttributeCount(); i < attrCount; i++) {
							if (Intrinsics.areEqual("id", parser.getAttributeName(i))) {
								// Each id attribute on a command element overwrites the id given
								// to the constructor. The result message then carries the id from
								// the XML.
								setId(parser.getAttributeValue(i));
							}
						}
					}
					// The buffer is cleared at every start tag, so at an end tag it holds only the
					// text since the last opening tag. For example, <newPassword> ab12
					// </newPassword> leaves " ab12 ".
					value.setLength(0);
					break;
				case XmlPullParser.END_TAG:
					if (Intrinsics.areEqual(parser.getName(), "newPassword")) {
						// trimText strips characters up to and including space from both ends, so
						// " ab12 " becomes "ab12".
						password = BaseRequest.trimText(value);
					}
					break;
			}
			try {
				event = parser.next();
			} catch (IOException e) {
				AppLogger.logException(context, e);
			}
		}
	}

}
