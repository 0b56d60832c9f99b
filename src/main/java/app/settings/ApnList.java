/*
 * Keeps an ordered, mutable list of ApnEntry objects with a modified flag, and converts the list
 * to and from a compact text form. serialize writes "rowId|apnName|displayName;" for each entry,
 * and the String constructor reads that form back, so only those three fields survive a round
 * trip. Only setModified changes the flag.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ApnList {
    private boolean modified;

    /**
     * getApns returns this list itself, so callers add and remove entries on it directly.
     */
    private List<ApnEntry> apns = (List<ApnEntry>)(new ArrayList());

    public ApnList() {
    }

    public final List<ApnEntry> getApns() {
        return this.apns;
    }

    public final boolean isModified() {
        return this.modified;
    }

    public final void setModified(boolean value) {
        this.modified = value;
    }
    public final String serialize() {
        StringBuilder ret = new StringBuilder() ;
        Iterator iterator = this.apns.iterator();
        while(iterator.hasNext()) {
            ApnEntry apn = (ApnEntry)iterator.next() ;
            // Entries with a negative row id, including those parsed from "null", are left out;
            // e.g. ids 5 and -1 produce only "5|internet|Net;".
            if(apn.getRowId() > -1L) {
                ret.append(String.valueOf(apn.getRowId()));
                ret.append("|") ;
                // A null name is appended as the text "null".
                ret.append(apn.getApnName()) ;
                ret.append("|") ;
                ret.append(apn.getDisplayName()) ;
                ret.append(";") ;
            }
        }
        return ret.toString() ;
    }
    // Parses entries of the form "rowId|apnName|displayName;" where rowId may be "null".
    public ApnList(String serialized) {
        // Null or empty input leaves the list empty.
        if (serialized == null || serialized.length() == 0) return;
        else {
            Collection<String> apns1;
            String[] t = new String[]{";"};
            List<String> split = StringsKt.split(serialized, t, false, 0);
            apns1 = new ArrayList<>();
            Iterator<String> partIterator = split.iterator() ;
            while(partIterator.hasNext()) {
                String it = partIterator.next() ;
                // Drops the empty piece after a trailing ";" and any empty piece from ";;".
                if (it.length() > 0) apns1.add(it) ;
            }

            Iterator<String> entryIterator = apns1.iterator() ;
            while(entryIterator.hasNext()) {
                String elementAt2 = entryIterator.next();
                String[] t1 = new String[]{"|"};
                List<String> split2 = StringsKt.split(elementAt2 , t1, false, 0);
                // Pieces without exactly three parts, such as a name that contains "|", are
                // skipped without notice.
                if(split2.size() == 3) {
                    ApnEntry apn = new ApnEntry();
                    String firstPart = split2.get(0).trim() ;

                    if(!Intrinsics.areEqual(firstPart,"null")) {
                        firstPart = split2.get(0).trim() ;
                        // A non-numeric id throws NumberFormatException out of the constructor.
                        apn.setRowId(Long.parseLong(firstPart));
                    }
                    else {
                        apn.setRowId( -1L);
                    }

                    apn.setApnName(split2.get(1).trim());
                    apn.setDisplayName(split2.get(2).trim());
                    apns.add(apn);
                }
            }



        }
    }
}
