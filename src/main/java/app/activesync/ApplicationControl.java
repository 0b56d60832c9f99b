/*
 * Wraps an application-control rule, made of a type string and a list of Criterion objects, and
 * converts it into three other models. toDto, toEntity and toSchema each copy type into the target
 * and map every criterion through that Criterion's matching method, keeping the list order. The
 * constructor and setters require type and criteria to be non-null, and equals and hashCode use
 * both.
 */
package app.activesync;

import app.config.DeviceOwnerApplications;
import app.profile.StatusState;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ApplicationControl {
	public static final Companion COMPANION = new Companion(null);

	private String type;
	/**
	 * Declared as a raw List. The conversion loops cast each element to Criterion, so any other
	 * element type throws ClassCastException inside those loops.
	 */
	private List criteria;

	public ApplicationControl(String type, List criteria) {
		Intrinsics.checkNotNullParameter(type, "type");
		Intrinsics.checkNotNullParameter(criteria, "criteria");

		this.type = type;
		this.criteria = criteria;
	}

	public final DeviceOwnerApplications toDto() {
		var dto = new DeviceOwnerApplications();
		dto.setProfileName(type);

		Iterable criteriaIterable = criteria;
		// collectionSizeOrDefault presizes the new list to the size of criteria; it uses 10 only
		// when given an Iterable that is not a Collection.
		ArrayList dtoCriteria = new ArrayList(CollectionsKt.collectionSizeOrDefault(criteriaIterable, 10));
		for (Criterion criterion : (Iterable<Criterion>) criteriaIterable) {
			dtoCriteria.add(criterion.toDto());
		}

		dto.setApplications(dtoCriteria);
		return dto;
	}

	public final app.settings.ApplicationControl toEntity() {
		// The entity is created through its default-argument constructor, and the setters below
		// then set both of its properties, so the result depends only on this object.
		app.settings.ApplicationControl applicationControl = new app.settings.ApplicationControl(null, null, 3, null);
		applicationControl.setType(this.type);
		Iterable criteriaIterable = criteria;
		ArrayList dtoCriteria = new ArrayList(CollectionsKt.collectionSizeOrDefault(criteriaIterable, 10));
		for (Criterion criterion : (Iterable<Criterion>) criteriaIterable) {
			dtoCriteria.add(criterion.toEntity());
		}

		applicationControl.setCriteria(dtoCriteria);
		return applicationControl;
	}

	public final StatusState toSchema() {
		StatusState statusState = new StatusState();
		statusState.setStatusMessage(this.type);

		Iterable criteriaIterable = criteria;
		ArrayList dtoCriteria = new ArrayList(CollectionsKt.collectionSizeOrDefault(criteriaIterable, 10));
		for (Criterion criterion : (Iterable<Criterion>) criteriaIterable) {
			dtoCriteria.add(criterion.toSchema());
		}

		statusState.setItems(dtoCriteria);
		return statusState;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this object and in
	 * every later conversion.
	 */
	public final List<Criterion> getCriteria() { return this.criteria; }
	public final String getType() { return this.type; }

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (!(o instanceof ApplicationControl)) {
			return false;
		}

		ApplicationControl applicationControl = (ApplicationControl) o;
		if (!Intrinsics.areEqual(this.type, applicationControl.type)) {
			return false;
		}

		if (!Intrinsics.areEqual(this.criteria, applicationControl.criteria)) {
			return false;
		}

		return true;
	}

	public final void setCriteria(List<Criterion> criteria) {
		Intrinsics.checkNotNullParameter(criteria, "<set-?>");
		this.criteria = criteria;
	}

	public final void setType(String type) {
		Intrinsics.checkNotNullParameter(type, "<set-?>");
		this.type = type;
	}

	public int hashCode() {
		return (this.type.hashCode() * 31) + this.criteria.hashCode();
	}

	public String toString() {
		return "ConstructorApplicationControl(type=" + this.type + ", criteria=" + this.criteria + ")";
	}

	/**
	 * Default-argument constructor: mask bit 1 gives type "" and bit 2 gives a new empty
	 * ArrayList; marker is not read.
	 */
	public ApplicationControl(String type, List criteria, int mask, DefaultConstructorMarker marker) {
		this((mask & 1) != 0 ? "" : type, (mask & 2) != 0 ? new ArrayList() : criteria);
	}

	public static final class Companion {
		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		private Companion() {
		}
	}
}
