// Stand-in for the Bukkit API, written for this project: not the real one. Like the real
// builder, it refuses a null and an effect without a colour.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Builds effects that keep their builder for toString. A null type or colour throws
 * NullPointerException here, and a colourless build throws IllegalStateException, where Bukkit
 * throws IllegalArgumentException for both.
 */
public final class FireworkEffect {
    public enum Type {
        BALL, BALL_LARGE, STAR, BURST, CREEPER
    }

    private final Builder design;

    private FireworkEffect(Builder design) {
        this.design = design;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return design.type + " " + design.colors + " fade " + design.fades
                + (design.flicker ? " flicker" : "") + (design.trail ? " trail" : "");
    }

    public static final class Builder {
        private Type type = Type.BALL;
        private final List<Color> colors = new ArrayList<>();
        private final List<Color> fades = new ArrayList<>();
        private boolean flicker;
        private boolean trail;

        public Builder with(Type type) {
            this.type = Objects.requireNonNull(type);
            return this;
        }

        public Builder withColor(Color color) {
            colors.add(Objects.requireNonNull(color));
            return this;
        }

        public Builder withFade(Color color) {
            fades.add(Objects.requireNonNull(color));
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public FireworkEffect build() {
            if (colors.isEmpty())
                throw new IllegalStateException("An effect needs a colour");
            return new FireworkEffect(this);
        }
    }
}
