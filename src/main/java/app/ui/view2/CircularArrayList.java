package app.ui.view2;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * Fixed-size ring list: removing from the front and adding at the back need no shifting.
 */
public class CircularArrayList<E> extends AbstractList<E> implements RandomAccess {

	/**
	 * Pad the backing array by 1 to account for the space used by tail.
	 */
	public final int capacity;

	public final List<E> backing;
	public int head = 0;
	public int tail = 0;


	/**
	 * One slot always stays empty so head == tail means empty, not full; CircularArrayList(4)
	 * holds 4 in 5 slots.
	 */
	public CircularArrayList(int capacity) {
		this.capacity = capacity + 1;
		this.backing = new ArrayList<>(Collections.nCopies(this.capacity, null));
	}

	/**
	 * Maps any int, including negatives, into 0..capacity-1.
	 */
	public final int wrapIndex(int i) {
		int m = i % capacity;
		if (m < 0) { // java modulus can be negative
			m += capacity;
		}
		return m;
	}

	@Override
	public void add(int location, E object) {
		int size = size();
		if (size == capacity - 1) {
			throw new IllegalStateException("CircularArrayList is filled to capacity. (You may want to remove from front before adding more to back.)");
		}
		if (location < 0 || location > size) {
			throw new IndexOutOfBoundsException();
		}
		// Tail moves first so size() already includes the new slot and set() below accepts
		// location == old size.
		tail = wrapIndex(tail + 1);
		// Current size is size()+1.
		// Need to shift right elements location through size.
		if (location < size) {
			for (int i = size; --i >= location; ) {
				set(i + 1, get(i));
			}
		}
		// Element will be added at location.
		set(location, object);
	}

	@Override
	public E get(int location) {
		if (0 <= location && location < size()) {
			return backing.get(wrapIndex(head + location));
		}
		throw new IndexOutOfBoundsException("index=" + location + " size=" + size());
	}

	@Override
	public E remove(int location) {
		int size = size();
		if (0 <= location && location < size) {
			E result = get(location);
			// Shift right elements location through size towards left.
			if (location > 0) {
				// Elements before location slide right one place, then head advances, so removing
				// index 0 moves nothing.
				for (int i = location; --i >= 0; ) {
					set(i + 1, get(i));
				}
			}
			head = wrapIndex(head + 1);
			return result;
		}
		throw new IndexOutOfBoundsException();
	}

	@Override
	public E set(int location, E object) {
		if (0 <= location && location < size()) {
			return backing.set(wrapIndex(head + location), object);
		}
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int size() {
		// Adds capacity when the tail has wrapped, e.g. capacity 5, head 3, tail 1 gives size 3.
		return tail - head + (tail < head ? capacity : 0);
	}

}
