/*
 * Binds a value of any type to a JPA Query without a temporal type, by name when set, otherwise by
 * position.
 */
package com.weltanor.persistence.jpql;

import javax.persistence.Query;

public class ParameterObject extends Parameter<Object> {

	public ParameterObject( String name, Object value ) {
		super( name, value );
	}

	public ParameterObject( int position, Object value ) {
		super( position, value );
	}

	@Override
	public void apply( Query query ) {
		// Throws only if built with a null name, since the position constructor always fills
		// position.
		if ( name != null ) {
			query.setParameter( name, value );
		} else if ( position != null ) {
			query.setParameter( position.intValue(), value );
		} else {
			throw new IllegalStateException( "Missing parameter name or position" );
		}
	}
}
