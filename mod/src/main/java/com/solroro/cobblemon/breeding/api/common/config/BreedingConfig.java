package com.solroro.cobblemon.breeding.api.common.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solroro.cobblemon.breeding.api.common.BreedingGlobalVariables;
import com.solroro.cobblemon.breeding.api.common.CommonMain;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * This class represents the Breeding Basket mod configuration file
 */
public class BreedingConfig {
    /**
     * Amount of eggs that can be stored in the basket. Default is 10
     */
    public int basketSize = 10;
    /**
     * Minimum amount of seconds between breeding attempts. Default is 60 seconds
     */
    public float minBreedCycleTimeInSeconds = 60f;
    /**
     * Maximum amount of seconds between breeding attempts. Default is 120 seconds
     */
    public float maxBreedCycleTimeInSeconds = 120f;
    /**
     * Range (in blocks) for the basket to search for Pastures and/or Pokémon. Default is 5 blocks
     */
    public int basketRangeInBlocks = 5;
    /**
     * If the breeder will breed with non-tethered Pokemon. Default is false (disabled)
     */
    public boolean breedWithWildPokemon = false;
    
    /**
     * If the details of the laid eggs will be hidden
     */
    public boolean hideEggDetails = false;
    
    /**
     * Rule for choosing which eggs are kept when more than the maximum are laid. Options are 0 (random), 1 (first ones), 2 (last ones)
     */
    public int eggChoosingRule = 0;
    /**
     * The maximum amount of eggs that can be laid per breeding cycle. Default is 5
     */
    public int eggsPerCycleMax = 5;
    
    /**
     * Internally, how many (Minecraft) ticks need to pass in order to decrease the egg hatch time. Default is 200
     */
    public int timePerEggCycle = 200;
    /**
     * How many steps are reduced each egg hatch cycle. Default is 256
     */
    public int stepsPerEggCycle = 256;
    
    /**
     * Holds the field defaults until loadConfig replaces it with the parsed file. Because it is
     * reassigned, callers should read it again rather than keep an old reference.
     */
    public static BreedingConfig INSTANCE = new BreedingConfig();
    
    /**
     * Recreates the global variables with the values from this configuration
     */
    public void recreateVariables() {
        BreedingGlobalVariables.basketSize = this.basketSize;
        BreedingGlobalVariables.minBreedCycleTimeInSeconds = this.minBreedCycleTimeInSeconds;
        BreedingGlobalVariables.maxBreedCycleTimeInSeconds = this.maxBreedCycleTimeInSeconds;
        BreedingGlobalVariables.basketRangeInBlocks = this.basketRangeInBlocks;
        BreedingGlobalVariables.breedWithWildPokemon = this.breedWithWildPokemon;
        // Any rule outside 0..2, such as 3 or -1, becomes 0 (random). No other field is
        // range-checked before it is copied.
        BreedingGlobalVariables.eggChoosingRule = this.eggChoosingRule>=BreedingGlobalVariables.CHOOSE_RANDOM_EGGS && this.eggChoosingRule<=BreedingGlobalVariables.CHOOSE_LAST_EGGS
                ? this.eggChoosingRule : BreedingGlobalVariables.CHOOSE_RANDOM_EGGS;
        BreedingGlobalVariables.eggsPerCycleMax = this.eggsPerCycleMax;
        BreedingGlobalVariables.timePerEggCycle = this.timePerEggCycle;
        BreedingGlobalVariables.stepsPerEggCycle = this.stepsPerEggCycle;
        BreedingGlobalVariables.hideEggDetails = this.hideEggDetails;
    }
    
    /**
     * Loads the current version of the configuration
     */
    public static void loadConfig() {
        File toLoad = new File(CommonMain.CONFIG_PATH);
        
        // On the first run only the defaults are written to disk. recreateVariables is not called
        // on this path.
        if(!toLoad.exists())
            saveConfig(BreedingConfig.INSTANCE);
        else {
            try(FileReader loader = new FileReader(toLoad)) {
                // Gson builds the object through the no-argument constructor, so keys missing from
                // the file keep the defaults above. An empty file makes fromJson return null, so
                // the next line throws.
                INSTANCE = new Gson().fromJson(loader, BreedingConfig.class);
                INSTANCE.recreateVariables();
            } catch (FileNotFoundException e) {
                // Read failures are rethrown unchecked. A bad file stops loading instead of
                // falling back to defaults.
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
    
    /**
     * Stores a provided BreedingConfig to file
     * @param toSave the configuration to write
     */
    public static void saveConfig(BreedingConfig toSave) {
        // The path is relative to the working directory and must match loadConfig. If the config
        // folder is missing, FileWriter throws and the error surfaces as a RuntimeException.
        File loc = new File(CommonMain.CONFIG_PATH);
        
        try(FileWriter writer = new FileWriter(loc)) {
            writer.write(new GsonBuilder().setPrettyPrinting().create().toJson(toSave));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
