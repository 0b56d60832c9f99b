/*
 * Stores the user's first name, last name and e-mail, read from the command XML, in AppDataStore.
 * parseUserInfo fills the three fields and may replace the id. performAction then saves them as a
 * ConnectedUserModel and answers with a result message.
 */
package commands;

import android.content.Context;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.core.AppLogger;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import app.mdm.message.ErrorResultMessage;
import app.prefs.AppDataStore;
import com.midevan.clientmdm.domain.models.ConnectedUserModel;
import device.policy.PolicyAdapter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Stores the name and e-mail address of the device's user, as the server knows them; the agent
 * shows them as the connected user.
 */
public final class ConfigureUserInformationCommand extends BaseRequest {
	/**
	 * Empty until parseUserInfo sees the matching end tag. A missing tag leaves the empty string,
	 * which performAction stores as it is.
	 */
	private String firstName = "";
	private String lastName = "";
	private String email = "";

	/** Default-argument bridge for MdmXmlParser: bit 2 of mask drops the comment. */
	public ConfigureUserInformationCommand(String id, String comment, int mask, DefaultConstructorMarker marker) {
		// Bit 2 of mask set means the comment was not given: mask 2 passes null, and mask 0 keeps
		// the comment.
		this(id, (mask & 2) != 0 ? null : comment);
	}

	public ConfigureUserInformationCommand(String id, String comment) {
		super(RemoteCommand.ConfigureUserInformation, id, comment);
		setEnabled(true);
	}

	@Override
	protected CommandResult performAction(Context context, PolicyAdapter clientPolicy) {
		Intrinsics.checkNotNullParameter(context, "context");
		CommandResultMessage result = new CommandResultMessage(context, getId(), RemoteCommand.ConfigureUserInformation);
		try {
			AppDataStore.INSTANCE.setConnectedUserModel(new ConnectedUserModel(firstName, lastName, email));
			result.setResultCode(ActionResult.Success);
			// Reached only when storing the user did not throw, so a failed command leaves the
			// last executed command unchanged.
			AppDataStore.INSTANCE.setLastExecutedCommand(getType().name());
		} catch (Exception ex) {
			AppLogger.logException(context, ex);
			result = new ErrorResultMessage(context, this, ex);
		}
		return result;
	}

	public final void parseUserInfo(Context context, String xml) throws XmlPullParserException {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(xml, "xml");
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		// Trimmed so that whitespace before an XML declaration does not make the parser reject the
		// input.
		parser.setInput(new StringReader(xml.trim()));

		int event = parser.getEventType();
		StringBuilder value = new StringBuilder();

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
				case XmlPullParser.TEXT:
					value.append(parser.getText());
					break;
				case XmlPullParser.START_TAG:
					if (Intrinsics.areEqual(parser.getName(), "command")) {
						// Each id attribute on a command element replaces the id, so the last one
						// wins.
						for (int i = 0, attrCount = parser.getAttributeCount(); i < attrCount; i++) {
							if (Intrinsics.areEqual("id", parser.getAttributeName(i))) {
								setId(parser.getAttributeValue(i));
							}
						}
					}
					// Every start tag empties the buffer, so at an end tag it holds only the text
					// since the last start tag. For example, <firstName> Ann </firstName> gives "
					// Ann " to trimText.
					value.setLength(0);
					break;
				case XmlPullParser.END_TAG:
					String name = parser.getName();
					if (Intrinsics.areEqual(name, "firstName")) {
						firstName = BaseRequest.trimText(value);
					} else if (Intrinsics.areEqual(name, "lastName")) {
						lastName = BaseRequest.trimText(value);
					} else if (Intrinsics.areEqual(name, "email")) {
						email = BaseRequest.trimText(value);
					}
					break;
			}
			try {
				// An IOException from next is logged rather than thrown, while an
				// XmlPullParserException still leaves the method.
				event = parser.next();
			} catch (IOException e) {
				AppLogger.logException(context, e);
			}
		}
	}
}
