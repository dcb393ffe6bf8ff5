/*
 * Turns an item into an egg whose hatch state is kept in item data components: a Pokemon
 * properties string, plus the remaining and total hatch time in ticks. On each inventory tick for
 * a server player, the remaining time drops by an amount that listeners of a tick modifier event
 * can change. When it reaches zero, the properties are parsed into a Pokemon, sent through
 * Cobblemon's pre and post hatch events, added to the party and Pokedex, and the egg is used up.
 * The tooltip and the item bar both read the same two time components.
 */
package com.solroro.cobblemon.breeding.api.common.items;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.feature.FlagSpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.StringSpeciesFeature;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.solroro.cobblemon.breeding.api.common.BreedingFactory;
import com.solroro.cobblemon.breeding.api.common.BreedingGlobalVariables;
import com.solroro.cobblemon.breeding.api.common.events.PokemonEggHatchTickModifierEvent;
import com.mojang.serialization.Codec;

import java.util.List;

import kotlin.Unit;

import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_9135;
import net.minecraft.class_9331;

public class PokemonEgg extends class_1792 {
    /**
     * Comma-separated properties text, parsed both for the tooltip and at hatch time; unlike the
     * integer components, it is given a disk codec but no network codec.
     */
    public static class_9331<String> POKEMON_PROPERTIES = class_9331.<String>method_57873().method_57881(Codec.STRING).method_57880();
    public static class_9331<Integer> STEPS_TO_HATCH = class_9331.<Integer>method_57873().method_57881(Codec.INT).method_57882(class_9135.field_48550).method_57880();
    public static class_9331<Integer> TOTAL_STEPS_TO_HATCH = class_9331.<Integer>method_57873().method_57881(Codec.INT).method_57882(class_9135.field_48550).method_57880();
    /**
     * Remaining hatch time in ticks; it counts down by the per-tick amount, and hatching fires
     * once it is zero or below, while TOTAL_TIME_TO_HATCH keeps the starting value the bar divides
     * by.
     */
    public static class_9331<Integer> TIME_TO_HATCH = class_9331.<Integer>method_57873().method_57881(Codec.INT).method_57882(class_9135.field_48550).method_57880();
    public static class_9331<Integer> TOTAL_TIME_TO_HATCH = class_9331.<Integer>method_57873().method_57881(Codec.INT).method_57882(class_9135.field_48550).method_57880();

    public PokemonEgg() {
        // A stack size of one keeps each egg's counters separate and lets the single decrement on
        // hatch remove the whole egg.
        super(new class_1792.class_1793().method_7889(1).method_24359());
    }

    @Override
    public void method_7851(class_1799 itemStack, class_1792.class_9635 tooltipContext, List<class_2561> list, class_1836 tooltipFlag) {
        super.method_7851(itemStack, tooltipContext, list, tooltipFlag);
        if (BreedingGlobalVariables.hideEggDetails) {
            // The thresholds scale with the cycle length: with 200 ticks per cycle, under 1200
            // left reads near ready, 1200 to 1999 almost ready, and 2000 or more a long while.
            if (itemStack.method_57824(TIME_TO_HATCH) < BreedingGlobalVariables.timePerEggCycle * 6) {
                list.add(class_2561.method_43471("item.cobblemon_breeding_api.pokemon_egg.near_ready"));
            } else if (itemStack.method_57824(TIME_TO_HATCH) < BreedingGlobalVariables.timePerEggCycle * 10) {
                list.add(class_2561.method_43471("item.cobblemon_breeding_api.pokemon_egg.almost_ready"));
            } else {
                list.add(class_2561.method_43471("item.cobblemon_breeding_api.pokemon_egg.long_while"));
            }
        } else {
            PokemonProperties props = PokemonProperties.Companion.parse(itemStack.method_57824(POKEMON_PROPERTIES), ",");
            Species eggSpecies = PokemonSpecies.getByName(props.getSpecies());
            list.add(eggSpecies.getTranslatedName());
            // Ticks are divided by 20 with integer division, so 59 ticks shows as 2s.
            list.add(class_2561.method_43470(itemStack.method_57824(TIME_TO_HATCH) / 20 + "s"));
        }
    }

    @Override
    public boolean method_31567(class_1799 itemStack) {
        // The bar stays hidden while details are hidden, and also until the timer first drops
        // below its total.
        return !BreedingGlobalVariables.hideEggDetails && itemStack.method_57824(TIME_TO_HATCH) < itemStack.method_57824(TOTAL_TIME_TO_HATCH);
    }

    @Override
    public int method_31569(class_1799 itemStack) {
        // The bar fills as time runs down: a total of 1000 with 250 left gives 13 - 3.25 = 9.75,
        // which rounds to 10 of 13 segments.
        return class_3532.method_15340(Math.round(13.0F - (float) itemStack.method_57824(TIME_TO_HATCH) * 13.0F / (float) itemStack.method_57824(TOTAL_TIME_TO_HATCH)), 0, 13);
    }

    @Override
    public int method_31571(class_1799 itemStack) {
        int totalTime = itemStack.method_57824(TOTAL_TIME_TO_HATCH);
        // Progress runs from 0 to 1 and is floored at 0; dividing it by 3 maps it onto hue 0 to
        // one third, so the bar shifts from red toward green as hatching nears.
        float progress = Math.max(0.0F, ((float) totalTime - (float) itemStack.method_57824(TIME_TO_HATCH)) / (float) totalTime);
        return class_3532.method_15369(progress / 3.0F, 1.0F, 1.0F);
    }

    @Override
    public void method_7888(class_1799 itemStack, class_1937 level, class_1297 entity, int slot, boolean isSelected) {
        super.method_7888(itemStack, level, entity, slot, isSelected);

        // Only server-side players advance the timer, so hatching and party changes happen on the
        // server.
        if (entity instanceof class_3222 sp) {
            // A one-element array lets event listeners replace the default decrement of 1 per
            // tick; 0 pauses the countdown and larger values speed it up.
            int[] timePerTick = new int[] {1};
            PlayerPartyStore ps = Cobblemon.INSTANCE.getStorage().getParty(entity.method_5667(), entity.method_56673());

            // Hook onto the Tick Modifier event
            BreedingFactory.EGG_HATCH_TICK_MODIFIER.post(new PokemonEggHatchTickModifierEvent[] {new PokemonEggHatchTickModifierEvent(itemStack, sp, level, ps, timePerTick)}, event -> {
                return Unit.INSTANCE;
            });

            // If not set to 0, modify how fast the egg will hatch
            if (timePerTick[0] != 0) {
                itemStack.method_57379(TIME_TO_HATCH, itemStack.method_57824(TIME_TO_HATCH) - timePerTick[0]);
            }

            // Egg Hatch
            if (itemStack.method_57824(TIME_TO_HATCH) <= 0) {
                PokemonProperties props = PokemonProperties.Companion.parse(itemStack.method_57824(POKEMON_PROPERTIES), ",");
                Species species = PokemonSpecies.getByName(props.getSpecies());

                // For a named form, each form aspect becomes an enabled flag feature and also sets
                // region_bias to the text after the last hyphen, e.g. a-b-c gives c, and an aspect
                // without hyphens is used whole.
                if (props.getForm() != null) {
                    for (String aspect : species.getFormByName(props.getForm()).getAspects()) {
                        props.getCustomProperties().add(new FlagSpeciesFeature(aspect, true));
                        props.getCustomProperties().add(new StringSpeciesFeature("region_bias", aspect.split("-")[aspect.split("-").length - 1]));
                    }
                }

                // Pre listeners receive this same props object, so any changes they make carry
                // into the Pokemon created below.
                CobblemonEvents.HATCH_EGG_PRE.post(new HatchEggEvent.Pre[] {new HatchEggEvent.Pre(props, sp)}, event -> {
                    return Unit.INSTANCE;
                });

                // The form is looked up by name again and swapped for its Showdown id only after
                // the aspect loop and the pre event, both of which used the plain name.
                if (props.getForm() != null) props.setForm(species.getFormByName(props.getForm()).formOnlyShowdownId());
                Pokemon poke = props.create(sp);

                // Any flag feature on the created Pokemon whose name matches one of its form
                // aspects, ignoring case, is switched on.
                for (String aspect : poke.getForm().getAspects()) {
                    for (SpeciesFeature s : poke.getFeatures()) {
                        if (s.getName().equalsIgnoreCase(aspect) && s instanceof FlagSpeciesFeature ff) {
                            ff.setEnabled(true);
                        }
                    }
                }

                // Initialization runs after the features are set and before the Pokemon is put
                // into the party.
                poke.initialize();

                // The party is fetched again here instead of reusing the store given to the tick
                // event; the Pokedex update and the post event both come after the add.
                Cobblemon.INSTANCE.getStorage().getParty(entity.method_5667(), entity.method_56673()).add(poke);
                Cobblemon.INSTANCE.getPlayerDataManager().getPokedexData(entity.method_5667()).obtain(poke);

                CobblemonEvents.HATCH_EGG_POST.post(new HatchEggEvent.Post[] {new HatchEggEvent.Post(sp, poke)}, event -> {
                    return Unit.INSTANCE;
                });

                // Remove 1 Egg
                itemStack.method_7934(1);
            }
        }
    }
}
