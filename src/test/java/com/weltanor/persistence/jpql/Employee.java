/*
 * JPA test entity with a generated id and a date-only hire date, plus three sample rows that the
 * tests and the example compute their expectations from.
 */
package com.weltanor.persistence.jpql;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The caller's entity that the tests and the example query.
 */
@Entity
public class Employee {

	@Id
	@GeneratedValue
	Long id;
	String name;
	String dept;
	int salary;
	@Temporal( TemporalType.DATE )
	Date hired;

	/**
	 * JPA requires a no-argument constructor.
	 */
	Employee() {
	}

	Employee( String name, String dept, int salary, String hired ) {
		this.name = name;
		this.dept = dept;
		this.salary = salary;
		// The hired text must have the form yyyy-mm-dd, otherwise java.sql.Date.valueOf throws
		// IllegalArgumentException.
		this.hired = java.sql.Date.valueOf( hired );
	}

	/**
	 * The salaries 300, 200 and 100 and the two departments drive the row counts the tests assert.
	 */
	static void persistSamples( EntityManager manager ) {
		manager.persist( new Employee( "Ann", "dev", 300, "2020-01-10" ) );
		manager.persist( new Employee( "Bob", "dev", 200, "2021-05-01" ) );
		manager.persist( new Employee( "Cid", "ops", 100, "2022-03-15" ) );
	}
}
