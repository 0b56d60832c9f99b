/*
 * Writes contacts into the Android contacts provider as raw contacts with no sync account and
 * removes them again. insertContact sends one batch: a raw contact row, then name, email, two
 * phone and organization data rows that each point back to it, and returns the new raw contact id.
 * updateContact rewrites those same data rows, selecting each by raw contact id, MIME type and the
 * data2 value the insert used, so it depends on rows laid out as insertContact writes them.
 * deleteAllContacts walks the installed-contacts map from AppDataStore, deletes each contact by
 * its dbId, and then empties the map.
 */
package app.helper;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.models.Contact;

import app.core.AppLogger;
import app.prefs.AppDataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ContactHelper {
    public static final ContactHelper instance = new ContactHelper();

    private ContactHelper() {
    }

    public final long insertContact(Context context, Contact contact) throws OperationApplicationException, RemoteException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(contact, "contact");

        AppLogger.logDebug(context, "ContactHelper : Inserting contact \"" + contact.emailAddress + "\"");

        ArrayList<ContentProviderOperation> ops = new ArrayList();
        // A null account type and name give a raw contact that is not tied to any sync account;
        // this insert is operation 0, which every back reference below points to.
        ContentProviderOperation op = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
            .withValue("account_type", null)
            .withValue("account_name", null)
            .build();
        ops.add(op);
        // withValueBackReference puts the id produced by result 0 into raw_contact_id when the
        // batch runs, so the raw contact insert must stay first in the list.
        op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            .withValueBackReference("raw_contact_id", 0)
            .withValue("mimetype", "vnd.android.cursor.item/name")
            .withValue("data2", contact.firstName)
            .withValue("data3", contact.name)
            .build();
        ops.add(op);
        // The data2 value written here must equal the "2" used by the email selection in
        // updateContact, or later updates will not find this row.
        op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            .withValueBackReference("raw_contact_id", 0)
            .withValue("mimetype", "vnd.android.cursor.item/email_v2")
            .withValue("data2", 2)
            .withValue("data1", contact.emailAddress)
            .build();
        ops.add(op);
        // The two phone rows share one MIME type and differ only in data2 (17 here, 3 below);
        // updateContact uses that value to tell them apart.
        op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            .withValueBackReference("raw_contact_id", 0)
            .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
            .withValue("data2", 17)
            .withValue("data1", contact.mobilePhoneNumber)
            .build();
        ops.add(op);
        op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            .withValueBackReference("raw_contact_id", 0)
            .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
            .withValue("data2", 3)
            .withValue("data1", contact.landlinePhoneNumber)
            .build();
        ops.add(op);
        op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            .withValueBackReference("raw_contact_id", 0)
            .withValue("mimetype", "vnd.android.cursor.item/organization")
            .withValue("data2", 1)
            .withValue("data4", contact.organizationTitle)
            .build();
        ops.add(op);

        // The operations are applied in list order; a provider failure surfaces as one of the
        // declared exceptions rather than a partial result here.
        ContentProviderResult[] res = context.getContentResolver().applyBatch("com.android.contacts", ops);
        Intrinsics.checkNotNullExpressionValue(res, "applyBatch(...)");
        // Result 0 belongs to the raw contact insert; for a URI ending in /raw_contacts/42,
        // parseId returns 42.
        Uri uri = res[0].uri;
        Intrinsics.checkNotNull(uri);
        return ContentUris.parseId(uri);
    }

    public final void updateContact(Context context, Contact contact, long rawContactId) throws OperationApplicationException, RemoteException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(contact, "contact");

        AppLogger.logDebug(context, "ContactHelper : Updating contact \"" + contact.emailAddress + "\"");

        ArrayList ops = new ArrayList();
        // The id is concatenated into the clause while MIME type and data2 are bound as arguments;
        // for id 42 the email selection reads "raw_contact_id= 42 AND mimetype= ? AND data2= ?"
        // with the email MIME type and "2".
        String baseClause = "raw_contact_id= " + rawContactId + " AND mimetype= ?";

        String[] nameArgs = new String[] { "vnd.android.cursor.item/name" };
        // The name row is matched by MIME type alone, since insertContact writes a single name row
        // per raw contact.
        ContentProviderOperation nameOp = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection(baseClause, nameArgs).withValue("data3", contact.name)
            .withValue("data2", contact.firstName)
            .build();
        ops.add(nameOp);

        // An update whose selection matches no row changes nothing; this method never creates a
        // missing data row.
        ContentProviderOperation emailAddressOp = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection(baseClause + " AND data2= ?", new String[] { "vnd.android.cursor.item/email_v2", "2" })
            .withValue("data1", contact.emailAddress)
            .build();
        ops.add(emailAddressOp);

        ContentProviderOperation phoneNumberOp = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection(baseClause + " AND data2= ?", new String[] { "vnd.android.cursor.item/phone_v2", "17" })
            .withValue("data1", contact.mobilePhoneNumber)
            .build();
        ops.add(phoneNumberOp);

        ContentProviderOperation landLineOp = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection(baseClause + " AND data2= ?", new String[] { "vnd.android.cursor.item/phone_v2", "3" })
            .withValue("data1", contact.landlinePhoneNumber)
            .build();
        ops.add(landLineOp);

        ContentProviderOperation organizationOp = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection(baseClause + " AND data2= ?", new String[] { "vnd.android.cursor.item/organization", "1" })
            .withValue("data4", contact.organizationTitle)
            .build();
        ops.add(organizationOp);

        // All five updates go to the provider together in one batch.
        context.getContentResolver().applyBatch("com.android.contacts", ops);
    }

    public final void deleteContact(Context context, Contact contact) throws OperationApplicationException, RemoteException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(contact, "contact");

        AppLogger.logDebug(context, "ContactHelper : Deleting contact : \"" + contact.emailAddress + "\"");

        // dbId must hold the raw contact id, such as the value insertContact returned, because it
        // is matched against RawContacts._id.
        String[] selectionArgs = new String[] { String.valueOf(contact.dbId) };
        ArrayList ops = new ArrayList();
        ContentProviderOperation deleteOp = ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
            .withSelection("_id = ?", selectionArgs)
            .build();
        ops.add(deleteOp);

        context.getContentResolver().applyBatch("com.android.contacts", ops);
    }

    public final String deleteAllContacts(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        try {
            // An exception stops the loop, so contacts after the failing one are not deleted from
            // the provider.
            Iterator contacts_it = AppDataStore.INSTANCE.getInstalledContacts().values().iterator();
            while (contacts_it.hasNext()) {
                Contact mContact = (Contact)contacts_it.next();
                instance.deleteContact(context, mContact);
            }
        } catch (Exception ex) {
            AppLogger.logException(context, ex);
        }

        // The stored map is emptied even when some deletions failed, and the method returns an
        // empty string.
        AppDataStore.INSTANCE.setInstalledContacts(new HashMap());
        return "";
    }
}
