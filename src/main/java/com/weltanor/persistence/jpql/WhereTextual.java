/*
 * A where-clause leaf that renders its predicate text exactly as given.
 */
package com.weltanor.persistence.jpql;

public class WhereTextual extends WhereItem {
	
	String predicate;
	
	public WhereTextual( QueryBuilder builder, String predicate ) {
		super(  builder );
		this.predicate = predicate;
	}

	@Override
	public String render() {
		return predicate;
	}
}
