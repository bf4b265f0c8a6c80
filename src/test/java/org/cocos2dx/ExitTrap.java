package org.cocos2dx;

import java.security.Permission;

/**
 * Runs code that may end the process and refuses the exit, telling whether one was asked for. It
 * lives outside org.cocos2dx.cpp, which Robolectric instruments, as a SecurityManager there would
 * recurse into the instrumentation.
 */
public class ExitTrap
{
    /**
     * Returns true when code asks to exit; the exit becomes a SecurityException and never happens.
     */
    public static boolean exits(Runnable code)
    {
        SecurityManager host = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager()
        {
            // Every other permission check passes, so only exit is blocked.
            @Override
            public void checkPermission(Permission perm)
            {
            }

            @Override
            public void checkExit(int status)
            {
                throw new SecurityException("exit " + status);
            }
        });
        try
        {
            code.run();
            return false;
        }
        catch (SecurityException e)
        {
            return true;
        }
        finally
        {
            // Puts the earlier manager back, even when code throws.
            System.setSecurityManager(host);
        }
    }
}
