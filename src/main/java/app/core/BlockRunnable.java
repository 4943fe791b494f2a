package app.core;

import functions.NoArgFunction;

public final class BlockRunnable implements Runnable {
    public final NoArgFunction block;

    /**
     * Adapts a no-argument function to Runnable; its return value is discarded.
     */
    @Override
    public final void run() {
        this.block.invoke();
    }

    public BlockRunnable(NoArgFunction block) {
        this.block = block;
    }
}
