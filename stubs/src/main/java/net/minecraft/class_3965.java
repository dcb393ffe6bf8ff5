// Stand-in for Minecraft's BlockHitResult (intermediary class_3965): just the block hit.
package net.minecraft;

public record class_3965(class_2338 blockPos) {
}
