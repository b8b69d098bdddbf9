/*
 * Wraps a JPA EntityTransaction so begin, commit and rollback only log at debug level and do
 * nothing, while the rollback-only flag and active state pass through to the wrapped transaction.
 */
package org.obtarix.junit;

import javax.persistence.EntityTransaction;

import org.apache.log4j.Logger;

public class EntityTransactionWrapper implements EntityTransaction
{
	private Logger log = Logger.getLogger(getClass());

	private EntityTransaction t;

	/**
	 * Exposes the wrapped transaction so callers can really begin or roll it back, past the no-op
	 * overrides.
	 */
	public EntityTransaction getEntityTransaction()
	{
		return t;
	}

	public EntityTransactionWrapper(EntityTransaction t)
	{
		this.t = t;
	}

	///////////////////
	// Overridden Methods
	/////////////////////

	@Override
	public void begin()
	{
		log.debug("@Override");
	}

	@Override
	public void commit()
	{
		log.debug("@Override");
	}

	@Override
	public void rollback()
	{
		log.debug("@Override");
	}

	///////////////////////
	// Unmodified Methods
	/////////////////////////

	@Override
	public boolean getRollbackOnly()
	{
		return t.getRollbackOnly();
	}

	@Override
	public boolean isActive()
	{
		return t.isActive();
	}

	@Override
	public void setRollbackOnly()
	{
		t.setRollbackOnly();
	}
}
