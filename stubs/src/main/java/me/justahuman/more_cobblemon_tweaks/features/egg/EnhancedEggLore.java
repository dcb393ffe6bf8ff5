// Stand-in for MoreCobblemonTweaks' EnhancedEggLore: egg tooltip lore built from registered factories.
package me.justahuman.more_cobblemon_tweaks.features.egg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

public abstract class EnhancedEggLore {
    /** Makes the lore for a stack, or null when the stack is not handled. */
    @FunctionalInterface
    public interface Factory {
        EnhancedEggLore create(class_1799 stack);
    }

    private static final List<Factory> FACTORIES = new CopyOnWriteArrayList<>();

    public EnhancedEggLore() {
    }

    public static void registerFactory(Factory factory) {
        FACTORIES.add(factory);
    }

    public abstract class_2561 getName(List<class_2561> lore);

    public abstract class_124 getShinyColor();

    public abstract String getGender();

    public abstract List<class_2561> getHatchProgress(List<class_2561> lore);

    public abstract String getNature();

    public abstract String getAbility();

    public abstract String getForm();

    public abstract String getPokeBall();

    public abstract boolean hasIVs();

    public abstract Integer getHpIV();

    public abstract Integer getAtkIV();

    public abstract Integer getDefIV();

    public abstract Integer getSpAtkIV();

    public abstract Integer getSpDefIV();

    public abstract Integer getSpeedIV();

    /** Last step: may edit the tooltip before the extra lore lines are appended. */
    public abstract void finalize(List<class_2561> tooltip, List<class_2561> extra);

    /** "cobblemon:poke_ball" or "poke_ball" becomes "Poke Ball". */
    protected String pokeBallFromId(String id) {
        String path = id.substring(id.indexOf(':') + 1);
        return Arrays.stream(path.split("_")).filter(word -> !word.isEmpty())
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" "));
    }

    /**
     * Host: asks the factories for the stack's lore; if one handles it, puts the (shiny-coloured) name on the
     * first tooltip line, builds gender, hatch progress, nature, ability, form, ball and IV lines, calls
     * finalize(tooltip, lines) and appends the lines. Returns false when no factory handles the stack.
     */
    public static boolean applyLore(class_1799 stack, List<class_2561> tooltip) {
        EnhancedEggLore lore = null;
        for (Factory factory : FACTORIES) {
            lore = factory.create(stack);
            if (lore != null) {
                break;
            }
        }
        if (lore == null) {
            return false;
        }
        class_2561 name = lore.getName(tooltip);
        class_124 shinyColor = lore.getShinyColor();
        if (name != null && shinyColor != null) {
            class_5250 colored = name instanceof class_5250 mutable ? mutable : class_2561.method_43470(name.getString());
            name = colored.method_27692(shinyColor);
        }
        List<class_2561> extra = new ArrayList<>();
        line(extra, "Gender", lore.getGender() == null ? null : capitalize(lore.getGender().toLowerCase(Locale.ROOT)));
        List<class_2561> progress = lore.getHatchProgress(tooltip);
        if (progress != null) {
            extra.addAll(progress);
        }
        line(extra, "Nature", capitalize(lore.getNature()));
        line(extra, "Ability", capitalize(lore.getAbility()));
        line(extra, "Form", capitalize(lore.getForm()));
        line(extra, "Ball", lore.getPokeBall());
        if (lore.hasIVs()) {
            line(extra, "IVs", "HP " + iv(lore.getHpIV()) + " / Atk " + iv(lore.getAtkIV()) + " / Def "
                    + iv(lore.getDefIV()) + " / SpA " + iv(lore.getSpAtkIV()) + " / SpD " + iv(lore.getSpDefIV())
                    + " / Spe " + iv(lore.getSpeedIV()));
        }
        lore.finalize(tooltip, extra);
        if (name != null) {
            if (tooltip.isEmpty()) {
                tooltip.add(name);
            } else {
                tooltip.set(0, name);
            }
        }
        tooltip.addAll(extra);
        return true;
    }

    private static void line(List<class_2561> lines, String label, String value) {
        if (value != null) {
            lines.add(class_2561.method_43470(label + ": " + value).method_27692(class_124.field_1080));
        }
    }

    private static String iv(Integer value) {
        return value == null ? "?" : value.toString();
    }

    private static String capitalize(String value) {
        return value == null || value.isEmpty() ? value : Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }
}
