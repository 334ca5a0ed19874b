/*
 * Base for a where-clause node that renders itself as text and keeps a reference to its builder.
 */
package com.weltanor.persistence.jpql;

public abstract class WhereItem implements Cloneable {

	private QueryBuilder builder;
	
	public WhereItem( QueryBuilder builder ) {
		this.builder = builder;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy only; subclasses holding child nodes must copy those themselves.
		return super.clone();
	}

	public abstract String render();

	void setBuilder( QueryBuilder builder ) {
		this.builder = builder;
	}

	public QueryBuilder builder() {
		return builder;
	}

}
