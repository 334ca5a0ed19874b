/*
 * Assembles a JPQL statement from eight clause objects, each holding a back-reference to this
 * builder so that calls can chain back to it. render writes the non-empty clauses in a fixed
 * keyword order, separated by spaces. createQuery hands that text to an EntityManager and then
 * applies every collected parameter. A subquery's builder forwards its parameters up to the
 * outermost builder, so all binding happens on the query that is actually created.
 */
package com.weltanor.persistence.jpql;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * Puts a JPQL statement together clause by clause; each clause's calls chain back here.
 */
public class QueryBuilder implements Cloneable {

	public QueryClause select = new QueryClause( this );
	public StatementItem update = new StatementItem( this );
	public StatementItem deleteFrom = new StatementItem( this );
	public QueryClause set = new QueryClause( this );
	public QueryClause from = new QueryClause( this );
	public WhereAnd where = new WhereAnd( this );
	public QueryClause groupBy = new QueryClause( this );
	public QueryClause orderBy = new QueryClause( this );
	/**
	 * Parameters in the order they were set; createQuery applies them in that order and keeps
	 * duplicates.
	 */
	List<Parameter<?>> parameters = new ArrayList<>();
	/**
	 * The enclosing query of a subquery's builder, null on the outermost one.
	 */
	QueryBuilder enclosing;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies the fields shallowly, so each clause is cloned and then relinked to
		// the copy; otherwise builder() on the copy's clauses would hand back the original.
		QueryBuilder clone = (QueryBuilder)super.clone();
		clone.select = (QueryClause)select.clone();
		clone.update = (StatementItem)update.clone();
		clone.deleteFrom = (StatementItem)deleteFrom.clone();
		clone.set = (QueryClause)set.clone();
		clone.from = (QueryClause)from.clone();
		clone.where = (WhereAnd)where.clone();
		clone.groupBy = (QueryClause)groupBy.clone();
		clone.orderBy = (QueryClause)orderBy.clone();
		clone.select.setBuilder( clone );
		clone.update.setBuilder( clone );
		clone.deleteFrom.setBuilder( clone );
		clone.set.setBuilder( clone );
		clone.from.setBuilder( clone );
		clone.where.setBuilder( clone );
		clone.groupBy.setBuilder( clone );
		clone.orderBy.setBuilder( clone );
		// A fresh list, so parameters set on the copy don't reach the original; the Parameter
		// objects themselves are shared.
		clone.parameters = new ArrayList<>( parameters );
		return clone;
	}

	/**
	 * Only the outermost query is created, so a subquery's parameters go to its enclosing query.
	 */
	public QueryBuilder setParameter( Parameter<?> parameter ) {
		// Recurses until it reaches the builder whose enclosing is null, however deep the nesting.
		if ( enclosing != null ) {
			enclosing.setParameter( parameter );
		} else {
			parameters.add( parameter );
		}
		return this;
	}

	public Query createQuery( EntityManager manager ) {
		// The statement is rendered anew on each call, so clause changes made after an earlier
		// createQuery still take effect.
		Query query = manager.createQuery( render() );
		for ( Parameter<?> parameter : parameters ) {
			parameter.apply( query );
		}
		return query;
	}

	public String render() {
		// Keywords come out in this order whatever order the clauses were filled in, e.g. select
		// e.name, from Employee e and orderBy e.name give "SELECT e.name FROM Employee e ORDER BY
		// e.name".
		StringJoiner jpql = new StringJoiner( " " );
		append( jpql, "SELECT ", select );
		append( jpql, "UPDATE ", update );
		append( jpql, "DELETE FROM ", deleteFrom );
		append( jpql, "SET ", set );
		append( jpql, "FROM ", from );
		// An empty rendered where group means no predicates, and then the WHERE keyword is left
		// out.
		String predicates = where.render();
		if ( !predicates.isEmpty() ) {
			jpql.add( "WHERE " + predicates );
		}
		append( jpql, "GROUP BY ", groupBy );
		append( jpql, "ORDER BY ", orderBy );
		return jpql.toString();
	}

	private static void append( StringJoiner jpql, String keyword, QueryClause clause ) {
		if ( !clause.isEmpty() ) {
			// Items are joined with a comma and a space, e.g. "SELECT e.dept, count(e)".
			jpql.add( keyword + String.join( ", ", clause.items ) );
		}
	}

	private static void append( StringJoiner jpql, String keyword, StatementItem statement ) {
		if ( !statement.isEmpty() ) {
			// A statement item holds a single target, which is written unchanged after its
			// keyword.
			jpql.add( keyword + statement.item );
		}
	}
}
