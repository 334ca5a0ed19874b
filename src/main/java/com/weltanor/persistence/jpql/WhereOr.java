/*
 * Renders the grouped where items joined by OR, usually nested inside the AND group.
 */
package com.weltanor.persistence.jpql;

public class WhereOr extends WhereItems {

	public WhereOr( QueryBuilder builder ) {
		super( builder );
	}

	@Override
	public String render() {
		return join( " OR " );
	}
}
