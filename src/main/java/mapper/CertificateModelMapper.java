/*
 * Turns a CertificateInfo2 into a stored certificate row, the reverse of CertificateEntityMapper.
 */
package mapper;

import kotlin.jvm.internal.Intrinsics;

import app.kiosk.model.CertificateInfo2;

import com.midevan.clientmdm.data.dto.entities.CertificateEntity;

import java.math.BigInteger;

public final class CertificateModelMapper {
    public final static CertificateModelMapper INSTANCE = new CertificateModelMapper();

    private CertificateModelMapper() {
    }

    public CertificateEntity toCertificateEntity(CertificateInfo2 input) {
        Intrinsics.checkNotNullParameter(input, "input");
        String name = input.getSubjectCommonName();
        // checkNotNull throws a NullPointerException here, and for the issuer below, when the
        // value is missing; the format name and serial number are not checked.
        Intrinsics.checkNotNull(name);
        String type = input.getFormatName();
        BigInteger serialNumber = input.getSerialNumber();
        String issuer = input.getIssuerCommonName();
        Intrinsics.checkNotNull(issuer);
        int keystore = input.getPriority();
        return new CertificateEntity(name, type, serialNumber, issuer, keystore);
    }
}
