/*
 * Builds a CertificateInfo2 from a stored certificate row; CertificateModelMapper performs the
 * reverse conversion.
 */
package mapper;

import kotlin.jvm.internal.Intrinsics;

import app.kiosk.model.CertificateInfo2;

import com.midevan.clientmdm.data.dto.entities.CertificateEntity;

public final class CertificateEntityMapper {
    public final static CertificateEntityMapper INSTANCE = new CertificateEntityMapper();

    private CertificateEntityMapper() {
    }

    public CertificateInfo2 toCertificate(CertificateEntity input) {
        Intrinsics.checkNotNullParameter(input, "input");
        CertificateInfo2 info = new CertificateInfo2();
        info.setSubjectCommonName(input.getName());
        // Only the type "Cert", as CertificateInfo2.getFormatName() stores it, gives format 2;
        // anything else, including null, gives 1.
        int format = Intrinsics.areEqual(input.getType(), "Cert") ? 2 : 1;
        info.setFormat(format);
        // The serial number is passed as is, with no null check.
        info.setSerialNumber(input.getSerialNumber());
        info.setIssuerCommonName(input.getIssuer());
        // The row's keystore number is carried in the priority field, which CertificateModelMapper
        // reads back as the keystore.
        info.setPriority(input.getKeystore());
        return info;
    }
}
