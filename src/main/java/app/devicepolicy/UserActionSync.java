/*
 * Contract for syncing CertificateInfo2 entries as suspend calls: fetch, clear, apply one, or
 * replace with lists of removed and added entries.
 */
package app.devicepolicy;

import app.kiosk.model.CertificateInfo2;
import kotlin.coroutines.Continuation;

import java.util.List;

public interface UserActionSync {
    Object applyPolicy(CertificateInfo2 certificateInfo, Continuation continuation);
    Object clearActions(Continuation continuation);
    Object fetchActions(Continuation continuation);
    Object replaceActions(List<CertificateInfo2> removed, List<CertificateInfo2> added, Continuation continuation);
}
