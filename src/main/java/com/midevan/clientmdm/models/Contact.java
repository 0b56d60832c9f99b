/*
 * Holds one contact's email, names, title and two phone numbers, plus a database id. It converts
 * them to and from a single ';;'-separated text record headed by the tag 'serialcontacts'.
 * Equality and hashing cover the six text fields and leave out dbId, so two records loaded with
 * different ids still compare equal.
 */
package com.midevan.clientmdm.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

public class Contact implements Serializable {
    private static final long serialVersionUID = 9094181928106746000L;
    public static final String SERIALIZATION_TRACE = "serialcontacts";

    /**
     * Stays 0 when the contact is built from fields; only the string constructor and
     * toSerializedString carry it.
     */
    public long dbId = 0;

    public String emailAddress;
    public String name;
    public String firstName;
    public String organizationTitle;
    public String landlinePhoneNumber;
    public String mobilePhoneNumber;

    public Contact(String emailAddress, String name, String firstName, String organizationTitle, String landlinePhoneNumber, String mobilePhoneNumber) {
        this.emailAddress = emailAddress;
        this.name = name;
        this.firstName = firstName;
        this.organizationTitle = organizationTitle;
        this.landlinePhoneNumber = landlinePhoneNumber;
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Contact)) {
            return false;
        }
        Contact contact = (Contact) obj;
        // TextUtils.equals treats two nulls as equal, so contacts missing the same fields still
        // match.
        boolean z2 = TextUtils.equals(this.name, contact.name) && TextUtils.equals(this.firstName, contact.firstName) && TextUtils.equals(this.emailAddress, contact.emailAddress) && TextUtils.equals(this.organizationTitle, contact.organizationTitle) && TextUtils.equals(this.landlinePhoneNumber, contact.landlinePhoneNumber);
        if (!TextUtils.equals(this.mobilePhoneNumber, contact.mobilePhoneNumber)) {
            z = false;
        }
        return z2 && z;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal contacts get equal hash codes;
        // dbId is left out here too.
        return Arrays.hashCode(new Object[]{this.emailAddress, this.name, this.firstName, this.organizationTitle, this.landlinePhoneNumber, this.mobilePhoneNumber});
    }

    public String toSerializedString() {
        // The field order here defines the indexes the parsing constructor reads: 0 tag, 1 dbId, 2
        // email, 3 name, 4 first name, 5 title, 6 landline, 7 mobile.
        return SERIALIZATION_TRACE + ";;" + this.dbId + ";;" + this.emailAddress + ";;" + this.name + ";;" + this.firstName + ";;" + this.organizationTitle + ";;" + this.landlinePhoneNumber + ";;" + this.mobilePhoneNumber;
    }

    public Contact() {
    }
    public Contact(String str) {
        // The -1 limit keeps trailing empty fields, so 'serialcontacts;;5;;a;;b;;c;;d;;e;;' still
        // yields 8 parts, and split[7] is an empty mobile number rather than an index error. Part
        // 0, the tag, is not checked.
        String[] split = str.split(";;", -1);
        // Throws NumberFormatException if the id part is not a whole number.
        this.dbId = Long.parseLong(split[1]);
        this.emailAddress = split[2];
        this.name = split[3];
        this.firstName = split[4];
        this.organizationTitle = split[5];
        this.landlinePhoneNumber = split[6];
        this.mobilePhoneNumber = split[7];
    }
}
