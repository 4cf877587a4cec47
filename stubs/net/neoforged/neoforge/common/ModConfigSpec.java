// Stand-in for NeoForge's ModConfigSpec: declared values with defaults and ranges, loaded from a TOML file with night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class ModConfigSpec {

    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /**
     * Writes the file with defaults and comments when it is missing, then reads every value; one
     * that is absent, of the wrong type or out of range reads as its default.
     */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync().preserveInsertionOrder().build()) {
            if (Files.exists(file)) {
                config.load();
            } else {
                for (ConfigValue<?> value : values) {
                    config.set(value.path, value.defaultValue);
                    config.setComment(value.path, value.comment);
                }
                config.save();
            }
            // A missing, mistyped or out-of-range value falls back to its default only in memory
            // and the file keeps the bad entry, where NeoForge corrects such a file and saves it
            // back.
            for (ConfigValue<?> value : values) {
                value.read(config.get(value.path));
            }
        }
    }

    public static class Builder {

        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(path(name), comment, defaultValue,
                    raw -> defaultValue.getClass().isInstance(raw) ? (T) raw : null));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), ranged(min, max), defaultValue,
                    raw -> inRange(raw, min, max) ? ((Number) raw).intValue() : null));
        }

        public LongValue defineInRange(String name, long defaultValue, long min, long max) {
            return add(new LongValue(path(name), ranged(min, max), defaultValue,
                    raw -> inRange(raw, min, max) ? ((Number) raw).longValue() : null));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }

        private List<String> path(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            return full;
        }

        private String ranged(long min, long max) {
            return (comment.isEmpty() ? "" : comment + "\n") + "Range: " + min + " ~ " + max;
        }

        private static boolean inRange(Object raw, long min, long max) {
            return (raw instanceof Integer || raw instanceof Long)
                    && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {

        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private final Function<Object, T> reader;
        private T value;

        ConfigValue(List<String> path, String comment, T defaultValue, Function<Object, T> reader) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.reader = reader;
        }

        public List<String> getPath() {
            return path;
        }

        @Override
        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }

        private void read(Object raw) {
            T read = raw == null ? null : reader.apply(raw);
            value = read != null ? read : defaultValue;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String comment, Integer defaultValue, Function<Object, Integer> reader) {
            super(path, comment, defaultValue, reader);
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(List<String> path, String comment, Long defaultValue, Function<Object, Long> reader) {
            super(path, comment, defaultValue, reader);
        }
    }
}
