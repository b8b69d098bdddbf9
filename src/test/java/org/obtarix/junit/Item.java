/*
 * Smallest JPA entity the tests need: only a long primary key.
 */
package org.obtarix.junit;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Item
{
	@Id
	public long id;
}
