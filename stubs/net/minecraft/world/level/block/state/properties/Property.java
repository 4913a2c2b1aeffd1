// Stand-in for Minecraft 1.20.1's Property: only what the Fire Alarm mod uses.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;
    private final int hash;

    protected Property(String name, Collection<T> values) {
        if (values.isEmpty()) {
            throw new IllegalArgumentException("Property " + name + " has no values");
        }
        this.name = name;
        this.values = List.copyOf(values);
        this.hash = 31 * name.hashCode() + this.values.hashCode();
    }

    public String getName() {
        return name;
    }

    // In the order the game lists them: the first one is the value of StateDefinition.any().
    public List<T> getPossibleValues() {
        return values;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof Property<?> property
                && getClass() == property.getClass()
                && name.equals(property.name)
                && values.equals(property.values);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", values=" + values + "}";
    }
}
