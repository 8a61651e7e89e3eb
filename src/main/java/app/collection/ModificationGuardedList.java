/*
 * Extends ArrayList so that each overridden mutator first calls the subclass's checkModifiable
 * hook, then delegates to the matching ArrayList method. A hook that throws stops the change
 * before the list is touched. Read methods such as get, size and contains are not overridden and
 * never consult the hook.
 */
package app.collection;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ModificationGuardedList<E> extends ArrayList<E> {

  public ModificationGuardedList(int initialCapacity) {
    super(initialCapacity);
  }

  /**
   * Called at the start of every mutator overridden below. To refuse the change, an implementation
   * throws; returning normally lets the ArrayList operation proceed.
   */
  public abstract void checkModifiable();

  @Override
  public boolean add(E e) {
    checkModifiable();
    return super.add(e);
  }

  @Override
  public boolean addAll(Collection<? extends E> c) {
    checkModifiable();
    return super.addAll(c);
  }

  @Override
  public void clear() {
    checkModifiable();
    super.clear();
  }

  @Override
  public E remove(int index) {
    checkModifiable();
    return super.remove(index);
  }

  @Override
  public boolean removeAll(Collection<?> c) {
    checkModifiable();
    return super.removeAll(c);
  }

  @Override
  public void removeRange(int fromIndex, int toIndex) {
    checkModifiable();
    super.removeRange(fromIndex, toIndex);
  }

  @Override
  public boolean retainAll(Collection<?> c) {
    checkModifiable();
    return super.retainAll(c);
  }

  @Override
  public E set(int index, E element) {
    checkModifiable();
    return super.set(index, element);
  }

  @Override
  public void add(int index, E element) {
    checkModifiable();
    super.add(index, element);
  }

  @Override
  public boolean addAll(int index, Collection<? extends E> c) {
    checkModifiable();
    return super.addAll(index, c);
  }

  @Override
  public boolean remove(Object o) {
    checkModifiable();
    return super.remove(o);
  }
}
