// Stand-in for Cobblemon's Pokemon: one Pokémon's data (identity equality), with fluent host setters.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.CommonAbility;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.PreEvolution;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.pokeball.PokeBall;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

public class Pokemon {
    private final UUID uuid = UUID.randomUUID();
    private final MoveSet moveSet = new MoveSet();
    private final Set<String> aspects = new HashSet<>();
    private final List<SpeciesFeature> features = new ArrayList<>();
    private Species species;
    private FormData form;
    /**
     * Gender, nature, ability and IVs stay null until initialize() in this stub, whereas
     * Cobblemon's Pokemon gives nature and IVs random values as soon as it is built.
     */
    private Gender gender;
    private Nature nature;
    private Ability ability;
    private IVs ivs;
    private class_1799 heldItem = class_1799.field_8037;
    private PokeBall caughtBall = PokeBalls.getPokeBall();
    private Boolean shiny = false;
    private String originalTrainer;
    private class_3222 ownerPlayer;
    private int friendship = 70;

    /** Host: a Pokémon of the species' first form; call initialize() to fill in the rest. */
    public Pokemon(Species species) {
        setSpecies(species);
    }

    /** Host: built from a space-separated properties text, e.g. "meowth form=galar gender=female ivs=31/31/31/0/0/0". */
    public static Pokemon of(String properties) {
        return PokemonProperties.Companion.parse(properties, " ").create(null);
    }

    /** Fills what is unset: gender by the species ratio, nature, a common ability, IVs, level-1 moves, form aspects. */
    public Pokemon initialize() {
        if (gender == null) {
            gender = species.getPossibleGenders().size() > 1
                    ? (ThreadLocalRandom.current().nextFloat() < species.getMaleRatio() ? Gender.MALE : Gender.FEMALE)
                    : species.getPossibleGenders().iterator().next();
        }
        if (nature == null) {
            nature = Natures.getRandomNature();
        }
        if (ability == null) {
            List<AbilityTemplate> common = new ArrayList<>();
            for (PotentialAbility potential : form.getAbilities()) {
                if (potential instanceof CommonAbility) {
                    common.add(potential.getTemplate());
                }
            }
            if (!common.isEmpty()) {
                ability = new Ability(common.get(ThreadLocalRandom.current().nextInt(common.size())));
            }
        }
        if (ivs == null) {
            ivs = IVs.createRandomIVs(0);
        }
        if (moveSet.getMoves().isEmpty()) {
            moveSet.setMoves(form.getMoves().getLevelUpMovesUpTo(1).stream().map(MoveTemplate::getName).toList());
        }
        aspects.addAll(form.getAspects());
        return this;
    }

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public FormData getForm() {
        return form;
    }

    public Gender getGender() {
        return gender;
    }

    public Nature getNature() {
        return nature;
    }

    public Ability getAbility() {
        return ability;
    }

    public IVs getIvs() {
        return ivs;
    }

    public MoveSet getMoveSet() {
        return moveSet;
    }

    public class_1799 getHeldItem$common() {
        return heldItem;
    }

    public PokeBall getCaughtBall() {
        return caughtBall;
    }

    public Boolean getShiny() {
        return shiny;
    }

    public String getOriginalTrainer() {
        return originalTrainer;
    }

    public class_3222 getOwnerPlayer() {
        return ownerPlayer;
    }

    public PreEvolution getPreEvolution() {
        return form.getPreEvolution();
    }

    public List<SpeciesFeature> getFeatures() {
        return features;
    }

    /** Host: aspects from the properties and the form. */
    public Set<String> getAspects() {
        return aspects;
    }

    /** Host: also resets the form to the species' first form. */
    public Pokemon setSpecies(Species species) {
        this.species = species;
        this.form = species.getForms().getFirst();
        return this;
    }

    /** Host. */
    public Pokemon setForm(FormData form) {
        this.form = form;
        return this;
    }

    /** Host. */
    public Pokemon setGender(Gender gender) {
        this.gender = gender;
        return this;
    }

    /** Host. */
    public Pokemon setNature(Nature nature) {
        this.nature = nature;
        return this;
    }

    /** Host: by ability name, e.g. "lightningrod". */
    public Pokemon setAbility(String name) {
        this.ability = new Ability(new AbilityTemplate(name));
        return this;
    }

    /** Host. */
    public Pokemon setIvs(IVs ivs) {
        this.ivs = ivs;
        return this;
    }

    /** Host: by move names (first four kept). */
    public Pokemon setMoves(List<String> names) {
        moveSet.setMoves(names);
        return this;
    }

    /** Host. */
    public Pokemon setHeldItem(class_1799 stack) {
        this.heldItem = stack;
        return this;
    }

    /** Host. */
    public Pokemon setCaughtBall(PokeBall ball) {
        this.caughtBall = ball;
        return this;
    }

    /** Host. */
    public Pokemon setShiny(Boolean shiny) {
        this.shiny = shiny;
        return this;
    }

    /** Host. */
    public Pokemon setOriginalTrainer(String originalTrainer) {
        this.originalTrainer = originalTrainer;
        return this;
    }

    /** Host. */
    public Pokemon setOwnerPlayer(class_3222 ownerPlayer) {
        this.ownerPlayer = ownerPlayer;
        return this;
    }

    /** Host. */
    public Pokemon setFriendship(int friendship) {
        this.friendship = friendship;
        return this;
    }

    @Override
    public String toString() {
        return "Pokemon[" + form.showdownId() + " " + gender + " " + uuid + "]";
    }
}
