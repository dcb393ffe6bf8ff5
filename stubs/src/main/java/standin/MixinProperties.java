// Stand-in for the launcher's global property store that Mixin uses (Fabric's MixinServiceKnot blackboard): a map.
package standin;

import java.util.HashMap;
import java.util.Map;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

/**
 * Stores Mixin's global properties in one static map shared by all instances and locked on each
 * access; keys compare by name, so separately resolved keys match.
 */
public final class MixinProperties implements IGlobalPropertyService {
    private static final Map<String, Object> VALUES = new HashMap<>();

    record Key(String name) implements IPropertyKey {}

    @Override
    public IPropertyKey resolveKey(String name) {
        return new Key(name);
    }

    @Override
    public <T> T getProperty(IPropertyKey key) {
        return getProperty(key, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        synchronized (VALUES) {
            return (T) VALUES.getOrDefault(((Key) key).name(), defaultValue);
        }
    }

    @Override
    public void setProperty(IPropertyKey key, Object value) {
        synchronized (VALUES) {
            VALUES.put(((Key) key).name(), value);
        }
    }

    @Override
    public String getPropertyString(IPropertyKey key, String defaultValue) {
        Object value = getProperty(key, null);
        return value == null ? defaultValue : value.toString();
    }
}
