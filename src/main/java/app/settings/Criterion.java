/*
 * Value object for one match rule made of a field, an operator and a query string, all non-null.
 * ApplicationControl holds a list of these, so its equality depends on theirs. getFieldName,
 * getOperatorName and getQueryText return the same fields as getField, getOperator and getQuery.
 * The mask constructor puts empty strings in place of omitted arguments.
 */
package app.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Criterion {

    private String field;

    private String operator;

    private String query;
    public static final Criterion.Companion COMPANION = new Criterion.Companion((DefaultConstructorMarker)null);

    public Criterion(String field, String operator, String query) {
        // Throws on the first null argument, before any field is set.
        Intrinsics.checkNotNullParameter(field, "field");
        Intrinsics.checkNotNullParameter(operator, "operator");
        Intrinsics.checkNotNullParameter(query, "query");
        this.field = field;
        this.operator = operator;
        this.query = query;
    }

    public final String getField() {
        return this.field;
    }

    public final String getOperator() {
        return this.operator;
    }

    public final String getQuery() {
        return this.query;
    }

    /**
     * Returns the same field as getField.
     */
    public final String getFieldName() {
        return this.field;
    }

    public final String getOperatorName() {
        return this.operator;
    }

    public final String getQueryText() {
        return this.query;
    }

    public final void setField(String it) {
        // Setters apply the same non-null rule as the constructor.
        Intrinsics.checkNotNullParameter(it, "<set-?>");
        this.field = it;
    }

    public final void setOperator(String it) {
        Intrinsics.checkNotNullParameter(it, "<set-?>");
        this.operator = it;
    }

    public final void setQuery(String it) {
        Intrinsics.checkNotNullParameter(it, "<set-?>");
        this.query = it ;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        else if (!(other instanceof Criterion)) return false;
        else {
            Criterion that = (Criterion) other;
            // All three fields must match, and comparison stops at the first difference.
            if (!Intrinsics.areEqual(this.field, that.field)) return false;
            else if (!Intrinsics.areEqual(this.operator, that.operator)) return false;
            else return Intrinsics.areEqual(this.query, that.query);
        }
    }

    @Override
    public int hashCode() {
        // Matches equals: (field*31 + operator)*31 + query over the string hashes, so equal
        // criteria hash alike, and swapping field and operator usually changes the hash.
        return (this.field.hashCode() * 31 + this.operator.hashCode()) * 31 + this.query.hashCode();
    }

    @Override
    public String toString() {
        return "SamsungCriterion(field=" + this.field + ", operator=" + this.operator + ", query=" + this.query + ')';
    }

    // Defaults: each bit of mask replaces the matching argument with "".
    public Criterion(String field, String operator, String query, int mask, DefaultConstructorMarker marker) {
        // e.g. mask 6 keeps field and sets operator and query to "".
        this((mask & 1) != 0 ? "" : field, (mask & 2) != 0 ? "" : operator, (mask & 4) != 0 ? "" : query);
    }


    /**
     * Holds no members; COMPANION is its only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
