// Stand-in for ProtocolLib: the fields of one type in a packet, read and written by index.
package com.comphenix.protocol.reflect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StructureModifier<T> {

    private final List<T> values;

    public StructureModifier(int size) {
        values = new ArrayList<>(Collections.<T>nCopies(size, null));
    }

    public List<T> getValues() {
        return new ArrayList<>(values);
    }

    public StructureModifier<T> write(int index, T value) {
        values.set(index, value);
        return this;
    }

}
