/*
 * Derives four boolean flags from a meter-reading header, a validity start date, an origin code
 * and three facts supplied by the caller. All four are computed once in the constructor and are
 * only read back through the getters.
 */
package com.dornedor.maco.utils;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.integration.ElecMeterReadingHeaderDto;

import java.util.Date;

public class ConditionUtils {

	private final boolean isSim0;
	private final boolean isSim1;
	private final boolean isSim2;
	private final boolean isSim3;

	public ConditionUtils(ElecMeterReadingHeaderDto header, Date validityStartDate, String origin,
			boolean consoExists, boolean periodChanged, boolean consDateIsGreater) {
		// Computed once and shared by every flag. Its sign picks the date branch: positive, zero
		// or negative.
		int compare = MacoUtils.compareDate(validityStartDate, header.getDateReleve());
		// An origin of "R151" meets isSim0's third condition whatever the header's motif check
		// returns.
		boolean isR151 = "R151".equals(origin);
		isSim0 = MacoUtils.isTrue(!consoExists, !periodChanged || compare > 0, header.isNotMesMotif("R15") || isR151);
		isSim1 = MacoUtils.isTrue(consoExists, !consDateIsGreater, !periodChanged || compare > 0, !header.isPose());
		// Only isSim2 tests a negative compare. The other flags look at a positive or zero result.
		isSim2 = MacoUtils.isTrue(!consoExists || !consDateIsGreater, periodChanged, compare < 0);
		boolean sim3Case1 = MacoUtils.isTrue(!consoExists, periodChanged, MacoUtils.isTrue(compare > 0, header.isMesMotif("R15")) || compare == 0);
		boolean sim3Case2 = MacoUtils.isTrue(!consoExists, !periodChanged, header.isMesMotif("R15"));
		boolean sim3Case3 = MacoUtils.isTrue(consoExists, !consDateIsGreater, periodChanged, MacoUtils.isTrue(compare > 0, header.isPose()) || compare == 0);
		boolean sim3Case4 = MacoUtils.isTrue(consoExists, consDateIsGreater || MacoUtils.isTrue(!periodChanged, header.isPose()));
		// isSim3 holds when any of the four cases holds.
		isSim3 = sim3Case1 || sim3Case2 || sim3Case3 || sim3Case4;
	}

	public boolean isSim0() {
		return isSim0;
	}

	public boolean isSim1() {
		return isSim1;
	}

	public boolean isSim2() {
		return isSim2;
	}

	public boolean isSim3() {
		return isSim3;
	}

}
