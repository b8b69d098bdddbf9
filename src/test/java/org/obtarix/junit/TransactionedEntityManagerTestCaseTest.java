/*
 * Checks that a test case built on TransactionedEntityManagerTestCase keeps its transaction open
 * whatever the code under test does, and undoes all writes afterwards. The verifier rule runs
 * after each test and its cleanup, and confirms the transaction, manager and factory are closed
 * and no Item rows remain.
 */
package org.obtarix.junit;

import static org.junit.Assert.*;

import java.sql.DriverManager;

import javax.persistence.EntityTransaction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Verifier;

public class TransactionedEntityManagerTestCaseTest extends TransactionedEntityManagerTestCase
{
	@Rule
	public final Verifier afterLeavesNoRows = new Verifier()
	{
		@Override
		protected void verify() throws Throwable
		{
			assertFalse(getEntityManager().getTransaction().isActive());
			assertFalse(getEntityManager().isOpen());
			assertFalse(getEntityManagerFactory().isOpen());
			// A direct JDBC query finding no rows shows the persisted item was never committed.
			assertFalse(DriverManager.getConnection("jdbc:h2:mem:test").createStatement().executeQuery("select * from Item").next());
		}
	};

	public TransactionedEntityManagerTestCaseTest()
	{
		super("test");
	}

	@Test
	public void codeUnderTestCannotEndTheTestTransaction()
	{
		final Item item = new Item();
		item.id = 1;
		final EntityTransaction tx = getEntityManager().getTransaction();
		tx.begin();
		getEntityManager().persist(item);
		tx.commit();
		// Commit followed by rollback; the next assertion proves neither call ended the
		// transaction.
		tx.rollback();
		assertTrue(tx.isActive());
		assertEquals(1L, getEntityManager().createQuery("select count(i) from Item i").getSingleResult());
		assertSame(item, getEntityManager().find(Item.class, 1L));
		// A separate manager cannot see the row, so it is visible only inside the open test
		// transaction.
		assertNull(getEntityManagerFactory().createEntityManager().find(Item.class, 1L));
		assertFalse(tx.getRollbackOnly());
		tx.setRollbackOnly();
		assertTrue(tx.getRollbackOnly());
		assertEquals("test", getPersistenceUnitName());
	}
}
