/*
 * Base for a query parameter that is bound either by name or by position and applies its value to
 * a JPA Query.
 */
package com.weltanor.persistence.jpql;

import javax.persistence.Query;

public abstract class Parameter<T> {

	/**
	 * Each constructor sets exactly one of name and position and leaves the other null.
	 */
	protected final String name;
	protected final Integer position;
	protected final T value;
	
	public Parameter( String name, T value ) {
		this.name = name;
		this.position = null;
		this.value = value;
	}
	
	public Parameter( int position, T value ) {
		this.position = position;
		this.name = null;
		this.value = value;
	}

	public abstract void apply( Query query );
}
