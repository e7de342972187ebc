// Stand-in of the client's settings store: values by group and key, kept in memory.
// getConfig() answers a settings interface with the stored value of each setting, else its default.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager
{
    private final Map<String, String> values = new HashMap<>();

    public String getConfiguration(String group, String key)
    {
        return values.get(group + "." + key);
    }

    public void setConfiguration(String group, String key, Object value)
    {
        values.put(group + "." + key, String.valueOf(value));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Config> T getConfig(Class<T> type)
    {
        String group = type.getAnnotation(ConfigGroup.class).value();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
        {
            String value = getConfiguration(group, method.getAnnotation(ConfigItem.class).keyName());
            Class<?> returnType = method.getReturnType();
            if (value == null)
            {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            // Only enums and booleans convert here; the client's also reads numbers and text.
            return returnType.isEnum() ? Enum.valueOf((Class) returnType, value) : Boolean.valueOf(value);
        }));
    }
}
