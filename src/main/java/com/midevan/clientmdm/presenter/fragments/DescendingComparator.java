package com.midevan.clientmdm.presenter.fragments;

import app.activesync.NetworkAlert;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Orders network alerts from the most recent to the oldest.
 */
public final class DescendingComparator implements Comparator {

    /**
     * Arguments are swapped in compareValues, which reverses the natural order of alert dates; a
     * null date sorts as smaller than any other, so it ends up last.
     */
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((NetworkAlert) second).getAlertDate(), ((NetworkAlert) first).getAlertDate());
    }
}
