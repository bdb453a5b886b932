/*
 * Implements Collection's queries and bulk operations on top of two abstract methods, iterator()
 * and size(), so a subclass supplies only those. add throws here, so addAll fails on a non-empty
 * argument unless a subclass overrides add. clear, remove, removeAll and retainAll delete through
 * the iterator's remove, so they need an iterator that supports it. contains and remove match null
 * by identity and other values by equals.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public abstract class BaseCollection implements Collection {
    @Override
    public boolean add(Object object) {
        // Read-only by default; a subclass that accepts elements overrides this, and addAll goes
        // through it.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection collection) {
        // Turns true if any single add reports a change, so an empty argument returns false
        // without calling add.
        boolean result = false;
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (this.add(it.next())) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void clear() {
        Iterator it = iterator();
        while (it.hasNext()) {
            // next must come before each remove, because an iterator's remove deletes the element
            // last returned.
            it.next();
            it.remove();
        }
    }

    @Override
    public boolean contains(Object object) {
        Iterator it = iterator();
        if (object != null) {
            while (it.hasNext()) {
                if (object.equals(it.next())) {
                    return true;
                }
            }
        } else {
            while (it.hasNext()) {
                if (it.next() == null) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean containsAll(Collection collection) {
        // Returns true for an empty argument and stops at the first element not found here.
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (!this.contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public boolean remove(Object object) {
        Iterator it = iterator();
        // Only the first matching element is removed.
        if (object != null) {
            while (it.hasNext()) {
                if (object.equals(it.next())) {
                    it.remove();
                    return true;
                }
            }
        } else {
            while (it.hasNext()) {
                if (it.next() == null) {
                    it.remove();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection collection) {
        boolean result = false;
        Iterator it = iterator();
        while (it.hasNext()) {
            // Calls the argument's contains once per element of this collection, so the cost
            // depends on the argument's lookup speed.
            if (collection.contains(it.next())) {
                it.remove();
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean retainAll(Collection collection) {
        boolean result = false;
        Iterator it = iterator();
        while (it.hasNext()) {
            if (!collection.contains(it.next())) {
                it.remove();
                result = true;
            }
        }
        return result;
    }
    
    @Override
    public Object[] toArray() {
        // Relies on size(); if the iterator yields fewer elements than size reports, next throws
        // before the array is full.
        int size = size();
        Iterator it = iterator();
        Object[] result = new Object[size];
        for (int index = 0; index < size; index++) {
            result[index] = it.next();
        }
        return result;
    }

    @Override
    public Object[] toArray(Object[] contents) {
        int mySize = size();
        int index = 0;
        // Reuses the caller's array when it is large enough; otherwise allocates one of the same
        // component type sized to this collection.
        Object[] result = contents.length >= mySize ? contents
                : (Object[]) Array.newInstance(contents.getClass()
                        .getComponentType(), mySize);
        Iterator it = iterator();
        while (it.hasNext()) {
            result[index++] = it.next();
        }

        // Marks the end when the array is longer: with a 5-slot array and 3 elements, slot 3
        // becomes null and slot 4 keeps its old value.
        if (index < result.length) {
            result[index] = null;
        }
        return result;
    }
    
    @Override
    public String toString() {
        if (isEmpty()) {
            return "[]"; //$NON-NLS-1$
        }

        // Allows 16 characters per element up front to cut down on buffer regrowth.
        StringBuilder buffer = new StringBuilder(size() * 16);
        buffer.append('[');
        Iterator it = iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // An element that is this collection itself prints as a placeholder, which keeps
            // toString from recursing into itself.
            if (next != this) {
                buffer.append(next);
            } else {
                buffer.append("(this Collection)");
            }
            if (it.hasNext()) {
                buffer.append(", "); //$NON-NLS-1$
            }
        }
        buffer.append(']');
        return buffer.toString();
    }
    
    @Override
    public abstract Iterator iterator();
    
    @Override
    public abstract int size();
    
}
