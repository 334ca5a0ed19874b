/*
 * Demonstrates the builder end to end: it opens the "jpql" persistence unit, inserts the sample
 * rows in a transaction, builds a select with an IN predicate, an OR group and a subquery, prints
 * the JPQL and each row, then rolls back so nothing is kept.
 */
package com.weltanor.persistence.jpql;

import java.util.Arrays;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.TemporalType;

/**
 * Builds one query, runs it with a caller's EntityManager and prints the JPQL and the rows.
 */
public class Example {

	public static void main( String[] args ) {
		EntityManagerFactory factory = Persistence.createEntityManagerFactory( "jpql" );
		EntityManager manager = factory.createEntityManager();
		manager.getTransaction().begin();
		Employee.persistSamples( manager );

		QueryBuilder query = new QueryBuilder().select.add( "e.name" ).select.add( "e.dept" ).select.add( "e.salary" )
				.from.add( "Employee e" ).orderBy.add( "e.salary " + Order.DESC );
		// The chain's result is discarded because subquery() leads into the nested builder; query
		// still refers to the outer builder.
		query.where.in( "e.dept", "dev", "ops" ).or().add( "e.hired > :hired" )
				.subquery( "e.salary >" ).select.add( "avg(s.salary)" ).from.add( "Employee s" );
		// The name must match the :hired placeholder; setting it on the outer builder binds it
		// directly.
		query.setParameter( new ParameterDate( "hired", java.sql.Date.valueOf( "2022-01-01" ), TemporalType.DATE ) );

		System.out.println( query.render() );
		for ( Object row : query.createQuery( manager ).getResultList() ) {
			// With three select items, each result row is an Object array.
			System.out.println( Arrays.toString( (Object[])row ) );
		}
		// Rolling back discards the inserted sample rows.
		manager.getTransaction().rollback();
		factory.close();
	}
}
