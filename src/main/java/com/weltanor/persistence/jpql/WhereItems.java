/*
 * Groups where-clause nodes into a tree: and and or append a new child group and return it so the
 * caller can fill it, while subquery appends a nested node and returns that node's builder. join
 * renders the children with an operator, skipping those with empty text. clone copies every child
 * deeply, and setBuilder pushes a builder down the whole tree, so a copy can be pointed at a
 * different builder.
 */
package com.weltanor.persistence.jpql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.StringJoiner;

public abstract class WhereItems extends WhereItem {

	protected ArrayList<WhereItem> items = new ArrayList<>();

	public WhereItems( QueryBuilder builder ) {
		super( builder );
	}

	public WhereItem add( WhereItem predicate ) {
		items.add( predicate );
		// Re-points the added node, and any children it holds, at this group's builder.
		predicate.setBuilder( builder() );
		return this;
	}

	public WhereItems add( String predicate ) {
		items.add( new WhereTextual( builder(), predicate ) );
		return this;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		WhereItems clone = (WhereItems)super.clone();
		clone.items = new ArrayList<>( items.size() );
		for ( WhereItem item : items ) {
			clone.items.add( (WhereItem)item.clone() );
		}
		return clone;
	}

	@Override
	void setBuilder( QueryBuilder builder ) {
		super.setBuilder( builder );
		for ( WhereItem item : items ) {
			item.setBuilder( builder );
		}
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	/**
	 * Leaves out items with empty text; empty when none has text.
	 */
	String join( String operator ) {
		// Example: children rendering "a = 1", "" and "b = 2" with " AND " give "(a = 1 AND b =
		// 2)"; with no non-empty child the result is "" rather than "()".
		StringJoiner joined = new StringJoiner( operator, "(", ")" ).setEmptyValue( "" );
		for ( WhereItem item : items ) {
			String text = item.render();
			if ( !text.isEmpty() ) {
				joined.add( text );
			}
		}
		return joined.toString();
	}

	public WhereAnd and() {
		WhereAnd and = new WhereAnd( builder() );
		items.add( and );
		return and;
	}

	public WhereOr or() {
		WhereOr or = new WhereOr( builder() );
		items.add( or );
		return or;
	}

	public <V> WhereItems in( String expression, Collection<V> values ) {
		items.add( new WhereIn( builder(), expression, false, values ) );
		return this;
	}

	public <V> WhereItems in( String expression, V... values ) {
		items.add( new WhereIn( builder(), expression, false, values ) );
		return this;
	}

	public <V> WhereItems notIn( String expression, Collection<V> values ) {
		items.add( new WhereIn( builder(), expression, true, values ) );
		return this;
	}

	public <V> WhereItems notIn( String expression, V... values ) {
		items.add( new WhereIn( builder(), expression, true, values ) );
		return this;
	}

	public QueryBuilder subquery( String lhsPredicate ) {
		WhereSubquery subquery = new WhereSubquery( builder(), lhsPredicate );
		items.add( subquery );
		return subquery.getQueryBuilder();
	}
}
