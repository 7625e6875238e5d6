/*
 * Checks that MessageUtil.createPackages sorts beans with the given comparator and splits them
 * into a unique set, with one bean per run of equal beans, and a duplicate set with the rest,
 * including on empty input.
 */
package com.talsarix.common.messaging.pojos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Comparator;

import org.junit.Test;

public class MessageUtilTest {

	/**
	 * Compares on key alone, so beans with the same key count as equal to createPackages.
	 */
	static final Comparator<FilterMessageBean> BY_KEY = (a, b) -> a.getKey().compareTo(b.getKey());

	static FilterMessageBean bean(String key) {
		FilterMessageBean bean = new FilterMessageBean();
		bean.setKey(key);
		return bean;
	}

	/**
	 * Keys stay in array order, so the check covers the order of the unique set as well as its
	 * contents.
	 */
	static String[] keys(FilterMessageBean[] beans) {
		String[] keys = new String[beans.length];
		for (int i = 0; i < beans.length; i++) {
			keys[i] = beans[i].getKey();
		}
		return keys;
	}

	@Test
	public void sortsThenSplitsUniqueFromDuplicates() throws Exception {
		FilterMessageBean firstA = bean("A");
		FilterMessageBean secondA = bean("A");
		// With input B, A, A the sorted order is A, A, B; the test expects the earlier A in input
		// order to stay unique and secondA to be the one reported as a duplicate.
		FilterMessageResult result = new MessageUtil().createPackages(
				new FilterMessageBean[] { bean("B"), firstA, secondA }, BY_KEY);
		assertArrayEquals(new String[] { "A", "B" }, keys(result.getUniqueResults()));
		assertArrayEquals(new FilterMessageBean[] { secondA }, result.getDuplicateResults());
	}

	@Test
	public void keepsOneOfARunOfEqualBeans() throws Exception {
		FilterMessageResult result = new MessageUtil().createPackages(
				new FilterMessageBean[] { bean("C"), bean("C"), bean("C") }, BY_KEY);
		assertEquals(1, result.getUniqueResults().length);
		// Three equal beans make one run: one stays unique and the other two are duplicates.
		assertEquals(2, result.getDuplicateResults().length);
	}

	@Test
	public void emptyInputGivesEmptySets() throws Exception {
		FilterMessageResult result = new MessageUtil().createPackages(new FilterMessageBean[0], BY_KEY);
		assertEquals(0, result.getUniqueResults().length);
		assertEquals(0, result.getDuplicateResults().length);
	}
}
