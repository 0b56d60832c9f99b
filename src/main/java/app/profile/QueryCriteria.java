/*
 * Value object of three strings, field, operator and query, with equals and hashCode computed over
 * all three. The public constructor and every setter reject null through Kotlin's parameter
 * checks, so hashCode can call each field's hashCode without a null test.
 */
package app.profile;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class QueryCriteria {
    public static final Companion Companion = new Companion(null);
    private String field;
    private String operator;
    private String query;

    public QueryCriteria(String field, String operator, String query) {
        Intrinsics.checkNotNullParameter(field, "field");
        Intrinsics.checkNotNullParameter(operator, "operator");
        Intrinsics.checkNotNullParameter(query, "query");
        this.field = field;
        this.operator = operator;
        this.query = query;
    }

    /**
     * Default-argument bridge for Kotlin callers. Bit 1 of mask replaces field with "", bit 2
     * replaces operator and bit 4 replaces query. Mask 5 therefore keeps only the operator that
     * was passed in.
     */
    public /* synthetic */ QueryCriteria(String field, String operator, String query, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? "" : field, (mask & 2) != 0 ? "" : operator, (mask & 4) != 0 ? "" : query);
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

    public final void setField(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.field = str;
    }

    public final void setOperator(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.operator = str;
    }

    /**
     * The setters change fields that feed equals and hashCode. An instance must therefore not be
     * mutated while it is a key in a hash-based collection, or lookups will miss it.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QueryCriteria)) {
            return false;
        }
        QueryCriteria queryCriteria = (QueryCriteria) obj;
        if (Intrinsics.areEqual(this.field, queryCriteria.field) && Intrinsics.areEqual(this.operator, queryCriteria.operator) && Intrinsics.areEqual(this.query, queryCriteria.query)) {
            return true;
        }
        return false;
    }

    public final void setQuery(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.query = str;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination, so equal field triples always hash alike.
        return (((this.field.hashCode() * 31) + this.operator.hashCode()) * 31) + this.query.hashCode();
    }

    @Override
    public String toString() {
        return "SonyCriteria(field=" + this.field + ", operator=" + this.operator + ", query=" + this.query + ")";
    }

    public static final class Companion {
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
