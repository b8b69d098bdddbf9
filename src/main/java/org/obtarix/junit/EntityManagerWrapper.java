/*
 * Wraps another EntityManager and forwards each call unchanged to it, except getTransaction, which
 * hands out an EntityTransactionWrapper around the underlying transaction. The wrapped manager is
 * fixed at construction and is the only state. Queries, lookups and lifecycle calls such as close
 * reach the underlying manager directly, so only transaction handling differs from the wrapped
 * manager.
 */
package org.obtarix.junit;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.FlushModeType;
import javax.persistence.LockModeType;
import javax.persistence.Query;

public class EntityManagerWrapper implements EntityManager
{
	/**
	 * Set once by the constructor; every method below reads it, so a null here makes any call
	 * throw NullPointerException.
	 */
	private EntityManager em;

	public EntityManagerWrapper(EntityManager em)
	{
		this.em = em;
	}

	///////////////////
	// Overridden Methods
	/////////////////////

	@Override
	public EntityTransaction getTransaction()
	{
		// A new wrapper is built on each call, so two calls return different objects around the
		// same underlying transaction, and identity comparisons between them fail.
		return new EntityTransactionWrapper(em.getTransaction());
	}

	///////////////////////
	// Unmodified Methods
	/////////////////////////

	@Override
	public void persist(Object entity)
	{
		em.persist(entity);
	}

	@Override
	public <T> T merge(T entity)
	{
		return em.merge(entity);
	}

	@Override
	public void remove(Object entity)
	{
		em.remove(entity);
	}

	@Override
	public <T> T find(Class<T> entityClass, Object primaryKey)
	{
		return em.find(entityClass, primaryKey);
	}

	@Override
	public <T> T getReference(Class<T> entityClass, Object primaryKey)
	{
		return em.getReference(entityClass, primaryKey);
	}

	@Override
	public void flush()
	{
		em.flush();
	}

	@Override
	public void setFlushMode(FlushModeType flushMode)
	{
		em.setFlushMode(flushMode);
	}

	@Override
	public FlushModeType getFlushMode()
	{
		return em.getFlushMode();
	}

	@Override
	public void lock(Object entity, LockModeType lockMode)
	{
		em.lock(entity, lockMode);
	}

	@Override
	public void refresh(Object entity)
	{
		em.refresh(entity);
	}

	@Override
	public void clear()
	{
		em.clear();
	}

	@Override
	public boolean contains(Object entity)
	{
		return em.contains(entity);
	}

	/**
	 * Queries come straight from the underlying manager and are not wrapped, so they run in
	 * whatever transaction it holds.
	 */
	@Override
	public Query createQuery(String qlString)
	{
		return em.createQuery(qlString);
	}

	@Override
	public Query createNamedQuery(String name)
	{
		return em.createNamedQuery(name);
	}

	@Override
	public Query createNativeQuery(String sqlString)
	{
		return em.createNativeQuery(sqlString);
	}

	@Override
	public Query createNativeQuery(String sqlString, Class resultClass)
	{
		return em.createNativeQuery(sqlString, resultClass);
	}

	@Override
	public Query createNativeQuery(String sqlString, String resultSetMapping)
	{
		return em.createNativeQuery(sqlString, resultSetMapping);
	}

	@Override
	public void joinTransaction()
	{
		em.joinTransaction();
	}

	@Override
	public Object getDelegate()
	{
		// Returns the underlying manager's delegate, so code using it bypasses the transaction
		// wrapping above.
		return em.getDelegate();
	}

	@Override
	public void close()
	{
		em.close();
	}

	@Override
	public boolean isOpen()
	{
		return em.isOpen();
	}
}
