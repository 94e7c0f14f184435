// Stand-in for NeoForge's net.neoforged.neoforge.common.ModConfigSpec, not the real class: the values that the mod
// defines, read from a TOML file with night-config. A missing or out-of-range int gives its default, list elements
// that the validator refuses are dropped, and a missing file is written with the defaults and the comments.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** The loader's part: reads the file, or writes it with the defaults when it is missing. */
    public void load(Path file) throws IOException {
        if (Files.notExists(file)) {
            CommentedConfig defaults = TomlFormat.newConfig(LinkedHashMap::new);
            for (ConfigValue<?> value : values) {
                defaults.set(value.path, value.defaultValue);
                defaults.setComment(value.path, value.comment);
            }
            Files.createDirectories(file.toAbsolutePath().getParent());
            TomlFormat.instance().createWriter().write(defaults, file, WritingMode.REPLACE);
        }
        CommentedConfig config = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.THROW_ERROR);
        for (ConfigValue<?> value : values) {
            value.read(config.get(value.path));
        }
    }

    /** Its corrector gives the value read from the file, or the default where the file's value is missing or wrong. */
    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final String comment;
        private final Function<Object, T> correct;
        private T value;

        ConfigValue(String path, T defaultValue, String comment, Function<Object, T> correct) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.correct = correct;
        }

        private void read(Object raw) {
            value = correct.apply(raw);
        }

        public T get() {
            return value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment, raw -> raw instanceof Integer i && i >= min && i <= max ? i : defaultValue);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> comment = new ArrayList<>();

        /** Each call adds a line to the comment of the next value defined. */
        public Builder comment(String line) {
            comment.add(line);
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return define(new IntValue(path, defaultValue, takeComment(), min, max));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElement, Predicate<Object> elementValidator) {
            Function<Object, List<? extends T>> correct = raw -> raw instanceof List<?> list
                    ? list.stream().filter(elementValidator).map(e -> (T) e).toList() : defaultValue;
            return define(new ConfigValue<>(path, defaultValue, takeComment(), correct));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }

        private String takeComment() {
            String text = String.join("\n", comment);
            comment.clear();
            return text;
        }

        private <V extends ConfigValue<?>> V define(V value) {
            values.add(value);
            return value;
        }
    }
}
