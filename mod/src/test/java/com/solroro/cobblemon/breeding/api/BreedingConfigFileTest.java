/*
 * Exercises reading and writing of the breeding config on the real path
 * config/cobblemon_breeding_api.json. A file already there is saved before all tests and put back
 * after them. A Game is started once with no file, and that start must write the defaults. The
 * other tests rewrite the file, call BreedingConfig.loadConfig and read the static
 * BreedingGlobalVariables it sets.
 */
package com.solroro.cobblemon.breeding.api;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonParser;
import com.solroro.cobblemon.breeding.api.common.BreedingGlobalVariables;
import com.solroro.cobblemon.breeding.api.common.config.BreedingConfig;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The breeding config file: the mod starts without a config file; the other cases load again through BreedingConfig.loadConfig. */
class BreedingConfigFileTest {
    /**
     * Relative path, so it resolves against the working directory of the test run.
     */
    private static final Path FILE = Path.of("config/cobblemon_breeding_api.json");
    /**
     * Null when no file existed, which tells restore() to delete the file rather than rewrite it.
     */
    private static byte[] before;
    private static String writtenAtStart;

    @BeforeAll
    static void startWithoutAFile() throws IOException {
        // Makes sure the config directory exists before anything reads, deletes or writes the
        // file.
        Files.createDirectories(FILE.getParent());
        before = Files.exists(FILE) ? Files.readAllBytes(FILE) : null;
        Files.deleteIfExists(FILE);
        // Starting the Game with the file gone is what must write the defaults; readString throws
        // if no file was written.
        new Game();
        writtenAtStart = Files.readString(FILE);
    }

    @AfterAll
    static void restore() throws IOException {
        if (before == null) Files.deleteIfExists(FILE);
        else Files.write(FILE, before);
        // Replaces the static config with a new default instance and calls recreateVariables on
        // it, so values loaded by these tests are not left in BreedingConfig.INSTANCE.
        BreedingConfig.INSTANCE = new BreedingConfig();
        BreedingConfig.INSTANCE.recreateVariables();
    }

    @Test
    void missingFileIsWrittenWithTheDefaults() {
        // Compared as parsed Gson trees, so key order and spacing in the written file do not
        // matter.
        assertEquals(JsonParser.parseString("""
                {"basketSize": 10, "minBreedCycleTimeInSeconds": 60.0, "maxBreedCycleTimeInSeconds": 120.0, "basketRangeInBlocks": 5,
                 "breedWithWildPokemon": false, "hideEggDetails": false, "eggChoosingRule": 0, "eggsPerCycleMax": 5,
                 "timePerEggCycle": 200, "stepsPerEggCycle": 256}"""), JsonParser.parseString(writtenAtStart));
    }

    @Test
    void presentFileSetsEveryValueAndARuleOutsideZeroToTwoBecomesZero() throws IOException {
        // Every value differs from its default, so each assertion shows that the entry was read
        // from the file.
        Files.writeString(FILE, """
                {"basketSize": 3, "minBreedCycleTimeInSeconds": 7.5, "maxBreedCycleTimeInSeconds": 9.5, "basketRangeInBlocks": 2,
                 "breedWithWildPokemon": true, "hideEggDetails": true, "eggChoosingRule": 2, "eggsPerCycleMax": 4,
                 "timePerEggCycle": 30, "stepsPerEggCycle": 40}""");
        BreedingConfig.loadConfig();
        assertAll(() -> assertEquals(3, BreedingGlobalVariables.basketSize),
                () -> assertEquals(7.5F, BreedingGlobalVariables.minBreedCycleTimeInSeconds),
                () -> assertEquals(9.5F, BreedingGlobalVariables.maxBreedCycleTimeInSeconds),
                () -> assertEquals(2, BreedingGlobalVariables.basketRangeInBlocks),
                () -> assertEquals(true, BreedingGlobalVariables.breedWithWildPokemon),
                () -> assertEquals(true, BreedingGlobalVariables.hideEggDetails),
                () -> assertEquals(2, BreedingGlobalVariables.eggChoosingRule),
                () -> assertEquals(4, BreedingGlobalVariables.eggsPerCycleMax),
                () -> assertEquals(30, BreedingGlobalVariables.timePerEggCycle),
                () -> assertEquals(40, BreedingGlobalVariables.stepsPerEggCycle));
        // A file with only eggChoosingRule 3, which is outside 0..2, must reset the rule to 0,
        // while rule 2 above was kept as written.
        Files.writeString(FILE, "{\"eggChoosingRule\": 3}");
        BreedingConfig.loadConfig();
        assertEquals(0, BreedingGlobalVariables.eggChoosingRule);
    }

    @Test
    void emptyOrMalformedFileFailsLoudly() throws IOException {
        // Both an empty file and JSON cut off inside an array must throw. The text is passed as
        // the assertion message, so a failure names the case.
        for (String text : new String[] {"", "{\"basketSize\": [1"}) {
            Files.writeString(FILE, text);
            assertThrows(RuntimeException.class, BreedingConfig::loadConfig, text);
        }
    }
}
