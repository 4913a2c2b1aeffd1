// Stand-in for Minecraft 1.20.1's RecipeManager: only what the Fire Alarm mod uses.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;

public class RecipeManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Pattern RECIPE_PATH = Pattern.compile("data/([^/]+)/recipes/(.+)\\.json");

    private final Map<ResourceLocation, Recipe<?>> recipes = new TreeMap<>();

    /** Host side: an empty manager; see loadFromClasspath. */
    public RecipeManager() {
    }

    /**
     * Host side: reads every data/<namespace>/recipes/<path>.json on the classpath (shaped crafting, items by id).
     * A recipe that cannot be read is skipped with a warning, as in the game.
     */
    public static RecipeManager loadFromClasspath() {
        RecipeManager manager = new RecipeManager();
        dataFiles().forEach((path, url) -> {
            Matcher matcher = RECIPE_PATH.matcher(path);
            if (matcher.matches()) {
                ResourceLocation id = new ResourceLocation(matcher.group(1), matcher.group(2));
                try {
                    // Every recipe file is read as shaped crafting, whatever its type field says;
                    // the game picks the parser from the type.
                    manager.recipes.put(id, parse(id, readJson(url)));
                } catch (RuntimeException | IOException e) {
                    LOGGER.warn("Skipping recipe {}: {}", id, e.toString());
                }
            }
        });
        return manager;
    }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> found = new ArrayList<>();
        for (Recipe<?> recipe : recipes.values()) {
            if (recipe.getType() == type) {
                found.add((T) recipe);
            }
        }
        return found;
    }

    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return this.<C, T>m_44013_(type).stream().filter(recipe -> recipe.matches(container, level)).findFirst();
    }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        return Optional.ofNullable(recipes.get(id));
    }

    private static Recipe<?> parse(ResourceLocation id, JsonObject json) {
        List<String> pattern = new ArrayList<>();
        for (JsonElement row : json.getAsJsonArray("pattern")) {
            pattern.add(row.getAsString());
        }
        Map<Character, Ingredient> key = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("key").entrySet()) {
            // Each key must name a single item. The game also takes a tag or a list of choices,
            // and rejects symbols longer than one character or not used in the pattern.
            key.put(entry.getKey().charAt(0), Ingredient.of(item(entry.getValue().getAsJsonObject().get("item").getAsString())));
        }
        // A row shorter than the first throws and the recipe is skipped, and a longer row is cut.
        // The game rejects any pattern that is not rectangular and trims blank edges.
        int width = pattern.isEmpty() ? 0 : pattern.get(0).length();
        int height = pattern.size();
        NonNullList<Ingredient> ingredients = NonNullList.withSize(width * height, Ingredient.EMPTY);
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                char symbol = pattern.get(row).charAt(column);
                if (symbol != ' ') {
                    Ingredient ingredient = key.get(symbol);
                    if (ingredient == null) {
                        throw new JsonParseException("'" + symbol + "' is missing from the key");
                    }
                    ingredients.set(column + row * width, ingredient);
                }
            }
        }
        JsonObject result = json.getAsJsonObject("result");
        // count is required here, while the game uses 1 when it is absent.
        return new ShapedRecipe(id, width, height, ingredients,
            new ItemStack(item(result.get("item").getAsString()), result.get("count").getAsInt()));
    }

    private static Item item(String id) {
        Item item = Items.byId(new ResourceLocation(id));
        if (item == null || item == Items.AIR) {
            throw new JsonParseException("No item " + id);
        }
        return item;
    }

    private static JsonObject readJson(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // Every file under data/ in the classpath's folders, by its path from the classpath root.
    private static Map<String, URL> dataFiles() {
        Map<String, URL> files = new TreeMap<>();
        try {
            Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    Path dir = Paths.get(root.toURI());
                    try (Stream<Path> walk = Files.walk(dir)) {
                        for (Path file : walk.filter(Files::isRegularFile).toList()) {
                            String relative = dir.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                            files.putIfAbsent("data/" + relative, file.toUri().toURL());
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            LOGGER.warn("Could not list data files: {}", e.toString());
        }
        return files;
    }
}
