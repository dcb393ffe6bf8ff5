// Stand-in for Minecraft's MathHelper (intermediary class_3532): clamp and HSV to RGB.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    public static int method_15340(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    /** Hue, saturation, value in 0..1 to 0xRRGGBB. */
    public static int method_15369(float hue, float saturation, float value) {
        // Hue wraps, so 1.25 acts as 0.25; Minecraft's version doesn't wrap and can throw on
        // negative hues.
        float h = (hue - (float) Math.floor(hue)) * 6F;
        int sector = (int) h % 6;
        float f = h - (int) h;
        float p = value * (1F - saturation);
        float q = value * (1F - f * saturation);
        float t = value * (1F - (1F - f) * saturation);
        float[] rgb = switch (sector) {
            case 0 -> new float[] {value, t, p};
            case 1 -> new float[] {q, value, p};
            case 2 -> new float[] {p, value, t};
            case 3 -> new float[] {p, q, value};
            case 4 -> new float[] {t, p, value};
            default -> new float[] {value, p, q};
        };
        int out = 0;
        for (float c : rgb) out = out << 8 | method_15340((int) (c * 255F), 0, 255);
        return out;
    }
}
