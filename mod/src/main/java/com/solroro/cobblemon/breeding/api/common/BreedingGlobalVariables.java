package com.solroro.cobblemon.breeding.api.common;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.evolution.PreEvolution;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_3545;

/**
 * Static tunables plus lazily built lookup maps; each map is created on the first call to its
 * getter.
 */
public class BreedingGlobalVariables {
    //Variables for the behavior of the Egg Basket Block's Entity
    public static int basketSize = 10;                              //Size of the basket in terms of how many eggs it can hold.
    public static float minBreedCycleTimeInSeconds = 60;            //Minimum time in seconds that determines how often a pokemon pair makes a new egg if they are fed
    public static float maxBreedCycleTimeInSeconds = 120;           //Maximum time in seconds that determines how often a pokemon pair makes a new egg if they are fed
    public static int basketRangeInBlocks = 5;                      //Distance, in blocks, that any player needs to be to breed a pokemon in this block
    public static boolean breedWithWildPokemon = false;             //If set to true, makes the blocks capable of having "partial breeders" in the inventory to be chosen as the second pokemon to breed as if it were chosen by a player.
    public static int eggChoosingRule = 0;                          //How to breed a pokemon pair based on the inventory. 0 = Choose random from inventory, 1 = Choose first, 2 = Choose last
    public static int eggsPerCycleMax = 5;                          //The max amount of eggs to breed when the cycle runs out. This is the MAX you can get, not necessarily what you get.
    public static int timePerEggCycle = 200;                        //Range of time between each egg getting moved up into the "egg slots" field. 200 ticks takes 10 seconds to complete
    public static int stepsPerEggCycle = 256;                       //How many steps it takes for an egg to move up in the block's inventory and free a slot for an egg slot.
    public static boolean hideEggDetails = false;                   //Hides egg details when looking at the block

    /**
     * These match the values documented for eggChoosingRule: 0, 1 and 2.
     */
    public static final int CHOOSE_RANDOM_EGGS = 0;
    public static final int CHOOSE_FIRST_EGGS = 1;
    public static final int CHOOSE_LAST_EGGS = 2;

    /**
     * Holds both names of each pair as keys, each pointing to the same (male, female) pair.
     */
    private static HashMap<String, class_3545<String, String>> genderedPokeSpecies;
    public static Set<String> canBreedWithSelfOrDitto;
    private static HashMap<String, String> speciesPreEvoOverride;
    private static HashMap<String, String> allOriginalBabies;
    private static HashMap<String, String> allCustomBabies;
    private static HashMap<String, String> allBabies;

    /**
     * The field must be assigned before populating, because populateGenderedSpecies calls back
     * into this getter; otherwise it would recurse without end.
     */
    public static HashMap<String, class_3545<String, String>> getGenderedPokemonSpecies() {
        if(genderedPokeSpecies == null)
        {
            genderedPokeSpecies = new HashMap<>();
            populateGenderedSpecies();
        }
        return genderedPokeSpecies;
    }

    public static void populateGenderedSpecies()
    {
        // Afterwards "nidoranm" and "nidoranf" both map to (nidoranm, nidoranf), which is 4 keys
        // for the two pairs.
        placeGenderedSpeciesInMap("nidoranm","nidoranf");
        placeGenderedSpeciesInMap("volbeat","illumise");
    }

    /**
     * Lookup works by either gender, and re-adding a name replaces its old pair.
     */
    public static void placeGenderedSpeciesInMap(String maleSpecies, String femaleSpecies)
    {
        getGenderedPokemonSpecies().put(maleSpecies,new class_3545<>(maleSpecies,femaleSpecies));
        getGenderedPokemonSpecies().put(femaleSpecies,new class_3545<>(maleSpecies,femaleSpecies));
    }

    /**
     * The field is public, so a set assigned directly before the first call skips the manaphy and
     * phione defaults.
     */
    public static Set<String> getSpeciesThatCanBreedWithSelfOrDitto() {
        if (canBreedWithSelfOrDitto == null)
        {
            canBreedWithSelfOrDitto = new HashSet<>();
            //populate
            canBreedWithSelfOrDitto.add("manaphy");
            canBreedWithSelfOrDitto.add("phione");
        }
        return canBreedWithSelfOrDitto;
    }

    /**
     * This is a set, so adding a name twice has no effect.
     */
    public static void placeSpeciesThatCanBreedOnlyWithSelfOrDitto(String speciesName)
    {
        getSpeciesThatCanBreedWithSelfOrDitto().add(speciesName);
    }

    // For when breeding with itself or ditto, some species are more likely to produce its "baby form" than itself.
    // This map overrides these species to always be able to produce these "baby forms" when they are an egg.
    public static HashMap<String, String> getOverridesToSpeciesBaby(){
        if(speciesPreEvoOverride == null){
            speciesPreEvoOverride = new HashMap<>();
            //populate
            speciesPreEvoOverride.put("manaphy","phione");
        }
        return speciesPreEvoOverride;
    }

    /**
     * A second call for the same species replaces the earlier baby form.
     */
    public static void overrideThisSpeciesWithThisBabyForm(String speciesName, String babySpeciesName)
    {
        getOverridesToSpeciesBaby().put(speciesName, babySpeciesName);
    }

    // gets our original map along with any "custom" species
    public static HashMap<String, String> getAllBabySpeciesAndForms() {
        // Cached merge that is only rebuilt after recreateAllBabies sets it back to null. If
        // originals already exist, they are reused as they are.
        if(allBabies == null) {
            //this effectively re-caches
            if(allOriginalBabies == null){ recreateAllBabies(); }
            if(allCustomBabies == null){ allCustomBabies = new HashMap<>(); }
            allBabies = new HashMap<>(); //this is a combo of the original and custom in one map
            allBabies.putAll(allOriginalBabies);
            // Custom entries are put last, so they replace original entries with the same key.
            allBabies.putAll(allCustomBabies);
        }
        return allBabies;
    }

    // Maps every "species;form" key to the "species;form" key of the base of its evolution chain
    public static void recreateAllBabies(){
        // Drops the merged cache so the next getAllBabySpeciesAndForms call merges again with the
        // fresh originals.
        allBabies = null;
        if(allOriginalBabies == null){ allOriginalBabies = new HashMap<>(); } else { allOriginalBabies.clear(); }
        HashMap<String, String> speciesByNameConcat = new HashMap<>();

        // Reads the species registered at call time, so species added later are absent until this
        // runs again.
        for (Species species : PokemonSpecies.getSpecies()) {
            if (species.getForms().isEmpty()) {
                List<String> allChain = new ArrayList<>();
                // Keys are "path;formName", and species without forms use the form name "Normal",
                // as in "foo;Normal".
                String id = species.getResourceIdentifier().method_12832() + ";" + "Normal";
                String preEvoId = id;
                PreEvolution preEvo = species.getPreEvolution();
                // If the loop never runs, prePreEvo stays the direct pre-evolution, which may be
                // null.
                PreEvolution prePreEvo = species.getPreEvolution();
                // The loop stops at the base of the chain, or when the pre-evolution is the same
                // species, which keeps form-to-form links from looping. The base itself is not
                // added to allChain.
                while (preEvo != null && !preEvo.getSpecies().equals(species)) {
                    allChain.add(preEvoId);
                    preEvoId = preEvo.getSpecies().getResourceIdentifier().method_12832() + ";" +
                            (preEvo.getForm() == null?"Normal":preEvo.getForm().getName());
                    prePreEvo = preEvo;
                    // If the pre-evolution names a form, the walk continues through that form's
                    // pre-evolution; otherwise it uses the species' pre-evolution.
                    preEvo = prePreEvo.getForm() == null?prePreEvo.getSpecies().getPreEvolution():prePreEvo.getForm().getPreEvolution();
                }

                // some base species may be outside as if they are regionals, so we need to check if the pre-pre evo has the same keyword as the previous ones (ignoring regions)
                if (prePreEvo != null && prePreEvo.getSpecies().getForms().size() > 1) {
                    for (FormData form : prePreEvo.getSpecies().getForms()) {
                        for (String s : allChain) {
                            // if outside species does have this form, add to the list
                            if(form.getName().toLowerCase().contains("bias") && form.getName().toLowerCase().contains(s.split(";")[1].toLowerCase()))
                            {
                                preEvoId = prePreEvo.getSpecies().getResourceIdentifier().method_12832() + ";" + form.getName();
                            }
                        }
                    }
                }

                // Every chain member maps to the base, and the base maps to itself. A key seen
                // again from a later species is overwritten.
                for (String s : allChain) {
                    speciesByNameConcat.put(s, preEvoId);
                }
                speciesByNameConcat.put(preEvoId, preEvoId);
            } else {
                // Each form walks its own chain, so forms of one species can end at different
                // bases.
                for(FormData formData : species.getForms()) {
                    List<String> allChain = new ArrayList<>();
                    String id = species.getResourceIdentifier().method_12832() + ";" + formData.getName();
                    String preEvoId = id;
                    PreEvolution preEvo = formData.getPreEvolution();
                    PreEvolution prePreEvo = formData.getPreEvolution();
                    while (preEvo != null && !preEvo.getSpecies().equals(species)) {
                        allChain.add(preEvoId);
                        preEvoId = preEvo.getSpecies().getResourceIdentifier().method_12832() + ";" +
                                (preEvo.getForm() == null?"Normal":preEvo.getForm().getName());
                        prePreEvo = preEvo;
                        preEvo = prePreEvo.getForm() == null?prePreEvo.getSpecies().getPreEvolution():prePreEvo.getForm().getPreEvolution();
                    }

                // some base species may be outside as if they are regionals, so we need to check if the pre-pre evo has the same keyword as the previous ones (ignoring regions)
                if (prePreEvo != null && prePreEvo.getSpecies().getForms().size() > 1) {
                    for (FormData form : prePreEvo.getSpecies().getForms()) {
                        for (String s : allChain) {
                            // if outside species does have this form, add to the list
                            if(form.getName().toLowerCase().contains("bias") && form.getName().toLowerCase().contains(s.split(";")[1].toLowerCase()))
                            {
                                preEvoId = prePreEvo.getSpecies().getResourceIdentifier().method_12832() + ";" + form.getName();
                            }
                        }
                    }
                }

                    for (String s : allChain) {
                        speciesByNameConcat.put(s, preEvoId);
                    }
                    speciesByNameConcat.put(preEvoId, preEvoId);
                }
            }
        }
        // The computed entries go in first, so the hand-written ones below take precedence.
        allOriginalBabies.putAll(speciesByNameConcat);

        //fix the weird cases that aren't detected properly
        allOriginalBabies.put("basculegion;Normal","basculin;White-Striped");
        allOriginalBabies.put("clodsire;Normal","wooper;Paldea");
        allOriginalBabies.put("cursola;Normal","corsola;Galar");
        allOriginalBabies.put("mrrime;Normal","mimejr;Galar-Bias");
        allOriginalBabies.put("mrmime;Galar","mimejr;Galar-Bias");
        allOriginalBabies.put("obstagoon;Normal","zigzagoon;Galar");
        allOriginalBabies.put("overqwil;Normal","qwilfish;Hisui");
        allOriginalBabies.put("perrserker;Normal","meowth;Galar");
        allOriginalBabies.put("runerigus;Normal","yamask;Galar");
        allOriginalBabies.put("sirfetchd;Normal","farfetchd;Galar");
        allOriginalBabies.put("sneasler;Normal","sneasel;Hisui");
    }

}
