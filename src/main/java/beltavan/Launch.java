/*
 * Repeating scheduler task that makes one dispenser dispense and stops itself after a set number
 * of runs.
 */
package beltavan;

import org.bukkit.block.Dispenser;
import org.bukkit.scheduler.BukkitRunnable;

class Launch extends BukkitRunnable {
    private final Dispenser dispenser;
    private Integer timesdone = 0;
    private final Integer repeat;

    Launch(Dispenser disp, Integer repeattime){
        super();
        this.repeat = repeattime;
        this.dispenser = disp;
    }

    @Override
    public void run(){
        dispenser.dispense();
        // Dispensing comes before this check, so repeat 0 fires once and repeat 2 fires three
        // times.
        if (timesdone.equals(repeat))
            this.cancel();
        timesdone++;
    }
}
