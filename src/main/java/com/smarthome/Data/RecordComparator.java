/*
 * Sorts SleepRecord objects by getCreatTime, smallest value first.
 */
package com.smarthome.Data;

import com.smarthome.Data.bean.SleepRecord;

import java.util.Comparator;

/**
 * 根据创建时间时间升序
 */
public class RecordComparator implements Comparator<SleepRecord> {

	@Override
	public int compare(SleepRecord lhs, SleepRecord rhs) {
		// Compares with < and > instead of subtracting, so no difference has to fit in an int.
		// Equal times give 0.
		return lhs.getCreatTime() < rhs.getCreatTime() ? -1 : (lhs
				.getCreatTime() > rhs.getCreatTime() ? 1 : 0);
	}

}
