/*
 * Measures game ticks elapsed since two stamps, a start tick and a mark tick, read from the
 * client's tick count. isExpired needs at least 4 ticks since start and either a mark set this
 * very tick or one at least 4 ticks old; isOverdue needs 4 ticks since whichever stamp is later.
 * Both stamps begin at 0 until their setters run.
 */
package bandos.tasks;

import com.google.inject.Singleton;

import net.unethicalite.client.Static;

@Singleton
public class TickTimer
{
    private static int[] constants;

    private int startTick;
    private int markTick;

    private static void initConstants() {
        constants = new int[3];
        constants[0] = 4;
        constants[1] = 1;
        constants[2] = 0;
    }

    static
    {
        initConstants();
    }

    public void setMarkTick() {
        markTick = currentTick();
    }

    public void setStartTick() {
        startTick = currentTick();
    }

    public boolean isExpired() {
        int sinceStart = currentTick() - startTick;
        int sinceMark = currentTick() - markTick;

        // Example: start 100, mark 102, now 104 gives sinceStart 4 but sinceMark 2, so false; at
        // 106 both reach 4 and the result is true.
        return isGreaterOrEqual(sinceStart, constants[0])
                && (isZero(sinceMark) || isGreaterOrEqual(sinceMark, constants[0]));
    }

    public boolean isOverdue() {
        return isGreaterOrEqual(currentTick() - Math.max(markTick, startTick), constants[0]);
    }

    private int currentTick() {
        return Static.getClient().getTickCount();
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isGreaterOrEqual(int value, int min) {
        return value >= min;
    }
}
