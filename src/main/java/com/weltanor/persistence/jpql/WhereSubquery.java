/*
 * Renders a left-hand predicate followed by a parenthesised nested query. The nested builder's
 * enclosing points at the owning builder, so parameters set on the subquery are bound by the outer
 * query.
 */
package com.weltanor.persistence.jpql;

public class WhereSubquery extends WhereItem {

	String lhsPredicate;
	QueryBuilder queryBuilder = new QueryBuilder();

	public WhereSubquery( QueryBuilder builder, String lhsPredicate ) {
		super( builder );
		this.lhsPredicate = lhsPredicate;
		queryBuilder.enclosing = builder;
	}

	public QueryBuilder getQueryBuilder() {
		return queryBuilder;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		WhereSubquery clone = (WhereSubquery)super.clone();
		// Without its own nested builder, a copied subquery would share clauses and parameters
		// with the original.
		clone.queryBuilder = (QueryBuilder)queryBuilder.clone();
		return clone;
	}

	@Override
	void setBuilder( QueryBuilder builder ) {
		super.setBuilder( builder );
		// Relinking enclosing after a clone sends the subquery's parameters to the new owner.
		queryBuilder.enclosing = builder;
	}

	@Override
	public String render() {
		return lhsPredicate + " (" + queryBuilder.render() + ")";
	}
}
