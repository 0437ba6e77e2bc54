/*
 * Declares storage that takes items one at a time, clears them, and returns them as a collection.
 */
package store;

import org.jetbrains.annotations.NotNull;

import models.Item;

import java.util.Collection;

public interface ItemStore {
	void addItem(@NotNull Item item);

	void clear();

	@NotNull
	Collection<Item> getItems();
}
