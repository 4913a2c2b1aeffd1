// Stand-in for Minecraft 1.20.1's MutableComponent: only what the Fire Alarm mod uses.
package net.minecraft.network.chat;

// Either a literal text or a translation key (resolved through the en_us.json files on the classpath).
public class MutableComponent implements Component {
    private final String literal;
    private final String key;

    MutableComponent(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    @Override
    public String getString() {
        return key == null ? literal : Translations.get(key);
    }
}
