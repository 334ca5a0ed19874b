/*
 * Binds a Calendar value with a temporal type to a JPA Query, by name when one is set, otherwise
 * by position.
 */
package com.weltanor.persistence.jpql;

import java.util.Calendar;

import javax.persistence.Query;
import javax.persistence.TemporalType;

public class ParameterCalendar extends Parameter<Calendar> {

	protected final TemporalType temporalType;

	public ParameterCalendar( int position, Calendar value, TemporalType temporalType ) {
		// Stores a clone, so later changes to the caller's Calendar do not alter the bound value;
		// a null value throws NullPointerException here.
		super( position, (Calendar)value.clone() );
		this.temporalType = temporalType;
	}

	public ParameterCalendar( String name, Calendar value, TemporalType temporalType ) {
		super( name, (Calendar)value.clone() );
		this.temporalType = temporalType;
	}

	@Override
	public void apply( Query query ) {
		if ( name != null ) {
			query.setParameter( name, value, temporalType );
		} else if ( position != null ) {
			query.setParameter( position.intValue(), value, temporalType );
		} else {
			// Reached only when the String constructor was given a null name, because the int
			// constructor always fills position.
			throw new IllegalStateException( "Missing parameter name or position" );
		}
	}
}
