/*
 * Renders an IN or NOT IN predicate against a parameter name that is unique to each instance. The
 * values are registered with the builder during construction, so the builder must not be null
 * here.
 */
package com.weltanor.persistence.jpql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Binds its values as one collection-valued parameter of the query.
 */
public class WhereIn extends WhereItem {

	/**
	 * One counter shared by all instances and threads gives names such as inValues1 and then
	 * inValues2, so two IN predicates in one query get different names.
	 */
	private static final AtomicInteger names = new AtomicInteger();

	String expression;
	boolean not;
	String name = "inValues" + names.incrementAndGet();

	public WhereIn( QueryBuilder builder, String expression, boolean not, Collection<?> values ) {
		super( builder );
		this.expression = expression;
		this.not = not;
		// The values are copied into a new list, so later changes to the caller's collection don't
		// reach the bound parameter.
		builder.setParameter( new ParameterObject( name, new ArrayList<>( values ) ) );
	}

	public WhereIn( QueryBuilder builder, String expression, boolean not, Object[] values ) {
		this( builder, expression, not, Arrays.asList( values ) );
	}

	@Override
	public String render() {
		return expression + ( not ? " NOT IN :" : " IN :" ) + name;
	}
}
