/*
 * Renders the grouped where items joined by AND, the builder's top-level where group.
 */
package com.weltanor.persistence.jpql;

public class WhereAnd extends WhereItems {

	public WhereAnd( QueryBuilder builder ) {
		super( builder );
	}

	@Override
	public String render() {
		return join( " AND " );
	}
}
