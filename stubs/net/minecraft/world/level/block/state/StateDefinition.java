// Stand-in for Minecraft 1.20.1's StateDefinition: only what the Fire Alarm mod uses.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final List<Property<?>> properties;
    private final List<S> states;
    // states.get(index): the value index of properties.get(i) counts strides[i] (the first property varies slowest)
    private final int[] strides;

    // Builds every combination of property values; the first property varies slowest.
    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        // Properties keep the order they were added in, but the game sorts them by name, so the
        // state at index 0 returned by m_61090_ can differ.
        this.properties = List.copyOf(properties);
        List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        for (Property<?> property : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combination : combinations) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> extended = new LinkedHashMap<>(combination);
                    extended.put(property, value);
                    next.add(extended);
                }
            }
            combinations = next;
        }
        List<S> created = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> combination : combinations) {
            S state = factory.create(owner, combination);
            state.bind(this, created.size());
            created.add(state);
        }
        strides = new int[properties.size()];
        int stride = 1;
        for (int i = properties.size() - 1; i >= 0; i--) {
            strides[i] = stride;
            stride *= properties.get(i).getPossibleValues().size();
        }
        this.states = Collections.unmodifiableList(created);
    }

    // The state at index with property (one of ours) set to value (one of its values).
    S withValue(int index, Property<?> property, Object value) {
        int position = properties.indexOf(property);
        List<?> possible = property.getPossibleValues();
        int current = (index / strides[position]) % possible.size();
        return states.get(index + (possible.indexOf(value) - current) * strides[position]);
    }

    public S m_61090_() {
        return states.get(0);
    }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> m_61104_(Property<?>... added) {
            for (Property<?> property : added) {
                // Unlike the game's builder, this stub checks neither names nor that a property
                // has more than one value, and it lets an equal property be added twice.
                Property<?> previous = properties.putIfAbsent(property.getName(), property);
                if (previous != null && !previous.equals(property)) {
                    throw new IllegalArgumentException(owner + " has two properties named " + property.getName());
                }
            }
            return this;
        }

        // Host-side: Block's constructor calls this after m_7926_.
        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, new ArrayList<>(properties.values()), factory);
        }
    }
}
