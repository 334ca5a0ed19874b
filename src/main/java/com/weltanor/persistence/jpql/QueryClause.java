/*
 * Collects the string items of one query clause; add returns the owning builder so calls can
 * chain.
 */
package com.weltanor.persistence.jpql;

import java.util.ArrayList;
import java.util.List;

public class QueryClause implements Cloneable {
	
	List<String> items = new ArrayList<>();
	QueryBuilder builder;

	public QueryClause( QueryBuilder builder ) {
		this.builder = builder;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		QueryClause clone = (QueryClause)super.clone();
		// Gives the clone its own list, so adding to one copy leaves the other unchanged; the
		// builder reference stays shared until setBuilder is called.
		clone.items = new ArrayList<>( items);
		return clone;
	}
	
	void setBuilder( QueryBuilder builder ) {
		this.builder = builder;
	}
	
	public QueryBuilder add( String item ) {
		items.add( item );
		return builder;
	}
	
	public boolean isEmpty() {
		return items.isEmpty();
	}
}
