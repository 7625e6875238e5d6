/*
 * Checks BeanUtils.convertBean: plain copies between beans of one class, with and without null
 * values, and copies under a property-name mapping, reversed with reverseMap for the way back.
 */
package com.talsarix.common.bean.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class BeanUtilsTest {

	public static class Person {
		private String name;
		private Integer age;
		private int rank;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public Integer getAge() { return age; }
		public void setAge(Integer age) { this.age = age; }
		public int getRank() { return rank; }
		public void setRank(int rank) { this.rank = rank; }
	}

	public static class Contact {
		private String fullName;
		private Number years;

		public String getFullName() { return fullName; }
		public void setFullName(String fullName) { this.fullName = fullName; }
		public Number getYears() { return years; }
		public void setYears(Number years) { this.years = years; }
	}

	static Person person(String name, Integer age, int rank) {
		Person p = new Person();
		p.setName(name);
		p.setAge(age);
		p.setRank(rank);
		return p;
	}

	@Test
	public void copiesEveryPropertyNullsIncluded() throws Exception {
		Person target = person("old", 1, 1);
		// By default a null source value overwrites the target, replacing "old".
		BeanUtils.convertBean(person(null, 42, 7), target);
		assertNull(target.getName());
		assertEquals(Integer.valueOf(42), target.getAge());
		assertEquals(7, target.getRank());
	}

	@Test
	public void leavesTargetValuesForNullsWhenAsked() throws Exception {
		Person target = person("old", 1, 1);
		// With false, null source values leave the target's values alone, while the primitive rank
		// is still copied.
		BeanUtils.convertBean(person(null, null, 7), target, false);
		assertEquals("old", target.getName());
		assertEquals(Integer.valueOf(1), target.getAge());
		assertEquals(7, target.getRank());
	}

	@Test
	public void copiesUnderAMappingAndItsReverse() throws Exception {
		// Keys are source property names, values the target names.
		Map<String, String> mapping = new HashMap<String, String>();
		mapping.put("name", "fullName");
		mapping.put("age", "years");

		Contact contact = new Contact();
		BeanUtils.convertBean(person("Ann", 30, 2), contact, mapping);
		assertEquals("Ann", contact.getFullName());
		// Passes only if the value copied into the Number property is still an Integer, since
		// assertEquals boxes 30 to one.
		assertEquals(30, contact.getYears());

		Person back = new Person();
		contact.setYears(Integer.valueOf(31));
		// reverseMap swaps the names, so years goes back to age; 31 shows the value really came
		// from contact.
		BeanUtils.convertBean(contact, back, BeanUtils.reverseMap(mapping));
		assertEquals("Ann", back.getName());
		assertEquals(Integer.valueOf(31), back.getAge());
	}
}
