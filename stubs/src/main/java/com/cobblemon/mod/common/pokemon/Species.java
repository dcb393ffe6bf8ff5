// Stand-in for Cobblemon's Species: breeding data and forms of one species.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.api.pokemon.evolution.PreEvolution;
import com.cobblemon.mod.common.util.MiscUtilsKt;
import java.util.List;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class Species {
    private final String name;
    private final String showdownId;
    private final List<EggGroup> eggGroups;
    private final float maleRatio;
    private final int eggCycles;
    private final List<FormData> forms;
    private PreEvolution preEvolution;

    /** Host (data loading): maleRatio is the chance of a male, -1 for genderless. */
    public Species(String showdownId, String name, List<EggGroup> eggGroups, float maleRatio, int eggCycles, List<FormData> forms) {
        this.showdownId = showdownId;
        this.name = name;
        this.eggGroups = List.copyOf(eggGroups);
        this.maleRatio = maleRatio;
        this.eggCycles = eggCycles;
        this.forms = List.copyOf(forms);
    }

    /** Host (data loading). */
    public void setPreEvolution(PreEvolution preEvolution) {
        this.preEvolution = preEvolution;
    }

    public String getName() {
        return name;
    }

    public String showdownId() {
        return showdownId;
    }

    public class_2960 getResourceIdentifier() {
        return MiscUtilsKt.cobblemonResource(showdownId);
    }

    public List<EggGroup> getEggGroups() {
        return eggGroups;
    }

    public float getMaleRatio() {
        return maleRatio;
    }

    public Set<Gender> getPossibleGenders() {
        if (maleRatio < 0) return Set.of(Gender.GENDERLESS);
        if (maleRatio == 0) return Set.of(Gender.FEMALE);
        if (maleRatio == 1) return Set.of(Gender.MALE);
        return Set.of(Gender.MALE, Gender.FEMALE);
    }

    public int getEggCycles() {
        return eggCycles;
    }

    public List<FormData> getForms() {
        return forms;
    }

    /**
     * The form whose name, showdownId or form-only id equals the text ignoring case, else the first
     * form. Like Cobblemon's Kotlin method, a null name throws.
     */
    public FormData getFormByName(String text) {
        Intrinsics.checkNotNullParameter(text, "name");
        for (FormData form : forms) {
            if (form.getName().equalsIgnoreCase(text) || form.showdownId().equalsIgnoreCase(text)
                    || form.formOnlyShowdownId().equalsIgnoreCase(text)) {
                return form;
            }
        }
        return forms.getFirst();
    }

    public FormData getFormByShowdownId(String text) {
        return getFormByName(text);
    }

    public PreEvolution getPreEvolution() {
        return preEvolution;
    }

    public class_2561 getTranslatedName() {
        // Gives the plain name as literal text; Cobblemon's version is a translatable text keyed
        // by the species.
        return class_2561.method_43470(name);
    }

    @Override
    public String toString() {
        return showdownId;
    }
}
