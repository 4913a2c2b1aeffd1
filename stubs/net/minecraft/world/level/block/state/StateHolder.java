// Stand-in for Minecraft 1.20.1's StateHolder: only what the Fire Alarm mod uses.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O owner;
    private final Map<Property<?>, Comparable<?>> values;
    // Where this state sits among its owner's states; set by StateDefinition.
    private StateDefinition<O, ?> definition;
    private int index;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Collections.unmodifiableMap(values);
    }

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException(owner + " has no " + property);
        }
        return castValue(value);
    }

    @SuppressWarnings("unchecked")
    private static <T> T castValue(Comparable<?> value) {
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException(owner + " has no " + property);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException(property + " can not be " + value);
        }
        // The new state comes from the StateDefinition passed to bind, so this works only on
        // states that were bound; the game instead reads each state's own table of neighbouring
        // states.
        @SuppressWarnings("unchecked")
        S state = (S) definition.withValue(index, property, value);
        return state;
    }

    public <T extends Comparable<T>> S m_61122_(Property<T> property) {
        List<T> possible = property.getPossibleValues();
        int current = possible.indexOf(m_61143_(property));
        return m_61124_(property, possible.get((current + 1) % possible.size()));
    }

    void bind(StateDefinition<O, ?> definition, int index) {
        this.definition = definition;
        this.index = index;
    }
}
