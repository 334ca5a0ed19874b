/*
 * Binds a java.util.Date with a temporal type to a JPA Query, by name when one is set, otherwise
 * by position.
 */
package com.weltanor.persistence.jpql;

import java.util.Date;

import javax.persistence.Query;
import javax.persistence.TemporalType;

public class ParameterDate extends Parameter<Date> {

	protected final TemporalType temporalType;

	public ParameterDate( String name, Date value, TemporalType temporalType ) {
		// Keeps the caller's Date object itself rather than a copy, so changes made to it before
		// apply runs are what gets bound.
		super( name, value );
		this.temporalType = temporalType;
	}

	public ParameterDate( int position, Date value, TemporalType temporalType ) {
		super( position, value );
		this.temporalType = temporalType;
	}

	@Override
	public void apply( Query query ) {
		// Name wins over position; the exception below fires only for a null name.
		if ( name != null ) {
			query.setParameter( name, value, temporalType );
		} else if ( position != null ) {
			query.setParameter( position.intValue(), value, temporalType );
		} else {
			throw new IllegalStateException( "Missing parameter name or position" );
		}
	}
}
