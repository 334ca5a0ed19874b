/*
 * Holds one optional string item of a statement, where null means empty; set returns the owning
 * builder for chaining.
 */
package com.weltanor.persistence.jpql;

public class StatementItem implements Cloneable {
	
	String item;
	QueryBuilder builder;

	StatementItem( QueryBuilder builder ) {
		this.builder = builder;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// A shallow copy is enough, since the state is one immutable string and the builder
		// reference.
		return super.clone();
	}
	
	void setBuilder( QueryBuilder builder ) {
		this.builder = builder;
	}
	
	public QueryBuilder set( String item ) {
		this.item = item;
		return builder;
	}
	
	public boolean isEmpty() {
		return item == null;
	}
}
