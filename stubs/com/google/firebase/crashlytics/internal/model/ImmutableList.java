// Stand-in for the Firebase Crashlytics SDK's internal ImmutableList: an unmodifiable copy of a list.
package com.google.firebase.crashlytics.internal.model;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

public final class ImmutableList<E> extends AbstractList<E> implements RandomAccess {

    private final Object[] items;

    private ImmutableList(Object[] items) {
        this.items = items;
    }

    public static <E> ImmutableList<E> from(List<E> list) {
        return new ImmutableList<>(list.toArray());
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
