/*
 * Keeps certificate descriptions in an ArrayList and can build one from a stored string. The
 * overridden contains, indexOf, lastIndexOf and remove answer false or -1 for anything that is not
 * a CertificateInfo2. Otherwise they hand off to ArrayList, so matches follow
 * CertificateInfo2.equals and its serial-or-subject identity rules.
 */
package app.kiosk.model;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class CertificateList extends ArrayList<CertificateInfo2> {
    public CertificateList() {
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof CertificateInfo2) {
            return containsCertificate((CertificateInfo2) obj);
        }
        return false;
    }

    public boolean containsCertificate(CertificateInfo2 certificateInfo2) {
        return super.contains(certificateInfo2);
    }

    /**
     * size() routes through here, so both return ArrayList's element count.
     */
    public int getCount() {
        return super.size();
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof CertificateInfo2) {
            return indexOfCertificate((CertificateInfo2) obj);
        }
        return -1;
    }

    public int indexOfCertificate(CertificateInfo2 certificateInfo2) {
        return super.indexOf(certificateInfo2);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof CertificateInfo2) {
            return lastIndexOfCertificate((CertificateInfo2) obj);
        }
        return -1;
    }

    public int lastIndexOfCertificate(CertificateInfo2 certificateInfo2) {
        return super.lastIndexOf(certificateInfo2);
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof CertificateInfo2) {
            return removeCertificate((CertificateInfo2) obj);
        }
        return false;
    }

    public boolean removeCertificate(CertificateInfo2 certificateInfo2) {
        return super.remove(certificateInfo2);
    }

    @Override
    public final int size() {
        return getCount();
    }

    // Entries are separated by ';' and fields by '|': subject|format[|serial|issuer|priority]
    public CertificateList(String certificatesInfo) {
        // Null or empty input leaves the list empty.
        if (certificatesInfo == null || certificatesInfo.length() == 0) {
            return;
        }
        for (String entry : StringsKt.split(certificatesInfo, new String[]{";"}, false, 0)) {
            // Skips empty pieces, such as the one after a trailing ';'.
            if (entry.length() != 0) {
                List<String> fields = StringsKt.split(entry, new String[]{"|"}, false, 0);
                CertificateInfo2 certificateInfo2 = new CertificateInfo2();
                // Every entry built from the string is marked trusted.
                certificateInfo2.setTrusted(true);
                certificateInfo2.setSubjectCommonName(fields.get(0).trim());
                int format = 1;
                try {
                    // An entry with no '|' or a non-numeric format keeps format 1. For "Leaf",
                    // fields.get(1) throws and the catch swallows it.
                    format = Integer.parseInt(fields.get(1).trim());
                } catch (Exception ignored) {
                }
                certificateInfo2.setFormat(format);
                // With fewer than five fields the serial stays zero and the issuer empty, so the
                // entry has no identity and matches on subject and format only.
                if (fields.size() >= 5) {
                    // Not guarded: a non-numeric serial throws NumberFormatException out of the
                    // constructor.
                    certificateInfo2.setSerialNumber(new BigInteger(fields.get(2).trim()));
                    certificateInfo2.setIssuerCommonName(fields.get(3).trim());
                    try {
                        certificateInfo2.setPriority(Integer.parseInt(fields.get(4).trim()));
                    } catch (Exception e) {
                        // When the priority will not parse, format 1 gets 0 and any other format
                        // gets 7; "Root|2|4096|CA|x" gets priority 7.
                        certificateInfo2.setPriority(format != 1 ? 7 : 0);
                    }
                }
                add(certificateInfo2);
            }
        }
    }
}
