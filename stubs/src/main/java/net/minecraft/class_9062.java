// Stand-in for Minecraft's ItemActionResult (intermediary class_9062).
package net.minecraft;

public enum class_9062 {
    SUCCESS, FAIL, PASS_TO_DEFAULT_BLOCK_INTERACTION;

    /** Host: the matching ActionResult. */
    public class_1269 toActionResult() {
        return this == SUCCESS ? class_1269.field_5812 : this == FAIL ? class_1269.field_5814 : class_1269.field_5811;
    }
}
