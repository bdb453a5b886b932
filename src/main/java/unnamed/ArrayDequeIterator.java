/*
 * Walks an ArrayDeque's circular element array from the head index captured at construction up to
 * the captured tail. next throws NoSuchElementException when the cursor meets tail, and
 * ConcurrentModificationException if the deque's tail has moved or the slot is empty. remove must
 * follow a next; when ArrayDeque.delete returns true it steps the cursor back one slot and
 * re-reads tail.
 */
package unnamed;

import com.qihoo360.mobilesfe.bitmaprecycle.ArrayDeque;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayDequeIterator implements Iterator {

	private int head;
	private int tail;
	private int lastIndex;

	final ArrayDeque deque;

	private ArrayDequeIterator(ArrayDeque deque) {
		this.deque = deque;
		this.head = ArrayDeque.getHead(this.deque);
		this.tail = ArrayDeque.getTail(this.deque);
		lastIndex = -1;
	}

	public ArrayDequeIterator(ArrayDeque deque, ArrayDequeAccess access) {
		this(deque);
	}

	@Override
	public boolean hasNext() {
		return head != tail;
	}

	@Override
	public Object next() {
		if (head == tail) {
			throw new NoSuchElementException();
		}
		Object object = ArrayDeque.getElements(this.deque)[head];
		if (ArrayDeque.getTail(this.deque) != tail || object == null) {
			throw new ConcurrentModificationException();
		}
		lastIndex = head;
		// The mask wraps the index only for power-of-two lengths: with length 8, head 7 becomes 8
		// & 7 = 0.
		head = (head + 1) & (ArrayDeque.getElements(this.deque).length - 1);
		return object;
	}

	@Override
	public void remove() {
		if (lastIndex < 0) {
			throw new IllegalStateException();
		}
		if (ArrayDeque.delete(this.deque, lastIndex)) {
			head = (head - 1) & (ArrayDeque.getElements(this.deque).length - 1);
			tail = ArrayDeque.getTail(this.deque);
		}
		lastIndex = -1;
	}

}
