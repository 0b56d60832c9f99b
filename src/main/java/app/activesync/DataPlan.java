/*
 * Value object for a data plan: an id, an integer quota, a NetworkScope and a list of
 * DataPlanAction entries. getActions and getActionItems return the same stored list, just as
 * getType and getDataPlanType both return type. equals and hashCode use all four fields, and the
 * NetworkScope is compared by identity, as enum constants are.
 */
package app.activesync;

import app.dataplan.type.NetworkScope;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DataPlan {
	private int dataPlanId;
	private int quota;
	private NetworkScope type;
	/**
	 * Has no setter. The list passed to the constructor is the one stored and handed out by both
	 * getters.
	 */
	private List actions;


	/**
	 * checkNotNullParameter throws if type or actions is null. id and upperQuota are stored
	 * without any range check.
	 */
	public DataPlan(int id, int upperQuota, NetworkScope type, List actions) {
		Intrinsics.checkNotNullParameter(type, "type");
		Intrinsics.checkNotNullParameter(actions, "actions");

		this.dataPlanId = id;
		this.quota = upperQuota;
		this.type = type;
		this.actions = actions;
	}

	public final int getDataPlanId() { return this.dataPlanId; }
	public final int getQuota() { return this.quota; }
	public final NetworkScope getType() { return this.type; }
	public final List<DataPlanAction> getActions() { return this.actions; }
	public final List<DataPlanAction> getActionItems() { return this.actions; }

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if (!(other instanceof DataPlan)) {
			return false;
		}

		DataPlan dataPlan = (DataPlan) other;
		if (this.dataPlanId != dataPlan.dataPlanId) {
			return false;
		}

		if (this.quota != dataPlan.quota) {
			return false;
		}

		if (this.type != dataPlan.type) {
			return false;
		}

		if (!Intrinsics.areEqual(this.actions, dataPlan.actions)) {
			return false;
		}

		return true;
	}

	public final NetworkScope getDataPlanType() {
		return this.type;
	}

	public final void setDataPlanId(int dataPlanId) {
		this.dataPlanId = dataPlanId;
	}

	public final void setQuota(int quota) {
		this.quota = quota;
	}

	public int hashCode() {
		return (((((this.dataPlanId * 31) + this.quota) * 31) + this.type.hashCode()) * 31) + this.actions.hashCode();
	}

	public final void setType(NetworkScope networkScope) {
		Intrinsics.checkNotNullParameter(networkScope, "<set-?>");
		this.type = networkScope;
	}

	public String toString() {
		int dataPlanId = this.dataPlanId;
		int quota = this.quota;
		NetworkScope networkScope = this.type;
		List actions = this.actions;
		return "DataPlan(idDataPlan=" + dataPlanId + ", quota=" + quota + ", type=" + networkScope + ", actions=" + actions + ")";
	}

	/**
	 * Default-argument constructor: mask bits 1, 2, 4 and 8 give id 0, quota 0,
	 * NetworkScope.Global and a new empty ArrayList; the marker is not read.
	 */
	public DataPlan(int id, int quota, NetworkScope networkScope, List actions, int mask, DefaultConstructorMarker marker) {
		this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? 0 : quota, (mask & 4) != 0 ? NetworkScope.Global : networkScope, (mask & 8) != 0 ? new ArrayList() : actions);
	}
}
