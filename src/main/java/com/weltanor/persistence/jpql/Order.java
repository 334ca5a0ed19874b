/*
 * Two sort direction constants, ASC for ascending and DESC for descending.
 */
package com.weltanor.persistence.jpql;

public enum Order {
	ASC ,
	DESC;
}
