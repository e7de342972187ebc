// Stand-in of the client's plug-in base: the host installs it as a Guice module, so that its
// @Provides methods work, then calls startUp() and, when it is turned off, shutDown().
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

public abstract class Plugin implements Module
{
    @Override
    public void configure(Binder binder)
    {
    }

    protected void startUp() throws Exception
    {
    }

    protected void shutDown() throws Exception
    {
    }
}
