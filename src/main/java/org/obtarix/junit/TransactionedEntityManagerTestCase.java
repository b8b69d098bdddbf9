/*
 * Abstract JUnit base that gives each test a wrapped EntityManager for a named persistence unit
 * with a transaction already open, and discards the test's changes afterwards. before() creates
 * the factory and manager if none exists, then begins the real transaction beneath the wrapper;
 * after() rolls it back and closes both manager and factory. Because the transaction wrapper's own
 * begin, commit and rollback only log, commits made through it do nothing, so the rollback in
 * after() undoes the test's writes.
 */
package org.obtarix.junit;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Before;

public abstract class TransactionedEntityManagerTestCase
{
	private Logger log = Logger.getLogger(getClass());

	private EntityManagerWrapper em;
	private EntityManagerFactory emf;
	private String persistenceUnitName;

	private void setPersistenceUnitName(final String persistenceUnitName)
	{
		log.debug("Set persistenceUnitName: \"" + persistenceUnitName + "\"");
		this.persistenceUnitName = persistenceUnitName;
	}

	private void setEntityManager()
	{
		if (em == null)
		{
			log.debug("Creating EntityManager for persistence unit: \"" + getPersistenceUnitName() + "\"");
			em = new EntityManagerWrapper(setEntityManagerFactory().createEntityManager());
		}
	}

	private EntityManagerFactory setEntityManagerFactory()
	{
		this.emf = Persistence.createEntityManagerFactory(getPersistenceUnitName());
		return getEntityManagerFactory();
	}

	private void beginTransaction()
	{
		log.debug("Starting a transaction with the EntityManager");
		final EntityManagerWrapper em = getEntityManager();
		// The cast requires the wrapper to hand out an EntityTransactionWrapper; begin goes to the
		// underlying transaction because the wrapper's begin only logs.
		final EntityTransactionWrapper tx = (EntityTransactionWrapper) em.getTransaction();
		tx.getEntityTransaction().begin();
	}

	private void rollbackTransaction()
	{
		log.debug("Rollback a transaction with the EntityManager");
		final EntityManagerWrapper em = getEntityManager();
		if (em != null)
		{
			final EntityTransactionWrapper tx = (EntityTransactionWrapper) em.getTransaction();
			tx.getEntityTransaction().rollback();
		}
	}

	public TransactionedEntityManagerTestCase(final String persistenceUnitName)
	{
		setPersistenceUnitName(persistenceUnitName);
	}

	public String getPersistenceUnitName()
	{
		return persistenceUnitName;
	}

	/**
	 * Get the current, wrapped EntityManager that has first being created and a transaction started.
	 */
	protected EntityManagerWrapper getEntityManager()
	{
		return em;
	}

	/**
	 * Get the current EntityManagerFactory that this EntityManager was generated from.
	 */
	protected EntityManagerFactory getEntityManagerFactory()
	{
		return this.emf;
	}

	@Before
	public void before()
	{
		log.debug("JUnit @Before");
		setEntityManager();
		beginTransaction();
	}

	@After
	public void after()
	{
		log.debug("JUnit @After");
		rollbackTransaction();
		// Skipped when no manager was created, in which case no factory was created either.
		if (em != null)
		{
			em.close();
			emf.close();
		}
	}
}
