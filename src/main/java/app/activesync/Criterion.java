/*
 * Holds one field/operator/query triple used as an application-control criterion and copies it
 * into three other models. toDto puts field, operator and query into the applicationName,
 * identifier and filePath of a DeviceOwnerApplication. toEntity and toSchema copy them into
 * properties with the same names. The constructor and setters require all three strings to be
 * non-null, which lets hashCode call hashCode on them directly.
 */
package app.activesync;

import app.config.DeviceOwnerApplication;
import app.profile.QueryCriteria;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Criterion {
	public static final Companion COMPANION = new Companion(null);
	private static String nameKey = "Name";
	private static String bundleIdKey = "BundleId";
	private static String equalsKey = "Equals";
	private static String containsKey = "Contains";

	private String field;
	private String operator;
	private String query;

	public Criterion(String field, String operator, String query) {
		Intrinsics.checkNotNullParameter(field, "field");
		Intrinsics.checkNotNullParameter(operator, "operator");
		Intrinsics.checkNotNullParameter(query, "query");

		this.field = field;
		this.operator = operator;
		this.query = query;
	}

	public final DeviceOwnerApplication toDto() {
		var dto = new DeviceOwnerApplication();
		dto.setApplicationName(this.field);
		dto.setIdentifier(this.operator);
		dto.setFilePath(this.query);
		return dto;
	}

	public final app.settings.Criterion toEntity() {
		// Created through the default-argument constructor with mask 7. Every property is then set
		// below, so the result depends only on this criterion; toSchema follows the same pattern.
		app.settings.Criterion criterion = new app.settings.Criterion(null, null, null, 7,null);
		criterion.setField(this.field);
		criterion.setOperator(this.operator);
		criterion.setQuery(this.query);
		return criterion;
	}

	public final QueryCriteria toSchema() {
		QueryCriteria queryCriteria = new QueryCriteria(null,null,null,7,null);
		queryCriteria.setField(this.field);
		queryCriteria.setOperator(this.operator);
		queryCriteria.setQuery(this.query);
		return queryCriteria;
	}

	public final String getOperator() { return this.operator; }
	public final String getQuery() { return this.query; }

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (!(o instanceof Criterion)) {
			return false;
		}

		Criterion criterion = (Criterion) o;
		if (!Intrinsics.areEqual(this.field, criterion.field)) {
			return false;
		}

		if (!Intrinsics.areEqual(this.operator, criterion.operator)) {
			return false;
		}

		if (!Intrinsics.areEqual(this.query, criterion.query)) {
			return false;
		}

		return true;
	}

	public final void setField(String field) {
		Intrinsics.checkNotNullParameter(field, "<set-?>");
		this.field = field;
	}

	public final void setOperator(String operator) {
		Intrinsics.checkNotNullParameter(operator, "<set-?>");
		this.operator = operator;
	}

	public final void setQuery(String query) {
		Intrinsics.checkNotNullParameter(query, "<set-?>");
		this.query = query;
	}

	/**
	 * Uses the usual 31-multiplier fold over field, operator and query, the same three fields that
	 * equals compares; overflow wraps silently.
	 */
	public int hashCode() {
		return (((this.field.hashCode() * 31) + this.operator.hashCode()) * 31) + this.query.hashCode();
	}

	public String toString() {
		return "ConstructorCriterion(field=" + this.field + ", operator=" + this.operator + ", query=" + this.query + ")";
	}

	/**
	 * Default-argument constructor: bits 1, 2 and 4 of mask replace field, operator and query with
	 * "". Example: mask 5 keeps only the operator argument.
	 */
	public Criterion(String field, String operator, String query, int mask, DefaultConstructorMarker marker) {
		this((mask & 1) != 0 ? "" : field, (mask & 2) != 0 ? "" : operator, (mask & 4) != 0 ? "" : query);
	}

	public static final class Companion {
		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		private Companion() {
		}
	}
}
