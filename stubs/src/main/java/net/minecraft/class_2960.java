// Stand-in for Minecraft's Identifier (intermediary class_2960): just what this mod calls.
package net.minecraft;

public final class class_2960 {
    private final String namespace;
    private final String path;

    /** Private, as in 1.21.1: method_60655 (Identifier.of) makes one. */
    private class_2960(String namespace, String path) {
        // Both patterns need at least one character, so an empty namespace or path throws here,
        // though Minecraft's Identifier accepts either.
        if (namespace == null || !namespace.matches("[a-z0-9_.-]+")) throw new IllegalArgumentException("Bad namespace: " + namespace);
        if (path == null || !path.matches("[a-z0-9/._-]+")) throw new IllegalArgumentException("Bad path: " + path);
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** Host: parses "ns:path"; the namespace defaults to minecraft. */
    public static class_2960 parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    public String method_12836() {
        return namespace;
    }

    public String method_12832() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }
}
