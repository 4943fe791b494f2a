/*
 * Adapts a Kotlin Function0 to Runnable, invoking the block and discarding its result on each run.
 */
package app.core;

import kotlin.jvm.functions.Function0;

public final class BlockRunnable implements Runnable {
    public final Function0 block;

    @Override
    public final void run() {
        this.block.invoke();
    }

    public BlockRunnable(Function0 block) {
        this.block = block;
    }
}
