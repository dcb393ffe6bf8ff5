// Stand-in for Cobblemon's FormData: one form of a species, with its aspects, abilities and moves.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.AbilityPool;
import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.api.pokemon.evolution.PreEvolution;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import java.util.List;
import java.util.Locale;

public final class FormData {
    private final String name;
    private final List<String> aspects;
    private final List<EggGroup> eggGroups;
    private final AbilityPool abilities;
    private final Learnset moves;
    private Species species;
    private PreEvolution preEvolution;

    /** Host (data loading). */
    public FormData(String name, List<String> aspects, List<EggGroup> eggGroups, AbilityPool abilities, Learnset moves) {
        this.name = name;
        this.aspects = List.copyOf(aspects);
        this.eggGroups = List.copyOf(eggGroups);
        this.abilities = abilities;
        this.moves = moves;
    }

    /** Host (data loading): links the form to its species and its own pre-evolution (may be null). */
    public void link(Species species, PreEvolution preEvolution) {
        this.species = species;
        this.preEvolution = preEvolution;
    }

    public String getName() {
        return name;
    }

    /** "normal", "galar": the form name in lower case without punctuation. */
    public String formOnlyShowdownId() {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    /** The species id for the first form, else species id + "-" + form id (e.g. "meowth-galar"). */
    public String showdownId() {
        return this == species.getForms().getFirst() ? species.showdownId() : species.showdownId() + "-" + formOnlyShowdownId();
    }

    public List<String> getAspects() {
        return aspects;
    }

    /** The form's own egg groups; empty when it uses the species' groups. */
    public List<EggGroup> getEggGroups() {
        return eggGroups;
    }

    /** The form's own pre-evolution, else the species' one. */
    public PreEvolution getPreEvolution() {
        return preEvolution != null ? preEvolution : species.getPreEvolution();
    }

    public Species getSpecies() {
        return species;
    }

    public AbilityPool getAbilities() {
        return abilities;
    }

    public Learnset getMoves() {
        return moves;
    }

    @Override
    public String toString() {
        return showdownId();
    }
}
