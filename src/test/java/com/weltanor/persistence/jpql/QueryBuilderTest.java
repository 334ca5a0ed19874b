/*
 * JUnit tests that render builders to JPQL and run them against the sample Employee rows of the
 * "jpql" persistence unit. Each test gets a fresh EntityManager and transaction, which is rolled
 * back afterwards, so inserts, updates and deletes don't carry over between tests. names()
 * supplies a base query ordered by name that the tests extend.
 */
package com.weltanor.persistence.jpql;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.persistence.TemporalType;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class QueryBuilderTest {

	/**
	 * Shared by all tests; it is opened once before them and closed once after them.
	 */
	static EntityManagerFactory factory;
	EntityManager manager;

	@BeforeClass
	public static void open() {
		factory = Persistence.createEntityManagerFactory( "jpql" );
	}

	@AfterClass
	public static void close() {
		factory.close();
	}

	@Before
	public void store() {
		manager = factory.createEntityManager();
		manager.getTransaction().begin();
		Employee.persistSamples( manager );
	}

	@After
	public void rollback() {
		// Undoes the sample inserts and any executeUpdate changes made by the test.
		manager.getTransaction().rollback();
		manager.close();
	}

	QueryBuilder names() {
		return new QueryBuilder().select.add( "e.name" ).from.add( "Employee e" ).orderBy.add( "e.name" );
	}

	List<?> rows( QueryBuilder query ) {
		return query.createQuery( manager ).getResultList();
	}

	@Test
	public void select() {
		QueryBuilder query = new QueryBuilder().select.add( "e.dept" ).select.add( "count(e)" ).from.add( "Employee e" )
				.where.add( "e.salary > :min" ).builder().setParameter( new ParameterObject( "min", 150 ) )
				.groupBy.add( "e.dept" ).orderBy.add( "e.dept " + Order.DESC );
		assertEquals( "SELECT e.dept, count(e) FROM Employee e WHERE (e.salary > :min) GROUP BY e.dept ORDER BY e.dept DESC", query.render() );
		Object[] row = (Object[])rows( query ).get( 0 );
		// With min 150, Cid's 100 is dropped and only the dev group remains, counting Ann and Bob
		// as the Long 2.
		assertEquals( asList( "dev", 2L ), asList( row ) );
	}

	@Test
	public void updateAndDelete() {
		QueryBuilder update = new QueryBuilder().update.set( "Employee e" ).set.add( "e.salary = e.salary + 1" )
				.where.add( "e.dept = ?1" ).builder().setParameter( new ParameterObject( 1, "dev" ) );
		assertEquals( "UPDATE Employee e SET e.salary = e.salary + 1 WHERE (e.dept = ?1)", update.render() );
		// Both dev rows are raised by one: 300 becomes 301 and 200 becomes 201.
		assertEquals( 2, update.createQuery( manager ).executeUpdate() );
		QueryBuilder delete = new QueryBuilder().deleteFrom.set( "Employee e" ).where.add( "e.salary = :salary" ).builder()
				.setParameter( new ParameterObject( "salary", 201 ) );
		assertEquals( "DELETE FROM Employee e WHERE (e.salary = :salary)", delete.render() );
		// Only Bob, now at 201, matches the delete.
		assertEquals( 1, delete.createQuery( manager ).executeUpdate() );
		// What remains is Cid at 100 and Ann at 301.
		assertEquals( asList( 100, 301 ), rows( new QueryBuilder().select.add( "e.salary" ).from.add( "Employee e" ).orderBy.add( "e.salary" ) ) );
	}

	@Test
	public void parameters() {
		Calendar before = Calendar.getInstance();
		before.clear();
		before.set( 2022, Calendar.JANUARY, 1 );
		// Hired after 2020-06-01 and before 2022-01-01 leaves only Bob, hired 2021-05-01.
		QueryBuilder query = names().where.add( "e.hired > ?1" ).add( "e.hired < ?2" ).builder()
				.setParameter( new ParameterDate( 1, java.sql.Date.valueOf( "2020-06-01" ), TemporalType.DATE ) )
				.setParameter( new ParameterCalendar( 2, before, TemporalType.DATE ) );
		// Moving the calendar to 2000 would match nobody, so expecting Bob checks that the
		// parameter kept the earlier date.
		before.set( 2000, Calendar.JANUARY, 1 );
		assertEquals( asList( "Bob" ), rows( query ) );
		Query bound = query.createQuery( manager );
		// Each of these parameters has a null name, and applying it must fail with
		// IllegalStateException.
		for ( Parameter<?> unnamed : asList( new ParameterObject( null, 1 ), new ParameterDate( null, null, TemporalType.DATE ),
				new ParameterCalendar( null, before, TemporalType.DATE ) ) ) {
			assertThrows( IllegalStateException.class, () -> unnamed.apply( bound ) );
		}
	}

	@Test
	public void cloneGrowsApart() throws Exception {
		QueryBuilder original = names().where.add( "e.dept = :dept" ).builder().setParameter( new ParameterObject( "dept", "dev" ) );
		QueryBuilder copy = (QueryBuilder)original.clone();
		// The chain returns the copy itself, which shows that its clauses were relinked by clone.
		assertSame( copy, copy.where.add( "e.salary > :min" ).builder().setParameter( new ParameterObject( "min", 250 ) ) );
		assertEquals( "SELECT e.name FROM Employee e WHERE (e.dept = :dept) ORDER BY e.name", original.render() );
		assertEquals( asList( "Ann", "Bob" ), rows( original ) );
		// The extra min 250 filter, present only on the copy, leaves just Ann at 300.
		assertEquals( asList( "Ann" ), rows( copy ) );
	}

	@Test
	public void groups() {
		QueryBuilder query = names();
		// Created without a builder; the test relies on query.where.add(or) linking it, because
		// or's builder() is used afterwards to set parameters.
		WhereOr or = new WhereOr( null );
		query.where.add( "e.salary > :min" ).and();
		query.where.add( or );
		or.add( "e.name = :name" ).add( "e.dept = :dept" ).builder().setParameter( new ParameterObject( "min", 150 ) )
				.setParameter( new ParameterObject( "name", "Ann" ) ).setParameter( new ParameterObject( "dept", "ops" ) );
		// Salary above 150 keeps Ann and Bob, and the OR group keeps only those named Ann or in
		// ops, so only Ann remains.
		assertEquals( "SELECT e.name FROM Employee e WHERE (e.salary > :min AND (e.name = :name OR e.dept = :dept)) ORDER BY e.name", query.render() );
		assertEquals( asList( "Ann" ), rows( query ) );
		// An empty OR group leaves the where clause empty, so no WHERE keyword is written.
		assertEquals( "SELECT e.name FROM Employee e ORDER BY e.name", names().where.or().builder().render() );
	}

	@Test
	public void inAndNotIn() {
		List<String> depts = new ArrayList<>( asList( "dev" ) );
		QueryBuilder query = names().where.in( "e.dept", depts ).notIn( "e.name", "Bob" ).builder();
		// Added after in() has copied the list, so only dev is bound.
		depts.add( "ops" );
		// The regex captures the first generated name, and the negative lookahead requires the NOT
		// IN name to differ from it.
		assertTrue( query.render().matches( ".*\\(e.dept IN :(\\w+) AND e.name NOT IN :(?!\\1\\))\\w+\\).*" ) );
		// dev without Bob leaves Ann; if ops had reached the parameter, Cid would appear too.
		assertEquals( asList( "Ann" ), rows( query ) );
	}

	@Test
	public void subquery() throws Exception {
		QueryBuilder query = names();
		// The subquery's dept parameter goes to query through the nested builder's enclosing link.
		query.where.subquery( "e.salary <" ).select.add( "max(s.salary)" ).from.add( "Employee s" ).where.add( "s.dept = :dept" ).builder()
				.setParameter( new ParameterObject( "dept", "dev" ) );
		// The copy gets its own nested builder linked to the copy, so the name parameter lands
		// only in the copy's parameters.
		QueryBuilder copy = (QueryBuilder)query.clone();
		( (WhereSubquery)copy.where.items.get( 0 ) ).getQueryBuilder().where.add( "s.name <> :name" ).builder()
				.setParameter( new ParameterObject( "name", "Ann" ) );
		assertEquals( "SELECT e.name FROM Employee e WHERE (e.salary < (SELECT max(s.salary) FROM Employee s WHERE (s.dept = :dept))) ORDER BY e.name", query.render() );
		// The highest dev salary is 300, and Bob's 200 and Cid's 100 are below it.
		assertEquals( asList( "Bob", "Cid" ), rows( query ) );
		// Excluding Ann makes the subquery's maximum 200, so only Cid's 100 is below it.
		assertEquals( asList( "Cid" ), rows( copy ) );
	}
}
