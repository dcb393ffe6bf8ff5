/*
 * Pairs pokemon and builds egg properties for a breeder. breed drives the process: it asks
 * findPairsFor for the mates of each candidate, then calls generatePokemonEggProperties for each
 * chosen pair. That method fills species and form, gender, nature, ability, IVs, moves, ball,
 * shininess and friendship in that order, through private helpers. Each step posts a
 * CancelableObservable through postThen and passes results back out of the lambdas through a small
 * Object array local to the call: slot 0 tells the caller whether to stop, and slot 1 carries a
 * replacement result. The public static flags and eggSpeciesFrom are shared by every call and read
 * at each step, so changing them affects later breeding runs.
 */
package com.solroro.cobblemon.breeding.api.common;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.abilities.AbilityPool;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.CommonAbility;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.api.pokemon.evolution.PreEvolution;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.reactive.CancelableObservable;
import com.cobblemon.mod.common.api.reactive.EventObservable;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;
import com.solroro.cobblemon.breeding.api.common.events.PokemonEggHatchTickModifierEvent;
import com.solroro.cobblemon.breeding.api.common.events.breeder.BreederResetTicksModifierEvent;
import com.solroro.cobblemon.breeding.api.common.events.breeder.BreederTicksEvent;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggAbilityChoiceEvent;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggAspectChoiceEvent;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggBallChoiceEvent;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggChooseAvailableParentPairsEvent;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggChooseFinalEggListEvent;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggChooseMatesEvent;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggFinalChoiceEvent;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggFriendshipEvent;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggGenderChoiceEvent;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggModifyFinalParentPairListEvent;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggMovesetChoiceEvent;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggNatureChoiceEvent;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggPostIVChoiceEvent;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggPreIVChoiceEvent;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggShinyChoiceEvent;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggSpeciesChoiceEvent;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggSpeciesPreEvolutionChoiceEvent;
import com.solroro.cobblemon.breeding.api.common.records.PokemonPair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kotlin.Unit;

import net.minecraft.class_1792;

import org.jetbrains.annotations.NotNull;

/**
 * Breeding process: finds parent pairs in a pasture and builds the egg properties,
 * posting an event at each step so other code can change or cancel the result.<br>
 * For each posted event, the first handler given to postThen runs when the event is canceled,
 * the second one (the default behaviour) when it is not.
 */
public class BreedingFactory {

    /**
     * Values of eggSpeciesFrom that decide which parent supplies the egg species and whose ability
     * and ball are favored; the value 3 picks father or mother at random each time a step reads
     * it.
     */
    public static final int EGG_SPECIES_FROM_FATHER = 1;
    public static final int EGG_SPECIES_FROM_MOTHER = 2;
    public static final int EGG_SPECIES_FROM_FATHER_OR_MOTHER = 3;

    /**
     * When false, two Ditto-group parents give an egg with an empty species, which
     * generatePokemonEggProperties drops. In findPairsFor it also decides whether a Ditto-group
     * parent may pair with a Ditto-group partner.
     */
    public static boolean allowDittoEgg = false;
    /**
     * When false, the Undiscovered egg group is removed from both sides before matching. Species
     * that have only that group then find mates only through a Ditto-group partner or the
     * self-or-Ditto species list.
     */
    public static boolean allowNoEggsWithNoEggsBreeding = false;
    /**
     * Defaults to the mother, so the baby, the ability preference and the ball preference follow
     * her unless this is changed.
     */
    public static int eggSpeciesFrom = EGG_SPECIES_FROM_MOTHER;
    /**
     * When set, a parent's move that the child can learn by TM or tutor also passes into the egg
     * moveset, alongside egg moves.
     */
    public static boolean babyLearnsTMMoves = true;
    public static boolean babyLearnsTutorMoves = true;

    /**
     * Breeder tick events; no method of this class posts them, it only holds them for other code.
     */
    public static CancelableObservable<BreederResetTicksModifierEvent> BREEDER_RESET_EVENT = new CancelableObservable<>();
    public static CancelableObservable<BreederTicksEvent> BREEDER_TICK_EVENT = new CancelableObservable<>();

    /**
     * Posted before pairs are searched in the pasture.<br>
     * If canceled without result pairs, no eggs are made; if canceled with result pairs,
     * only those pairs are bred and no search is done.
     */
    public static CancelableObservable<PokemonEggChooseAvailableParentPairsEvent> POKEMON_CHOOSE_PARENTS_PRE = new CancelableObservable<>();
    /**
     * Posted before the mates of a parent are searched.<br>
     * If canceled without result pairs, the parent has no mates.
     */
    public static CancelableObservable<PokemonEggChooseMatesEvent> POKEMON_CHOOSE_MATE = new CancelableObservable<>();
    /**
     * Posted after the mates of a parent are searched.<br>
     * A non-empty result list replaces the found pairs.
     */
    public static CancelableObservable<PokemonEggChooseMatesEvent> POKEMON_CHOOSE_MATE_POST = new CancelableObservable<>();
    /**
     * Posted after all pairs in the pasture have been found.<br>
     * A pokemon that is already part of a bred pair is not bred again.
     */
    public static CancelableObservable<PokemonEggModifyFinalParentPairListEvent> POKEMON_CHOOSE_PARENTS_POST = new CancelableObservable<>();

    /**
     * These events are posted for each attribute of an egg.<br>
     * Canceling one of them without a result discards that egg only; other pairs still breed.
     */
    public static CancelableObservable<PokemonEggSpeciesChoiceEvent> POKEMON_EGG_CHOICE = new CancelableObservable<>();
    /**
     * Only the canceled path is acted on: canceling with a form uses it directly and skips the
     * species maps, while canceling without one discards the egg. A non-canceled post changes
     * nothing.
     */
    public static CancelableObservable<PokemonEggSpeciesPreEvolutionChoiceEvent> POKEMON_PRE_EVOLUTION_CHOICE = new CancelableObservable<>();
    /**
     * Canceling with a gender sets it, canceling without one discards the egg, and otherwise the
     * species' gender ratio decides.
     */
    public static CancelableObservable<PokemonEggGenderChoiceEvent> POKEMON_GENDER_CHOICE = new CancelableObservable<>();
    /**
     * Canceling with a nature sets it by name, canceling without one discards the egg, and
     * otherwise the Everstone rules apply.
     */
    public static CancelableObservable<PokemonEggNatureChoiceEvent> POKEMON_NATURE_CHOICE = new CancelableObservable<>();
    /**
     * Canceling with an ability sets it by name, canceling without one discards the egg, and
     * otherwise parents' abilities are weighed against the child's ability pool.
     */
    public static CancelableObservable<PokemonEggAbilityChoiceEvent> POKEMON_ABILITY_CHOICE = new CancelableObservable<>();
    /**
     * Posted before the default IV inheritance.<br>
     * If canceled with result IVs, those are used and the default inheritance is skipped.
     */
    public static CancelableObservable<PokemonEggPreIVChoiceEvent> POKEMON_IV_CHOICE_PRE = new CancelableObservable<>();
    /**
     * Posted after the default IV inheritance with the inherited IVs.<br>
     * The result IVs are set on the egg whether or not the event is canceled.
     */
    public static CancelableObservable<PokemonEggPostIVChoiceEvent> POKEMON_IV_CHOICE_POST = new CancelableObservable<>();
    /**
     * Posted with the moveset built from level 1, egg, TM and tutor moves.
     */
    public static CancelableObservable<PokemonEggMovesetChoiceEvent> POKEMON_MOVESET_CHOICE = new CancelableObservable<>();
    /**
     * Posted after the default caught ball has been chosen.
     */
    public static CancelableObservable<PokemonEggBallChoiceEvent> POKEMON_CAUGHT_BALL_CHOICE = new CancelableObservable<>();
    /**
     * No method of this class posts it; in the default path the aspects come only from the form
     * chosen in the species step.
     */
    public static CancelableObservable<PokemonEggAspectChoiceEvent> POKEMON_ASPECTS_CHOICE = new CancelableObservable<>();
    /**
     * Posted with shiny odds of numerator over denominator; a forced shiny value replaces the roll.<br>
     * Canceling discards the egg.
     */
    public static CancelableObservable<PokemonEggShinyChoiceEvent> POKEMON_SHINY_CHOICE = new CancelableObservable<>();
    /**
     * Egg friendship starts at 120 and is clamped between 0 and 255.
     */
    public static CancelableObservable<PokemonEggFriendshipEvent> POKEMON_EGG_FRIENDSHIP_EVENT = new CancelableObservable<>();
    /**
     * Posted last for each egg.<br>
     * If canceled, or if the resulting child is null, no egg is made from the pair;
     * otherwise the child replaces the egg properties.<br>
     * This event does not cancel the final list event {@link #POKEMON_EGG_FINAL_LIST}.
     */
    public static CancelableObservable<PokemonEggFinalChoiceEvent> POKEMON_EGG_FINAL_EVENT = new CancelableObservable<>();

    /**
     * The list of eggs made by the breeder; the resulting list is returned.
     */
    public static CancelableObservable<PokemonEggChooseFinalEggListEvent> POKEMON_EGG_FINAL_LIST = new CancelableObservable<>();

    /**
     * A plain EventObservable with no cancel; no method of this class posts it.
     */
    public static EventObservable<PokemonEggHatchTickModifierEvent> EGG_HATCH_TICK_MODIFIER = new EventObservable<>();


    /**
     * Returns the egg properties for one breeding run over allPossible. It returns an empty list
     * when there are no candidates or when a list-level event is canceled without a result. Pairs
     * given by a canceled POKEMON_CHOOSE_PARENTS_PRE are bred exactly as given. Searched pairs
     * pass through POKEMON_CHOOSE_PARENTS_POST and a once-per-pokemon rule. Every run that gets
     * past the pair stage ends at POKEMON_EGG_FINAL_LIST.
     */
    @NotNull
    public static List<PokemonProperties> breed(@NotNull IBreederEntity breeder, @NotNull List<Pokemon> allPossible) {

        // With no candidates every event is skipped, including the final list event.
        if(allPossible.isEmpty()) return List.of();
        // A set, so handler pairs and searched pairs merge; a pair found once from each of its
        // parents is kept once when the two PokemonPair values compare equal.
        Set<PokemonPair> pairs = new HashSet<>();

        // Slot 0 is null when the event was not canceled, and otherwise a Boolean that is true
        // when the handler gave no result. Slot 1 holds the replacement pairs or eggs.
        final Object[] holder = new Object[3];
        POKEMON_CHOOSE_PARENTS_PRE.postThen(new PokemonEggChooseAvailableParentPairsEvent(breeder, allPossible), (entry) -> {
            holder[0] = entry.getResultBreedingPairs() == null;
            if(entry.getResultBreedingPairs() != null) {
                holder[1] = entry.getResultBreedingPairs();
            }
            return Unit.INSTANCE;
        }, (entry) -> {

            // Not canceled: a non-empty result is kept but is added to the searched pairs rather
            // than replacing them, because holder[0] stays null and the search below still runs.
            holder[0] = null;
            if(entry.getResultBreedingPairs() != null) {
                if (!entry.getResultBreedingPairs().isEmpty()) {
                    holder[1] = entry.getResultBreedingPairs();
                }
            }
            return Unit.INSTANCE;
        });

        // Canceled without pairs: no eggs at all, and the final list event is not posted either.
        if(holder[0] != null && (boolean) holder[0]) return List.of();
        if(holder[1] != null) {
            pairs.addAll((List<PokemonPair>) holder[1]);
        }


        List<PokemonProperties> eggs = new ArrayList<>();
        // Canceled with pairs: those pairs are bred directly. The search,
        // POKEMON_CHOOSE_PARENTS_POST and the once-per-pokemon rule are all skipped, so one
        // pokemon may lay several eggs.
        if (holder[0] != null) {
            for(PokemonPair pair : pairs) {
                PokemonProperties egg = generatePokemonEggProperties(breeder, pair.father(), pair.mother(), allPossible);
                if(egg != null) {
                    eggs.add(egg);
                }
            }
        } else {
            // Each candidate's search returns pairs with itself on one side, so a matching male
            // and female are usually found twice, once from each side.
            for(Pokemon p : allPossible) {
                pairs.addAll(findPairsFor(breeder, p, allPossible));
            }
            // The event gets a copy of the candidate list and the live pair set built above.
            POKEMON_CHOOSE_PARENTS_POST.postThen(new PokemonEggModifyFinalParentPairListEvent(breeder, List.copyOf(allPossible), pairs), (entry) -> {
                holder[0] = entry.getResultBreedingPairs() == null;
                if (entry.getResultBreedingPairs() != null) {
                    holder[1] = entry.getResultBreedingPairs();
                }
                return Unit.INSTANCE;
            }, (entry) -> {
                // Not canceled: a non-empty result replaces the pairs; an empty or null result
                // falls back to the event's available pairs.
                holder[0] = null;
                if (entry.getResultBreedingPairs() != null) {
                    if (!entry.getResultBreedingPairs().isEmpty()) {
                        holder[1] = entry.getResultBreedingPairs();
                    }else {
                        holder[1] = entry.getAvailableParis();
                    }
                } else {
                    holder[1] = entry.getAvailableParis();
                }
                return Unit.INSTANCE;
            });
            // Canceled without a result ends the run with no eggs and no final list event.
            if (holder[0] != null && (boolean) holder[0]) return List.of();
            if (holder[1] != null) {
                // Replaces the pair set outright; the once-per-pokemon filtering below works on
                // this set.
                pairs = (Set<PokemonPair>) holder[1];
            }

            // Each pokemon breeds at most once
            Set<Pokemon> alreadyBred = new HashSet<>();
            // HashSet order is not fixed, so when a pokemon appears in several pairs, the mate it
            // breeds with depends on iteration order. A pair is skipped if either member already
            // produced an egg. A pair whose egg was discarded marks nobody, so both members can
            // still breed through a later pair.
            for(PokemonPair pair : pairs) {
                if(alreadyBred.contains(pair.father()) || alreadyBred.contains(pair.mother())) continue;
                PokemonProperties resultingEgg = generatePokemonEggProperties(breeder, pair.father(), pair.mother(), allPossible);
                if(resultingEgg != null) {
                    eggs.add(resultingEgg);
                    alreadyBred.add(pair.father());
                    alreadyBred.add(pair.mother());
                }
            }

        }
        // Posted even when the list is empty; handlers can replace the eggs, or cancel to drop
        // them all.
        POKEMON_EGG_FINAL_LIST.postThen(new PokemonEggChooseFinalEggListEvent(breeder, eggs), (entry) -> {
            holder[0] = entry.getEggs() == null;
            if (entry.getEggs() != null) {
                holder[1] = entry.getEggs();
            }
            return Unit.INSTANCE;
        }, (entry) -> {
            // Not canceled: whatever list the event holds is returned, or an empty list when that
            // list is null.
            holder[0] = null;
            holder[1] = entry.getEggs();
            return Unit.INSTANCE;
        });
        if(holder[0] != null) {
            if((boolean) holder[0]) {
                return List.of();
            }
        }
        return holder[1] == null ? List.of() : (List<PokemonProperties>) holder[1];


    }

    /**
     * Returns the pairs in which parent can breed with another pokemon from allPossible. Parent
     * sits on the father side when male and on the mother side otherwise. Matching uses the first
     * branch that applies to parent: the Ditto egg group, then shared egg groups, then the
     * self-or-Ditto species list. A parent that fits none of them gets only the pairs supplied by
     * the events.
     */
    public static List<PokemonPair> findPairsFor(IBreederEntity breeder, Pokemon parent, List<Pokemon> allPossible) {
        // Results shared with the event handlers
        final Object[] holder = new Object[3];

        // Passed to POKEMON_CHOOSE_MATE; the searched pairs are appended to whichever list the
        // event leaves in place.
        List<PokemonPair> results = new ArrayList<>();

        POKEMON_CHOOSE_MATE.postThen(new PokemonEggChooseMatesEvent(breeder,parent, results), (entry) -> {
            holder[0] = entry.getResultPossibleBreedingPairs() == null;
            if(entry.getResultPossibleBreedingPairs() != null) {
                holder[1] = entry.getResultPossibleBreedingPairs();
            }
            return Unit.INSTANCE;
        }, (entry) -> {
            holder[0] = null;
            if(entry.getResultPossibleBreedingPairs() != null) {
                if (!entry.getResultPossibleBreedingPairs().isEmpty()) {
                    holder[1] = entry.getResultPossibleBreedingPairs();
                }
            }
            return Unit.INSTANCE;
        });

        // Canceled with no result: the parent has no mates. Otherwise a result from either path
        // becomes results and the search appends to it, so canceling with pairs does not stop the
        // search.
        if(holder[0] != null && (boolean) holder[0]) return List.of();
        results = holder[1] != null ? (List<PokemonPair>) holder[1] : results;

        // A parent that is not male, including a genderless one, takes the mother side; only a
        // male takes the father side, so exactly one of the two is non-null.
        Pokemon mother = parent.getGender().equals(Gender.MALE) ? null : parent;
        Pokemon father = parent.getGender().equals(Gender.MALE) ? parent : null;

        HashSet<EggGroup> eggGroups = new HashSet<>();

        eggGroups.addAll(parent.getSpecies().getEggGroups());

        if(eggGroups.contains(EggGroup.UNDISCOVERED) && !allowNoEggsWithNoEggsBreeding) {
            eggGroups.remove(EggGroup.UNDISCOVERED);
        }

        // The Ditto group never counts as a shared group; Ditto partners are matched through
        // isInDittoEggGroup instead.
        eggGroups.remove(EggGroup.DITTO);

        String parentSpeciesName = parent.getSpecies().getName().toLowerCase();

        // A Ditto-group parent needs no shared group; it can pair with almost any partner that has
        // some way to breed.
        if(isInDittoEggGroup(parent)){
            for(Pokemon p : allPossible) {
                if(p.equals(parent)) continue;
                String pSpeciesName = p.getSpecies().getName().toLowerCase();
                HashSet<EggGroup> eggGroupsTarget = new HashSet<>();
                eggGroupsTarget.addAll(p.getSpecies().getEggGroups());

                if(eggGroupsTarget.contains(EggGroup.UNDISCOVERED) && !allowNoEggsWithNoEggsBreeding) {
                    eggGroupsTarget.remove(EggGroup.UNDISCOVERED);
                }

                eggGroupsTarget.remove(EggGroup.DITTO);


                // A partner qualifies when it is in the Ditto group and allowDittoEgg is set, when
                // it keeps any egg group after the removals, or when its species is in the
                // self-or-Ditto list.
                if(allowDittoEgg && isInDittoEggGroup(p) ||
                        !eggGroupsTarget.isEmpty() || BreedingGlobalVariables.getSpeciesThatCanBreedWithSelfOrDitto().contains(pSpeciesName)) {

                    // A genderless Ditto-group parent pairs with a genderless or male partner but
                    // not with a female one. The female's own search makes that pair instead,
                    // through the Ditto case of the egg-group branch.
                    if(p.getGender().equals(Gender.GENDERLESS) && parent.getGender().equals(Gender.GENDERLESS)) {
                        results.add(new PokemonPair(p,parent));
                    } else if (mother != null && p.getGender().equals(Gender.MALE)) {
                        results.add(new PokemonPair(p,mother));
                    } else if (father != null && p.getGender().equals(Gender.FEMALE)) {
                        results.add(new PokemonPair(father,p));
                    }

                }

            }

        } else if(!eggGroups.isEmpty()) {

            for(Pokemon p : allPossible) {
                if(p.equals(parent)) continue;
                String pSpeciesName = p.getSpecies().getName().toLowerCase();
                HashSet<EggGroup> eggGroupsTarget = new HashSet<>();
                eggGroupsTarget.addAll(p.getSpecies().getEggGroups());

                if(eggGroupsTarget.contains(EggGroup.UNDISCOVERED) && !allowNoEggsWithNoEggsBreeding) {
                    eggGroupsTarget.remove(EggGroup.UNDISCOVERED);
                }

                eggGroupsTarget.remove(EggGroup.DITTO);

                // A Ditto-group partner pairs whatever either gender is, placed on the side
                // opposite parent. This is tested before egg groups, so it holds even when the
                // groups share nothing.
                if(isInDittoEggGroup(p)) {

                    results.add(father == null ? new PokemonPair(p,mother) : new PokemonPair(father, p));

                }
                else if(!eggGroupsTarget.isEmpty() && eggGroupsTarget.stream().anyMatch(eggGroups::contains)) {

                    // Two genderless pokemon that share a group pair with each other. Same-gender
                    // pairs, and pairs of a genderless with a gendered pokemon, produce nothing.
                    if(p.getGender().equals(Gender.GENDERLESS) && parent.getGender().equals(Gender.GENDERLESS)) {
                        results.add(new PokemonPair(p,parent));
                    } else if (mother != null && p.getGender().equals(Gender.MALE)) {
                        results.add(new PokemonPair(p,mother));
                    } else if (father != null && p.getGender().equals(Gender.FEMALE)) {
                        results.add(new PokemonPair(father,p));
                    }

                }

            }

        } else if (BreedingGlobalVariables.getSpeciesThatCanBreedWithSelfOrDitto().contains(parentSpeciesName)) {
            // Parent has no usable egg group but its species is listed as able to breed with
            // itself or Ditto.
            for(Pokemon p : allPossible) {
                if(p.equals(parent)) continue;
                String pSpeciesName = p.getSpecies().getName().toLowerCase();


                if(isInDittoEggGroup(p)) {
                    results.add(father == null ? new PokemonPair(p,mother) : new PokemonPair(father, p));
                }
                else if(BreedingGlobalVariables.getGenderedPokemonSpecies().containsKey(parentSpeciesName)) {
                    // The gendered-species entry for the parent's species limits partners. A male
                    // partner must be the species given by method_15442, a female partner the one
                    // given by method_15441, and a genderless partner of a genderless parent may
                    // be either.
                    if(p.getGender().equals(Gender.GENDERLESS) && parent.getGender().equals(Gender.GENDERLESS)) {
                        if(BreedingGlobalVariables.getGenderedPokemonSpecies().get(parentSpeciesName).method_15442().equals(pSpeciesName) ||
                                BreedingGlobalVariables.getGenderedPokemonSpecies().get(parentSpeciesName).method_15441().equals(pSpeciesName)) {
                            results.add(new PokemonPair(p,parent));
                        }
                    }
                    else if (mother != null && p.getGender().equals(Gender.MALE)) {
                        if(BreedingGlobalVariables.getGenderedPokemonSpecies().get(parentSpeciesName).method_15442().equals(pSpeciesName)) {
                            results.add(new PokemonPair(p,mother));
                        }
                    }
                    else if (father != null && p.getGender().equals(Gender.FEMALE)) {
                        if(BreedingGlobalVariables.getGenderedPokemonSpecies().get(parentSpeciesName).method_15441().equals(pSpeciesName)) {
                            results.add(new PokemonPair(father,p));
                        }
                    }
                }
                else if(parentSpeciesName.equals(pSpeciesName)) {

                    // Without a gendered entry, only the same species qualifies, with the usual
                    // gender rules.
                    if(p.getGender().equals(Gender.GENDERLESS) && parent.getGender().equals(Gender.GENDERLESS)) {
                        results.add(new PokemonPair(p,parent));
                    } else if (mother != null && p.getGender().equals(Gender.MALE)) {
                        results.add(new PokemonPair(p,mother));
                    } else if (father != null && p.getGender().equals(Gender.FEMALE)) {
                        results.add(new PokemonPair(father,p));
                    }
                }

            }
        }

        // Posted with the full list, including pairs from the first event.
        POKEMON_CHOOSE_MATE_POST.postThen(new PokemonEggChooseMatesEvent(breeder,parent, results), (entry) -> {
            holder[0] = entry.getResultPossibleBreedingPairs() == null;
            if(entry.getResultPossibleBreedingPairs() != null) {
                holder[1] = entry.getResultPossibleBreedingPairs();
            }
            return Unit.INSTANCE;
        }, (entry) -> {
            // Not canceled: only a non-empty result replaces the found pairs; an empty one leaves
            // them as they are.
            holder[0] = null;
            if(entry.getResultPossibleBreedingPairs() != null) {
                if (!entry.getResultPossibleBreedingPairs().isEmpty()) {
                    holder[1] = entry.getResultPossibleBreedingPairs();
                }
            }
            return Unit.INSTANCE;
        });
        if(holder[0] != null && (boolean) holder[0]) return List.of();
        results = holder[1] != null ? (List<PokemonPair>) holder[1] : results;

        return results;
    }


    /**
     * Builds the egg for one pair by running each attribute step in turn, and returns null as soon
     * as a step discards the egg. Steps read what earlier ones set, so the order matters: ability
     * and moveset look up the species and form set first, and each later event receives the
     * properties chosen before it. Returns the final event's child in place of eggProperties when
     * one is given.
     */
    public static PokemonProperties generatePokemonEggProperties(IBreederEntity breeder, Pokemon father, Pokemon mother, List<Pokemon> allPossible) {

        PokemonProperties eggProperties = new PokemonProperties();
        // Slot 0 is the stop flag, slot 1 the final event's child, and slot 2 the chosen Species,
        // which the default gender step reads.
        final Object[] holder = new Object[3];
        // Species

        POKEMON_EGG_CHOICE.postThen(new PokemonEggSpeciesChoiceEvent(breeder, father, mother, allPossible), (entry) -> {
            // Canceled with a species: it is set along with the given form, or the species' first
            // form when no form is given. Canceled without one leaves an empty species, which
            // discards the egg.
            if(entry.getResultSpecies() != null) {
                holder[2] = entry.getResultSpecies();
                eggProperties.setSpecies(entry.getResultSpecies().showdownId());
                eggProperties.setForm(entry.getResultForm() != null ? entry.getResultForm().showdownId() :
                        entry.getResultSpecies().getForms().getFirst().showdownId());

            } else {
                eggProperties.setSpecies("");
            }
            return Unit.INSTANCE;
        }, (_entry) -> {
            // Default path: the species step writes species, form and aspects into eggProperties
            // and returns the Species for the gender step.
            holder[2] = generatePokemonEggProperties_internal_form_and_species(breeder, eggProperties, father, mother, allPossible);
            return Unit.INSTANCE;
        });

        // A null or blank species, from a cancel without a result or from the default step finding
        // no baby, discards the egg.
        if(eggProperties.getSpecies() == null || eggProperties.getSpecies().isBlank()) return null;

        POKEMON_GENDER_CHOICE.postThen(new PokemonEggGenderChoiceEvent(breeder, eggProperties, father, mother, allPossible), (entry) -> {
            holder[0] = entry.getResultGender() == null;
            if(entry.getResultGender() != null) {
                eggProperties.setGender(entry.getResultGender());
            }
            return Unit.INSTANCE;
        }, (_entry) -> {
            holder[0] = null;
            // Species with more than one possible gender roll against the male ratio. For example,
            // a ratio of 0.875 gives MALE whenever Math.random() is below 0.875, about seven eggs
            // in eight. Otherwise the only possible gender is used, or GENDERLESS when the set is
            // empty.
            if(((Species) holder[2]).getPossibleGenders().size() > 1){
                eggProperties.setGender(Math.random() < ((Species) holder[2]).getMaleRatio() ? Gender.MALE : Gender.FEMALE);
            }else {
                eggProperties.setGender(((Species) holder[2]).getPossibleGenders().stream().findFirst().orElse(Gender.GENDERLESS));
            }
            return Unit.INSTANCE;
        });

        // A cancel without a result discards the egg; with a result, the value was already set
        // inside the handler.
        if(holder[0] != null && (boolean) holder[0]) return null;

        POKEMON_NATURE_CHOICE.postThen(new PokemonEggNatureChoiceEvent(breeder, eggProperties, father, mother, allPossible), (entry) -> {

            holder[0] = entry.getResultNature() == null;
            if(entry.getResultNature() != null) {
                eggProperties.setNature(entry.getResultNature().getName().toString());
            }
            return Unit.INSTANCE;
        }, (_entry) -> {
            holder[0] = null;
            generatePokemonEggProperties_internal_nature(eggProperties, father, mother);
            return Unit.INSTANCE;
        });

        if(holder[0] != null && (boolean) holder[0]) return null;

        // ABILITY
        POKEMON_ABILITY_CHOICE.postThen(new PokemonEggAbilityChoiceEvent(breeder, eggProperties, father, mother, allPossible), (entry) -> {
            holder[0] = entry.getResultAbility() == null;
            if(entry.getResultAbility() != null) {
                eggProperties.setAbility(entry.getResultAbility().getName().toString());
            }
            return Unit.INSTANCE;
        }, (_entry) -> {
            holder[0] = null;

            generatePokemonEggProperties_internal_ability(eggProperties, father, mother);
            return Unit.INSTANCE;
        });

        if(holder[0] != null && (boolean) holder[0]) return null;

        // Ivs
        POKEMON_IV_CHOICE_PRE.postThen(new PokemonEggPreIVChoiceEvent(breeder, eggProperties, father, mother, allPossible), (entry) -> {
            holder[0] = entry.getResultIVs() == null;
            if(entry.getResultIVs() != null) {
                eggProperties.setIvs(entry.getResultIVs());
            }
            return Unit.INSTANCE;
        }, (_entry) -> {
            holder[0] = null;
            // Canceled with IVs: they are set directly and POKEMON_IV_CHOICE_POST is not posted,
            // because only the default step posts it.
            generatePokemonEggProperties_internal_Ivs(breeder, eggProperties, father, mother, allPossible);
            return Unit.INSTANCE;
        });

        if(holder[0] != null && (boolean) holder[0]) return null;

        // MOVESET

        List<MoveTemplate> generalMoveset = generatePokemonEggProperties_internal_moveset(eggProperties, father,mother, allPossible);
        // The default moveset is built before the event so handlers receive it. Canceling with a
        // moveset replaces it, canceling without one discards the egg, and otherwise it is used as
        // is, stored by move names.
        POKEMON_MOVESET_CHOICE.postThen(new PokemonEggMovesetChoiceEvent(breeder, eggProperties, father, mother, allPossible,generalMoveset), (entry) -> {
            holder[0] = entry.getMoveset() == null;
            if(entry.getMoveset() != null) {
                eggProperties.setMoves(entry.getMoveset().stream().map(moveTemplate -> moveTemplate.getName()).toList());
            }
            return Unit.INSTANCE;
        }, (_entry) -> {
            holder[0] = null;
            eggProperties.setMoves(generalMoveset.stream().map(moveTemplate -> moveTemplate.getName()).toList());
            return Unit.INSTANCE;
        });

        if(holder[0] != null && (boolean) holder[0]) return null;


        // Caught Ball
        generatePokemonEggProperties_internal_caughtBall(eggProperties, father, mother);
        // The default ball is set before the event. A result ball replaces it whether or not the
        // event is canceled. A cancel without a ball discards the egg, and a non-canceled event
        // with no ball keeps the default.
        POKEMON_CAUGHT_BALL_CHOICE.postThen(new PokemonEggBallChoiceEvent(breeder, eggProperties, father, mother, allPossible), (entry) -> {
            holder[0] = entry.getResultBall() == null;
            if(entry.getResultBall() != null) {
                eggProperties.setPokeball(entry.getResultBall().getName().toString());
            }
            return Unit.INSTANCE;
        }, (entry) -> {
            holder[0] = null;
            if(entry.getResultBall() != null) {
                eggProperties.setPokeball(entry.getResultBall().getName().toString());
            }
            return Unit.INSTANCE;
        });

        if(holder[0] != null && (boolean) holder[0]) return null;


        // The odds start at 1 over the configured shiny rate. Canceling always discards the egg,
        // whatever the handler set.
        POKEMON_SHINY_CHOICE.postThen(new PokemonEggShinyChoiceEvent(breeder, eggProperties, father, mother, allPossible, 1F, Cobblemon.config.getShinyRate()), (_entry) -> {
            holder[0] = true;
            return Unit.INSTANCE;
        }, (entry) -> {


            if(entry.getForceShiny() != null) {
                eggProperties.setShiny(entry.getForceShiny());
                return Unit.INSTANCE;
            }
            // For example, odds of 1 over 4096 give about 0.000244, and the egg is shiny when
            // Math.random() falls below that value.
            float shinyOdds = (entry.getShinyOddsNumerator() / entry.getShinyOddsDenominator());
            if(Math.random() < shinyOdds) {
                eggProperties.setShiny(true);
            } else {
                eggProperties.setShiny(false);
            }
            return Unit.INSTANCE;
        });
        if(holder[0] != null && (boolean) holder[0]) return null;


        // Friendship
        final int[] holderOfFriendship = new int[1];
        // Starting friendship. The array is passed to the event and read back afterwards, and both
        // paths clamp the value, so 300 becomes 255 and -10 becomes 0.
        holderOfFriendship[0] = 120;

        POKEMON_EGG_FRIENDSHIP_EVENT.postThen(new PokemonEggFriendshipEvent(breeder, eggProperties, father, mother, allPossible, holderOfFriendship), (_entry) -> {
            // Unlike the other steps, canceling here does not discard the egg; both paths set the
            // clamped value.
            eggProperties.setFriendship(Math.clamp(holderOfFriendship[0], 0, 255));
            return Unit.INSTANCE;
        }, (_entry) -> {
            eggProperties.setFriendship(Math.clamp(holderOfFriendship[0], 0, 255));
            return Unit.INSTANCE;
        });

        POKEMON_EGG_FINAL_EVENT.postThen(new PokemonEggFinalChoiceEvent(breeder, eggProperties, father, mother, allPossible), (_entry) -> {
            holder[0] = true;
            return Unit.INSTANCE;
        }, (entry) -> {
            // Not canceled: a null child discards the egg; a non-null one ends up in slot 1 for
            // the return below.
            holder[0] = entry.getChild() == null;
            holder[1] = entry.getChild();
            return Unit.INSTANCE;
        });
        if(holder[0] != null && (boolean) holder[0]){
            return null;
        }

        // The child replaces eggProperties only when it is a PokemonProperties; otherwise the
        // built properties are returned.
        if (holder[1] != null && holder[1] instanceof PokemonProperties child) return child;


        return eggProperties;
    }

    /**
     * True when the form's or the species' egg groups contain an entry whose showdown ID equals
     * Ditto's, ignoring case. The species list is checked even when the form has its own groups.
     */
    public static boolean isInDittoEggGroup(Pokemon p) {

        if(!p.getForm().getEggGroups().isEmpty()) {
            for(EggGroup eggGroup : p.getForm().getEggGroups()) {
                if(eggGroup.getShowdownID().equalsIgnoreCase(EggGroup.DITTO.getShowdownID())) return true;
            }
        }
        for(EggGroup eggGroup : p.getSpecies().getEggGroups()) {
            if(eggGroup.getShowdownID().equalsIgnoreCase(EggGroup.DITTO.getShowdownID())) return true;
        }
        return false;
    }


    /**
     * Default species step: picks the parent the baby comes from according to eggSpeciesFrom and
     * asks getBabyFor for species and form. It writes species, form and the form's aspects into
     * child and returns the species. When no baby results, it returns null and leaves the species
     * empty.
     */
    private static Species generatePokemonEggProperties_internal_form_and_species(IBreederEntity breeder, PokemonProperties child, Pokemon father, Pokemon mother, List<Pokemon> allPossible) {

        // Math.round(1.0 + Math.random()) is 1 for a roll below 0.5 and 2 from 0.5 up, so FATHER
        // and MOTHER come out about evenly.
        int eggSpeciesPar = eggSpeciesFrom == EGG_SPECIES_FROM_FATHER_OR_MOTHER ? (int) Math.round(1.0 + Math.random()) : eggSpeciesFrom;
        SpeciesAndForm result = null;
        switch (eggSpeciesPar) {
            case EGG_SPECIES_FROM_FATHER:
                // On the father side, a Ditto-group father hands the species to the mother, so the
                // baby comes from the parent outside the Ditto group.
                if(isInDittoEggGroup(father)) {
                    if(isInDittoEggGroup(mother)) {
                        // both parents are in the ditto egg group
                        result = getBabyFor(breeder, father, mother,allPossible);
                        if(result != null){
                            child.setSpecies(allowDittoEgg && result.species() != null ? result.species().getResourceIdentifier().method_12832().toLowerCase() : "");
                            child.setForm(result.form() != null ? result.form().getName() : "");
                            if(result.form() != null) {
                                child.setAspects(result.form().getAspects().stream().collect(Collectors.toSet()));
                            }
                            return result.species();
                        }
                        child.setSpecies("");
                        return null;
                    } else {
                        // father is in the ditto egg group
                        result = getBabyFor(breeder, mother, father,allPossible);
                        if (result != null) {
                            child.setSpecies(result.species().getResourceIdentifier().method_12832().toLowerCase());
                            child.setForm(result.form().getName());
                            if (result.form() != null) {
                                child.setAspects(result.form().getAspects().stream().collect(Collectors.toSet()));
                            }
                            return result.species();
                        }
                        child.setSpecies("");
                        return null;
                    }
                } else {
                    // father is normal pokemon
                    result = getBabyFor(breeder, father, mother,allPossible);
                    if(result != null) {
                        child.setSpecies(result.species().getResourceIdentifier().method_12832().toLowerCase());
                        child.setForm(result.form().getName());
                        if(result.form() != null) {
                            child.setAspects(result.form().getAspects().stream().collect(Collectors.toSet()));
                        }
                        return result.species();
                    }
                    child.setSpecies("");
                    return null;
                }
            case EGG_SPECIES_FROM_MOTHER:
                // The mother side tests the species name Ditto rather than the Ditto egg group, so
                // a Ditto-group mother with another species name is handled as a normal parent.
                if (mother.getSpecies().getName().equalsIgnoreCase("Ditto")) {
                    if (father.getSpecies().getName().equalsIgnoreCase("Ditto")) {
                        result = getBabyFor(breeder, mother, father,allPossible);
                        if(result != null){
                            child.setSpecies(allowDittoEgg && result.species() != null ? result.species().getResourceIdentifier().method_12832().toLowerCase() : "");
                            child.setForm(result.form() != null ? result.form().getName() : "");
                            if(result.form() != null) {
                                child.setAspects(result.form().getAspects().stream().collect(Collectors.toSet()));
                            }
                            return result.species();
                        }
                        child.setSpecies("");
                        return null;
                    } else {
                        // A Ditto mother with a father of another species takes the baby from the
                        // father.
                        result = getBabyFor(breeder, father, mother,allPossible);
                        if (result != null) {
                            child.setSpecies(result.species().getResourceIdentifier().method_12832().toLowerCase());
                            child.setForm(result.form().getName());
                            if (result.form() != null) {
                                child.setAspects(result.form().getAspects().stream().collect(Collectors.toSet()));
                            }
                            return result.species();
                        }
                        child.setSpecies("");
                        return null;
                    }
                } else {
                    result = getBabyFor(breeder, mother, father,allPossible);
                    if (result != null) {
                        child.setSpecies(result.species().getResourceIdentifier().method_12832().toLowerCase());
                        child.setForm(result.form().getName());
                        if (result.form() != null) {
                            child.setAspects(result.form().getAspects().stream().collect(Collectors.toSet()));
                        }
                        return result.species();
                    }
                    child.setSpecies("");
                    return null;
                }

        }
        // Any other eggSpeciesFrom value leaves the species empty, which drops the egg.
        child.setSpecies("");
        return null;
    }


    /**
     * A parent whose held item matches CobblemonItems.EVERSTONE passes its nature. With both
     * holding one, each parent has an even chance; with neither, a random nature is used.
     */
    private static void generatePokemonEggProperties_internal_nature(PokemonProperties child, Pokemon father, Pokemon mother) {
        Nature[] natures = new Nature[2];
        if(father.getHeldItem$common().method_7909().equals(CobblemonItems.EVERSTONE)) {
            natures[0] = father.getNature();
        }
        if(mother.getHeldItem$common().method_7909().equals(CobblemonItems.EVERSTONE)) {
            natures[1] = mother.getNature();
        }

        if(natures[0] == null && natures[1] == null) {
            // random nature
            child.setNature(Natures.getRandomNature().getName().toString());
            return;
        } else if (natures[0] == null) {
            // mother's nature
            child.setNature(natures[1].getName().toString());
        } else if (natures[1] == null) {
            // father's nature
            child.setNature(natures[0].getName().toString());
        }else {
            // both hold an everstone: pick one at random

            if(Math.random() >= 0.5) {
                // A roll of 0.5 or more picks the father's nature.
                child.setNature(natures[0].getName().toString());
            } else {
                child.setNature(natures[1].getName().toString());
            }
            return;
        }

    }

    /**
     * Chooses the child's ability from its form's ability pool. Parents' abilities that appear in
     * the pool as hidden are tried first at 0.6 per check, then those that appear as common at 0.8
     * per check. If no check succeeds, a common ability is drawn at random.
     */
    private static void generatePokemonEggProperties_internal_ability(PokemonProperties child, Pokemon father, Pokemon mother) {
        // The child species is found by a case-insensitive showdown ID match over all species, and
        // the form by the form id set in the species step.
        Species childSpecies = PokemonSpecies.getSpecies().stream().filter(species -> species.showdownId().equalsIgnoreCase(child.getSpecies())).findFirst().orElse(null);


        FormData form = childSpecies.getFormByShowdownId(child.getForm());
        AbilityPool abilities = form.getAbilities();
        // Rolled again, independently of the species step, so with
        // EGG_SPECIES_FROM_FATHER_OR_MOTHER this can favor a different parent from the one the
        // species came from.
        int eggSpeciesPar = eggSpeciesFrom == EGG_SPECIES_FROM_FATHER_OR_MOTHER ? (int) Math.round(1.0 + Math.random()) : eggSpeciesFrom;

        AbilityTemplate fatherAbility = null;
        AbilityTemplate motherAbility = null;

        switch (eggSpeciesPar) {
            case EGG_SPECIES_FROM_FATHER:
                // The favored parent's ability always counts. The other parent's counts only when
                // its base evolution form matches the child's form, by showdown ID or name, and
                // also matches the child's species.
                fatherAbility = father.getAbility().getTemplate();

                FormData mom = getBaseEvolutionForPokemon(mother);
                if((mom.showdownId().equals(child.getForm()) || mom.getName().equals(child.getForm())) && mom.getSpecies().showdownId().equalsIgnoreCase(child.getSpecies())) {
                    motherAbility = mother.getAbility().getTemplate();
                }

                break;
            case EGG_SPECIES_FROM_MOTHER:

                motherAbility = mother.getAbility().getTemplate();

                FormData dad = getBaseEvolutionForPokemon(father);
                if((dad.showdownId().equals(child.getForm()) || dad.getName().equals(child.getForm())) && dad.getSpecies().showdownId().equalsIgnoreCase(child.getSpecies())) {
                    fatherAbility = father.getAbility().getTemplate();
                }

                break;

        }
        if(fatherAbility != null || motherAbility != null) {

            // Parents' hidden abilities are tried first, then their common ones
           for(PotentialAbility potAbility : abilities) {

               // Each matching entry rolls on its own: a father's hidden ability in the pool
               // passes with chance 0.6, and if that roll fails, a matching mother's ability gets
               // its own 0.6 roll.
               if(fatherAbility != null && potAbility.getTemplate().equals(fatherAbility) && potAbility instanceof HiddenAbility && Math.random() < 0.6) {
                   child.setAbility(fatherAbility.getName());
                   return;
               }

               if(motherAbility != null && potAbility.getTemplate().equals(motherAbility) && potAbility instanceof HiddenAbility && Math.random() < 0.6) {
                   child.setAbility(motherAbility.getName());
                   return;
               }

           }
            for(PotentialAbility potAbility : abilities) {

                // Same pattern for common abilities at 0.8 per roll; reached only when every
                // hidden-ability roll failed or none matched.
                if(fatherAbility != null && potAbility.getTemplate().equals(fatherAbility) && potAbility instanceof CommonAbility && Math.random() < 0.8) {
                    child.setAbility(fatherAbility.getName());
                    return;
                }

                if(motherAbility != null && potAbility.getTemplate().equals(motherAbility) && potAbility instanceof CommonAbility && Math.random() < 0.8){
                    child.setAbility(motherAbility.getName());
                    return;
                }

            }

        }
        // Fall back to a random common ability
        List<AbilityTemplate> possible = new ArrayList<>();
        // Fallback pool: every common ability of the form, whichever parent holds it.
        for(PotentialAbility potAbility : abilities) {
            if(potAbility instanceof CommonAbility) {
                possible.add(potAbility.getTemplate());
            }

        }

        // Uniform pick: with three common abilities, rolls below 1/3, below 2/3 and up to 1 give
        // the first, second and third.
        child.setAbility(possible.get((int) (Math.random() * possible.size())).getName());

    }

    /**
     * Builds the egg moveset. It starts with the form's level-up moves up to level 1. Then it adds
     * father, mother and Mirror Herb holder moves that the child can learn as egg moves, or as TM
     * or tutor moves when those flags are set. Names are compared ignoring case, each move enters
     * once, and the order follows that sequence.
     */
    private static List<MoveTemplate> generatePokemonEggProperties_internal_moveset(PokemonProperties child, Pokemon father, Pokemon mother, List<Pokemon> allPossible) {
        List<MoveTemplate> ans = new ArrayList<>();
        // Baby move
        FormData childData = PokemonSpecies.getByName(child.getSpecies()).getFormByShowdownId(child.getForm());

        // Level 1 moves
        ans.addAll(childData.getMoves().getLevelUpMovesUpTo(1));

        // from the parents' moves
        for(Move move : father.getMoveSet().getMoves()) {
            // A move found in several of the child's move lists is still added at most once,
            // because each check also tests the list built so far.
            if(childData.getMoves().getEggMoves().stream().anyMatch(e-> e.getName().equalsIgnoreCase(move.getTemplate().getName())) &&
                    !ans.stream().anyMatch(e -> e.getName().equalsIgnoreCase(move.getTemplate().getName()))){
                ans.add(move.getTemplate());
            }
            if(babyLearnsTMMoves && childData.getMoves().getTmMoves().stream().anyMatch(e-> e.getName().equalsIgnoreCase(move.getTemplate().getName())) && !ans.stream().anyMatch(
                    e -> e.getName().equalsIgnoreCase(move.getTemplate().getName()))) {
                ans.add(move.getTemplate());
            }
            if(babyLearnsTutorMoves && childData.getMoves().getTutorMoves().stream().anyMatch(e-> e.getName().equalsIgnoreCase(move.getTemplate().getName())) && !ans.stream().anyMatch(
                    e -> e.getName().equalsIgnoreCase(move.getTemplate().getName()))) {
                ans.add(move.getTemplate());
            }
        }
        // The mother's moves come after the father's, so a move both parents know is taken from
        // the father.
        for(Move move : mother.getMoveSet().getMoves()) {
            if(childData.getMoves().getEggMoves().stream().anyMatch(e-> e.getName().equalsIgnoreCase(move.getTemplate().getName())) &&
                    !ans.stream().anyMatch(e -> e.getName().equalsIgnoreCase(move.getTemplate().getName()))){
                ans.add(move.getTemplate());
            }
            if(babyLearnsTMMoves && childData.getMoves().getTmMoves().stream().anyMatch(e-> e.getName().equalsIgnoreCase(move.getTemplate().getName())) && !ans.stream().anyMatch(
                    e -> e.getName().equalsIgnoreCase(move.getTemplate().getName()))) {
                ans.add(move.getTemplate());
            }
            if(babyLearnsTutorMoves && childData.getMoves().getTutorMoves().stream().anyMatch(e-> e.getName().equalsIgnoreCase(move.getTemplate().getName())) && !ans.stream().anyMatch(
                    e -> e.getName().equalsIgnoreCase(move.getTemplate().getName()))) {
                ans.add(move.getTemplate());
            }
        }
        // from mirror herb
        for(Pokemon p : allPossible) {
            // Every other pokemon in allPossible holding a Mirror Herb passes its learnable moves
            // too; the parents are excluded by UUID.
            if(!p.getUuid().equals(father.getUuid()) && !p.getUuid().equals(mother.getUuid()) && p.getHeldItem$common().method_7909().equals(CobblemonItems.MIRROR_HERB)) {
                for(Move move : p.getMoveSet().getMoves()) {
                    if(childData.getMoves().getEggMoves().stream().anyMatch(e-> e.getName().equalsIgnoreCase(move.getTemplate().getName())) &&
                            !ans.stream().anyMatch(e -> e.getName().equalsIgnoreCase(move.getTemplate().getName()))){
                        ans.add(move.getTemplate());
                    }
                    if(babyLearnsTMMoves && childData.getMoves().getTmMoves().stream().anyMatch(e-> e.getName().equalsIgnoreCase(move.getTemplate().getName())) && !ans.stream().anyMatch(
                            e -> e.getName().equalsIgnoreCase(move.getTemplate().getName()))) {
                        ans.add(move.getTemplate());
                    }
                    if(babyLearnsTutorMoves && childData.getMoves().getTutorMoves().stream().anyMatch(e-> e.getName().equalsIgnoreCase(move.getTemplate().getName())) && !ans.stream().anyMatch(
                            e -> e.getName().equalsIgnoreCase(move.getTemplate().getName()))) {
                        ans.add(move.getTemplate());
                    }
                }
            }
        }

        return ans;
    }

    /**
     * Default IV inheritance: a power item forces its stat from the parent holding it,
     * a destiny knot raises the number of inherited IVs from 3 to 5.
     * The result is posted with {@link #POKEMON_IV_CHOICE_POST}.
     */
    private static void generatePokemonEggProperties_internal_Ivs(IBreederEntity breeder, PokemonProperties child, Pokemon father, Pokemon mother, List<Pokemon> allPossible) {
        // IVs
        IVs ivs = IVs.createRandomIVs(0);

        // The held item's method_7909 value is compared both against power items, to force a stat,
        // and against the Destiny Knot.
        class_1792 fatherHeldItem = father.getHeldItem$common().method_7909();
        Stat fatherStat = getIVsForHeldItem(fatherHeldItem);
        class_1792 motherHeldItem = mother.getHeldItem$common().method_7909();
        Stat motherStat = getIVsForHeldItem(motherHeldItem);

        // Five inherited IVs when either parent holds a Destiny Knot, otherwise three; each forced
        // power-item stat uses up one of them.
        int inheritedIvs = fatherHeldItem.equals(CobblemonItems.DESTINY_KNOT) ? 5 : motherHeldItem.equals(CobblemonItems.DESTINY_KNOT) ? 5 : 3;

        HashMap<Stat, Integer> forcedIvs = new HashMap<>();
        if(motherStat != null) {
            // The mother's power item forces its stat to her IV.
            forcedIvs.put(motherStat, mother.getIvs().get(motherStat));
            inheritedIvs--;
        }

        if(fatherStat != null) {
            // The same power item on both parents: the stat counts once, and a 0.5 roll lets the
            // father's value overwrite the mother's. For example, both holding a Power Bracer with
            // no knot gives Attack from one of them plus two random stats, three in total.
            if (motherStat == fatherStat) {
                //include only one of the two
                if(Math.random() >= 0.5) {
                    forcedIvs.put(fatherStat, father.getIvs().get(fatherStat));
                }
            } else {
                forcedIvs.put(fatherStat, father.getIvs().get(fatherStat));
                inheritedIvs--;
            }
        }

        // Stats not already forced by a held item
        List<Stat> inheritableStats = new ArrayList<>();
        // The permanent stats not already forced form the pool for random inheritance.
        inheritableStats.addAll(Stats.Companion.getPERMANENT().stream().filter(stat -> !forcedIvs.containsKey(stat)).toList());


        // Each pass takes a random remaining stat from a random parent, so no stat is inherited
        // twice. For example, a Destiny Knot on the father and a Power Weight on the mother leave
        // four passes after HP is forced. The pool running dry also ends the loop.
        while (inheritedIvs > 0 && !inheritableStats.isEmpty()) {
            Stat stat = inheritableStats.get((int) (Math.random() * inheritableStats.size()));
            if(Math.random() >= 0.5) {
                forcedIvs.put(stat, father.getIvs().get(stat));
            } else {
                forcedIvs.put(stat, mother.getIvs().get(stat));
            }
            inheritedIvs--;
            inheritableStats.remove(stat);
        }

        // Save the ivs
        for(Stat stat : forcedIvs.keySet()) {
            // Inherited values overwrite the random IVs; the other stats keep their random values.
            ivs.set(stat, forcedIvs.get(stat));
        }

        // Both paths set the event's result IVs, so canceling does not discard the egg at this
        // step.
        POKEMON_IV_CHOICE_POST.postThen(new PokemonEggPostIVChoiceEvent(breeder, child, father, mother, allPossible, ivs), (entry) -> {
            child.setIvs(entry.getResultIVs());
            return Unit.INSTANCE;
        }, (entry) -> {
            child.setIvs(entry.getResultIVs());
            return Unit.INSTANCE;
        });


    }

    /**
     * Maps each power item to the stat it forces; any other item gives null.
     */
    public static Stat getIVsForHeldItem(class_1792 item) {
        if(item.equals(CobblemonItems.POWER_WEIGHT)) {
            return Stats.HP;
        } else if(item.equals(CobblemonItems.POWER_BRACER)) {
            return Stats.ATTACK;
        } else if(item.equals(CobblemonItems.POWER_BELT)) {
            return Stats.DEFENCE;
        } else if(item.equals(CobblemonItems.POWER_LENS)) {
            return Stats.SPECIAL_ATTACK;
        } else if(item.equals(CobblemonItems.POWER_BAND)) {
            return Stats.SPECIAL_DEFENCE;
        } else if(item.equals(CobblemonItems.POWER_ANKLET)) {
            return Stats.SPEED;
        } else return null;
    }


    /**
     * Sets the default ball. Cherish and Master balls are never inherited, and a Ditto-group
     * parent's ball is dropped unless both parents are in that group. Then the favored parent's
     * ball is used, else the other's, else a plain Poke Ball.
     */
    private static void generatePokemonEggProperties_internal_caughtBall(PokemonProperties child, Pokemon father, Pokemon mother) {

        List<PokeBall> invalidBallsToInherit = List.of(PokeBalls.getCherishBall(), PokeBalls.getMasterBall());
        PokeBall fatherBall = invalidBallsToInherit.contains(father.getCaughtBall()) ? null : father.getCaughtBall();
        PokeBall motherBall = invalidBallsToInherit.contains(mother.getCaughtBall()) ? null : mother.getCaughtBall();

        // Only one parent in the Ditto group: its ball is dropped so the other parent's ball is
        // inherited.
        if(!isInDittoEggGroup(mother) || !isInDittoEggGroup(father)) {
            if(isInDittoEggGroup(mother)) {
                motherBall = null;
            } else if (isInDittoEggGroup(father)) {
                fatherBall = null;
            }
        }

        // Rolled independently of the species and ability steps, so the ball can come from either
        // side.
        int eggSpeciesFromBall = eggSpeciesFrom == EGG_SPECIES_FROM_FATHER_OR_MOTHER ? Math.random() >= 0.5 ? EGG_SPECIES_FROM_MOTHER : EGG_SPECIES_FROM_FATHER : eggSpeciesFrom;

        switch (eggSpeciesFromBall) {
            case EGG_SPECIES_FROM_FATHER:
                if(fatherBall != null) {
                    child.setPokeball(fatherBall.getName().toString());
                } else if (motherBall != null) {
                    child.setPokeball(motherBall.getName().toString());
                }else {
                    child.setPokeball(PokeBalls.getPokeBall().getName().toString());
                }
                break;

            case EGG_SPECIES_FROM_MOTHER:
                if(motherBall != null) {
                    child.setPokeball(motherBall.getName().toString());
                } else if (fatherBall != null) {
                    child.setPokeball(fatherBall.getName().toString());
                }else {
                    child.setPokeball(PokeBalls.getPokeBall().getName().toString());
                }
                break;

            // Any other eggSpeciesFrom value gives a plain Poke Ball.
            default:
                child.setPokeball(PokeBalls.getPokeBall().getName().toString());
                break;
        }
    }



    /**
     * Finds the base form of pokemon. An entry in the baby species-and-form map wins; otherwise
     * the pre-evolution chain is followed back to its start.
     */
    public static FormData getBaseEvolutionForPokemon(Pokemon pokemon) {
        // The key is the method_12832 value of the species resource identifier, a semicolon, then
        // the form name, or Normal when there is no form.
        String pokemonSpeciesAndFormID = pokemon.getSpecies().getResourceIdentifier().method_12832() + ";" +
                (pokemon.getForm() == null ? "Normal" : pokemon.getForm().getName());

        if(BreedingGlobalVariables.getAllBabySpeciesAndForms().containsKey(pokemonSpeciesAndFormID)) {
            // The map value uses the same species;form layout; the species is looked up lowercased
            // and the form by name.
            String[] ids = BreedingGlobalVariables.getAllBabySpeciesAndForms().get(pokemonSpeciesAndFormID).split(";");
            Species s = PokemonSpecies.getByName(ids[0].toLowerCase());
            return s.getFormByName(ids[1]);
        }


        // Caps the walk at 100 steps, so a chain that loops back stops instead of running forever;
        // a three-stage line reaches its first stage after two steps.
        int maxIterations = 100;
        PreEvolution prevolution = pokemon.getPreEvolution();
        FormData formData = pokemon.getForm();

        while (prevolution != null && maxIterations > 0) {
            formData = prevolution.getForm();
            prevolution = formData.getPreEvolution();
            maxIterations--;
        }

        return formData;
    }

    /**
     * The baby comes from pokemon's base form; secondaryParent's base form is only passed on to
     * the pre-evolution event.
     */
    private static SpeciesAndForm getBabyFor(IBreederEntity breeder, Pokemon pokemon, Pokemon secondaryParent, List<Pokemon> allPossible){
        FormData targetPreEvo = getBaseEvolutionForPokemon(pokemon);
        FormData secondPreEvo = getBaseEvolutionForPokemon(secondaryParent);

        return getBabyFor_findSpecialRules(breeder, targetPreEvo, secondPreEvo, pokemon, secondaryParent, allPossible);
    }








    /**
     * Picks the baby species and form, in this order: a form given by a canceled
     * POKEMON_PRE_EVOLUTION_CHOICE, then a random species from the gendered-species map, then the
     * species from the overrides map, else the base form itself. Returns null when the event is
     * canceled without a form, which leaves the egg species empty.
     */
    private static SpeciesAndForm getBabyFor_findSpecialRules(IBreederEntity breeder, FormData form, FormData secondPreEvoForm, Pokemon pokemon, Pokemon secondaryParent, List<Pokemon> allPossible){

        final Object[] holder = new Object[3];

        // Only the cancel path records anything; when the event is not canceled, holder[0] stays
        // null and the maps below decide.
        POKEMON_PRE_EVOLUTION_CHOICE.postThen(new PokemonEggSpeciesPreEvolutionChoiceEvent(breeder, pokemon, secondaryParent, form, secondPreEvoForm, allPossible), (entry) -> {
            holder[0] = entry.getResultForm() == null;
            holder[1] = entry.getResultForm();
            return Unit.INSTANCE;
        }, (_entry) -> {return Unit.INSTANCE; });

        if(holder[0] != null) {
            if((boolean)holder[0]) {
                return null;
            } else {
                if(holder[1] != null) {
                    //bypass normal checks
                    return new SpeciesAndForm(((FormData)holder[1]).getSpecies(),((FormData)holder[1]));
                }
            }
        }

        // Species mapped to two gendered species get one of them at random
        if(BreedingGlobalVariables.getGenderedPokemonSpecies().containsKey(form.getSpecies().getName().toLowerCase()))
        {
            // Either of the two species named by the map entry is chosen with chance 0.5, in its
            // first form.
            String chosen = Math.random() >= 0.5 ? BreedingGlobalVariables.getGenderedPokemonSpecies().get(form.getSpecies().getName().toLowerCase()).method_15442() :
                    BreedingGlobalVariables.getGenderedPokemonSpecies().get(form.getSpecies().getName().toLowerCase()).method_15441();
            FormData formData = PokemonSpecies.getByName(chosen).getForms().getFirst();
            return new SpeciesAndForm(formData.getSpecies(), formData);
        }

        if(BreedingGlobalVariables.getOverridesToSpeciesBaby().containsKey(form.getSpecies().getName().toLowerCase()))
        {
            // The override species is used in its first form, so the base form's own variant is
            // not carried over.
            FormData formData = PokemonSpecies.getByName(BreedingGlobalVariables.getOverridesToSpeciesBaby().get(form.getSpecies().getName().toLowerCase())).getForms().getFirst();
            return new SpeciesAndForm(formData.getSpecies(), formData);
        }
        return new SpeciesAndForm(form.getSpecies(), form);
    }

    /**
     * The species and form chosen for the baby, handed from getBabyFor to the species step.
     */
    private record SpeciesAndForm(Species species, FormData form){

    }


}
